/*
 * Loads a course, the user's membership in it and its catalog one after another, then fills the
 * header, the join button and a three-tab pager; every reload rebuilds the pager from scratch. The
 * menu buttons open reviews, questions, the offline cache and materials. A tap in the catalog goes
 * through learnTask, which checks membership before handing the task to LessonLearnTaskHelper.
 * EventBus links the page to the rest of the app: login or redeem events reload it, and
 * TaskFinishHelper's finish event moves the pager. Network subscriptions are collected in
 * mSubscriptions and cancelled in onDestroy.
 */
package com.weldemex.kuozhi.ui.study.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.course.review.CourseProjectReviewActivity;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.tasks.download.MaterialLessonActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;
import utils.ToastUtils;

/**
 * 教学计划（课程）页：简介、目录、评价三个模块；未加入时底部可加入（免费）或购买，加入后只保留目录。
 */
public class CourseProjectActivity extends AppCompatActivity {
    public static final String COURSE_PROJECT_ID = "course_project_id";
    public static final String TASK_ID = "task_id";

    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvJoin;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private int mCourseId;
    /**
     * The task to open once the page has loaded and the user is a member; it is set to 0 after
     * use.
     */
    private int mTaskId;
    private CourseProject mCourseProject;
    /**
     * The catalog tree from the last load; it is null until then, which findTask treats as empty.
     */
    private List<CourseItemBean> mItems;
    private boolean mIsMember;
    /**
     * True when the school returned a member record with a user that Member.isActive rejects; such
     * a page gets the joined layout but keeps the join button.
     */
    private boolean mIsMemberExpired;
    /**
     * Handed to every SimpleSubscriber and to UserHelper.joinOrOrder, and each entry is
     * unsubscribed in onDestroy.
     */
    private final List<rx.Subscription> mSubscriptions = new ArrayList<>();

    private ICourseService mCourseService = new CourseServiceImpl();
    private ITaskService mTaskService = new TaskServiceImpl();

    /**
     * Implemented by fragments of this page that can finish the current task.
     */
    public interface TaskFinishListener {
        void doFinish();
    }

    /**
     * @param taskId the task to start from, 0 for none
     */
    public static void launch(Context context, int courseId, int taskId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_PROJECT_ID, courseId);
        intent.putExtra(TASK_ID, taskId);
        // On Android, starting an activity from a non-Activity context, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_project);
        mCourseId = getIntent().getIntExtra(COURSE_PROJECT_ID, 0);
        // A missing extra gives 0, which means there is no task to open.
        mTaskId = getIntent().getIntExtra(TASK_ID, 0);
        mTvTitle = findViewById(R.id.tv_course_project_title);
        mTvPrice = findViewById(R.id.tv_course_project_price);
        mTvJoin = findViewById(R.id.tv_course_project_join);
        mTabLayout = findViewById(R.id.tab_course_project);
        mViewPager = findViewById(R.id.vp_course_project);
        // Clicks before the course has loaded do nothing.
        findViewById(R.id.menu_course_review).setOnClickListener(v -> {
            if (mCourseProject != null) {
                CourseProjectReviewActivity.launch(this, mCourseProject);
            }
        });
        findViewById(R.id.menu_course_question).setOnClickListener(v -> ThreadListActivity.launch(this, mCourseId));
        findViewById(R.id.menu_course_cache).setOnClickListener(v -> openCache());
        findViewById(R.id.menu_course_material).setOnClickListener(v -> openMaterials());
        mTvJoin.setOnClickListener(v -> join());
        // Registration comes before loading, so a sticky event of type 3 or 32 already on the bus
        // calls loadCourse at once, in addition to the call on the next line.
        EventBus.getDefault().register(this);
        loadCourse();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels each subscription collected on this page.
        for (rx.Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Course, then my membership (only when logged in), then the catalog; the pages are built when
     * all three are in.
     */
    private void loadCourse() {
        String token = WeldemexApp.app.token;
        // The three requests run strictly one after another. mCourseProject is set when the course
        // arrives, the membership flags when the member arrives, and only the catalog's arrival
        // calls showCourse, so an error at any step ends the chain before the page is built.
        mCourseService.getCourse(mCourseId, token)
                .flatMap(project -> {
                    mCourseProject = project;
                    Observable<Member> member = UserHelper.isLogin()
                            ? mCourseService.getMyCourseMember(mCourseId, token)
                            : Observable.just(new Member());
                    return member;
                })
                .flatMap(member -> {
                    mIsMember = Member.isActive(member);
                    // Expired means a member record with a user exists but Member.isActive
                    // rejected it.
                    mIsMemberExpired = member != null && member.user != null && !mIsMember;
                    return mTaskService.getCourseItemWithLessons(mCourseId, "tree", token);
                })
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<CourseItemBean> items) {
                        showCourse(items);
                    }
                });
    }

    /**
     * The offline cache: the lesson cache manager on REST schools, the first version's lesson picker on older ones.
     */
    private void openCache() {
        // Does nothing until the course has loaded.
        if (mCourseProject == null) {
            return;
        }
        if (LessonDownloadSupport.isSupportNewLessonDownload()) {
            CourseCacheManagerActivity.toActivity(this, mCourseId, false);
        } else {
            DownloadSelectActivity.launch(this, mCourseProject);
        }
    }

    /**
     * The materials of the catalog's first download task.
     */
    private void openMaterials() {
        // Before the catalog loads, mItems is null, so the user sees the no-materials notice.
        CourseTaskBean task = findTask(mItems, t -> "download".equals(t.type));
        if (task == null) {
            ToastUtils.showShort("本课程暂无资料");
            return;
        }
        MaterialLessonActivity.launch(this, mCourseId, task.id, task.title);
    }

    /**
     * The first task of the catalog tree that passes the test, null for none.
     */
    public static CourseTaskBean findTask(List<CourseItemBean> items, Func1<CourseTaskBean, Boolean> test) {
        if (items == null) {
            return null;
        }
        // Searches depth-first in catalog order: for each item, its own task, then its tasks list,
        // then its children, before moving to the next item. Example: with items A (children: B,
        // whose task is t1) and C (task t2), and a test that accepts both, t1 is returned because
        // A's subtree is searched before C.
        for (CourseItemBean item : items) {
            if (item.task != null && test.call(item.task)) {
                return item.task;
            }
            if (item.tasks != null) {
                for (CourseTaskBean task : item.tasks) {
                    if (test.call(task)) {
                        return task;
                    }
                }
            }
            // A null children list returns null here, so leaf items end the recursion.
            CourseTaskBean task = findTask(item.children, test);
            if (task != null) {
                return task;
            }
        }
        return null;
    }

    private void showCourse(List<CourseItemBean> items) {
        mItems = items;
        // The screen title prefers the course set's title and falls back to the plan's own title.
        setTitle(mCourseProject.courseSet != null ? mCourseProject.courseSet.title : mCourseProject.title);
        mTvTitle.setText(mCourseProject.title);
        // Locale.US keeps a dot as the decimal separator: a price of 99.5 shows as "¥99.50".
        mTvPrice.setText(isFree() ? "免费" : String.format(Locale.US, "¥%.2f", mCourseProject.price));
        // Members lose the bottom button; others see "join" for free courses and "buy" otherwise.
        if (mIsMember) {
            mTvJoin.setVisibility(View.GONE);
        } else {
            mTvJoin.setVisibility(View.VISIBLE);
            mTvJoin.setText(isFree() ? "加入学习" : "立即购买");
        }
        List<CourseProjectEnum> modules = new ArrayList<>(Arrays.asList(CourseProjectEnum.values()));
        // The adapter gets a copy of the catalog, or an empty list when it is null, and starts at
        // position 0.
        CourseProjectViewPagerAdapter adapter = new CourseProjectViewPagerAdapter(this, getSupportFragmentManager(),
                modules, mCourseProject, 0, items == null ? new ArrayList<>() : new ArrayList<>(items));
        // Expired members also get the joined layout, with that flag passed along; the join button
        // above still shows for them.
        if (mIsMember || mIsMemberExpired) {
            adapter.initJoinCourseDataSetChanged(mIsMemberExpired);
        }
        mViewPager.setAdapter(adapter);
        // A limit equal to the module count keeps every page alive while switching tabs.
        mViewPager.setOffscreenPageLimit(modules.size());
        String[] titles = new String[modules.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = modules.get(i).getModuleTitle().toString();
        }
        mTabLayout.setViewPager(mViewPager, titles);
        // Only a member opens the requested task. For a non-member mTaskId is kept, so the reload
        // after joining opens the task then; clearing it afterwards stops later reloads from
        // opening it again.
        if (mIsMember && mTaskId > 0) {
            learnTask(mTaskId);
            mTaskId = 0;
        }
    }

    private boolean isFree() {
        // Uses the same rule getPriceType applies for FREE, so the header and the intro tab agree;
        // it reads mCourseProject, so it must only run after the course has loaded.
        return "1".equals(mCourseProject.isFree) || mCourseProject.price <= 0;
    }

    /**
     * Null until the first load finishes; each reload replaces it.
     */
    public CourseProject getCourseProject() {
        return mCourseProject;
    }

    public boolean isMember() {
        return mIsMember;
    }

    /**
     * Free (or VIP) courses are joined at once; others go to the order screen. Logged-out users go
     * to login first.
     */
    private void join() {
        // The login check comes second, so a click before the course has loaded does not send the
        // user to the login screen.
        if (mCourseProject == null || !UserHelper.isLoginOrTarget(this)) {
            return;
        }
        // The first argument says whether payment is needed; the order screen gets the course set
        // id (or 0 when the plan has no course set) plus the plan id.
        UserHelper.joinOrOrder(!isFree(), mCourseProject.vipLevelId, mSubscriptions, this::joinFreeOrVip,
                () -> ConfirmOrderActivity.launchCourseOrder(this, mCourseProject.courseSet != null ? mCourseProject.courseSet.id : 0, mCourseProject.id));
    }

    private void joinFreeOrVip() {
        mCourseService.joinFreeOrVipCourse(mCourseId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<Member>(mSubscriptions, true) {
                    @Override
                    public void onNext(Member member) {
                        // A reply without a user is ignored; a real join reloads the whole page,
                        // so the membership flags, the button and the pager are rebuilt.
                        if (member != null && member.user != null) {
                            ToastUtils.showShort("加入成功");
                            loadCourse();
                        }
                    }
                });
    }

    /**
     * A task tapped in the catalog: members (and anyone, for a free trial task) learn it, others
     * are asked to join first. Returns whether the task was started.
     */
    public boolean learnTask(CourseTaskBean bean) {
        // An isFree of "1" on a task opens it to non-members; a user with neither membership nor a
        // free task only sees a notice.
        if (!mIsMember && !"1".equals(bean.isFree)) {
            ToastUtils.showShort("请先加入学习");
            return false;
        }
        learnTask(bean.id);
        return true;
    }

    private void learnTask(int taskId) {
        // Always opens the task in normal course mode.
        new LessonLearnTaskHelper.Builder(this)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .build()
                .toLearnTask(mCourseId, taskId);
    }

    /**
     * Login (3) and a redeemed code (32) may change my membership: reload the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        // Because the subscriber is sticky, such an event posted before this page registered is
        // also delivered at registration.
        if (event.getType() == 3 || event.getType() == 32) {
            loadCourse();
        }
    }

    /**
     * A finished task (4) brings the catalog back to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudyVisible(MessageEvent event) {
        if (event.getType() == TaskFinishHelper.TASK_FINISH && mViewPager.getAdapter() != null) {
            // Members go to page 0 and everyone else to the TASKS index, which is 1; nothing
            // happens before the first load has set an adapter.
            mViewPager.setCurrentItem(mIsMember ? 0 : CourseProjectEnum.TASKS.ordinal());
        }
    }
}
