/*
 * Loads everything the course set page shows and handles its actions, reporting through
 * CourseSetContract.View. subscribe resolves the course set id, loads the set and its plans
 * together, then picks the plan in mCourseId and from it builds the pages, the membership state
 * and the trial task, while the favourite state is read for the whole set. mCourseId and mIsMember
 * track the currently selected plan, and switchCourseById reruns the same selection. Every request
 * is tied to mSubscriptions, and mState must be set before subscribe for a member to be sent
 * straight to learning.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.kuozhi.module.study.courseSet.service.ICourseSetService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.course.info.CourseProjectInfoFragment;
import com.weldemex.kuozhi.ui.study.course.review.CourseProjectReviewFragment;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksFragment;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 课程详情页：课程集合、其下的教学计划、我是否已加入所选计划、收藏状态、试看任务。
 */
public class CourseSetPresenter extends BaseRecyclePresenter implements CourseSetContract.Presenter {
    static final String STATE_LEARN = "learn";
    /**
     * TITLES[i] is the tab title for the fragment class TAGS[i]; both go as a pair to
     * showFragments.
     */
    private static final String[] TITLES = {"简介", "目录", "评价"};
    private static final String[] TAGS = {CourseProjectInfoFragment.class.getName(),
            CourseTasksFragment.class.getName(), CourseProjectReviewFragment.class.getName()};

    private final CourseSetContract.View mView;
    /**
     * Replaced by the resolved id in subscribe, so favourite calls and later reloads use the real
     * id.
     */
    private int mCourseSetId;
    /**
     * Id of the selected plan; 0 or an unknown id is replaced by the first plan's id in
     * showSelectedCourse.
     */
    private int mCourseId;
    private String mState;
    private CourseSet mCourseSet;
    private List<CourseProject> mCourseProjects = new ArrayList<>();
    /**
     * Membership of the selected plan; false when logged out or before the reply arrives.
     */
    private boolean mIsMember;

    private ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private ICourseService mCourseService = new CourseServiceImpl();
    private ITaskService mTaskService = new TaskServiceImpl();

    /**
     * @param courseSetId 0 when only the course is known; it is then read from the course
     * @param courseId    the plan to select, 0 for the course set's first plan
     */
    public CourseSetPresenter(CourseSetContract.View view, int courseSetId, int courseId) {
        mView = view;
        mCourseSetId = courseSetId;
        mCourseId = courseId;
    }

    @Override
    public void subscribe() {
        mView.showLoadView(true);
        // With no set id the plan is fetched first and its course set id used: launchCourse(ctx,
        // 7) loads plan 7, reads its set id, e.g. 3, then loads set 3.
        Observable<Integer> setId = mCourseSetId > 0 ? Observable.just(mCourseSetId)
                : mCourseService.getCourse(mCourseId, WeldemexApp.app.token).map(project -> project.courseSet.id);
        setId.flatMap(id -> {
            // Stored so a reload after a login event skips the plan lookup.
            mCourseSetId = id;
            // zip waits for both the set and its plans and fails if either fails; a null plan list
            // becomes empty so later lookups need no null checks.
            return Observable.zip(mCourseSetService.getCourseSet(id), mCourseSetService.getCourseProjects(id),
                    (courseSet, projects) -> {
                        mCourseSet = courseSet;
                        mCourseProjects = projects != null ? projects : new ArrayList<>();
                        return courseSet;
                    });
        }).subscribe(new SimpleSubscriber<CourseSet>(mSubscriptions, true) {
            @Override
            public void onNext(CourseSet courseSet) {
                mView.setCourseSet(courseSet);
                if (courseSet.discountActivity != null) {
                    // endTime is scaled by 1000 because showDiscountInfo takes milliseconds.
                    mView.showDiscountInfo(courseSet.discountActivity.name, courseSet.discountActivity.endTime * 1000);
                }
                // Plans go to the view before showSelectedCourse so the plan dialog has them.
                mView.setDialogData(mCourseProjects);
                showSelectedCourse();
                loadFavorite();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the overlay that the start of subscribe showed.
                mView.showLoadView(false);
            }
        });
    }

    private void showSelectedCourse() {
        // With no plans no pages are built and neither membership nor trial is fetched.
        if (mCourseProjects.isEmpty()) {
            return;
        }
        int position = 0;
        // Plans [11, 12, 13] with mCourseId 12 pick position 1; with 0 or 99 no id matches and
        // position stays 0.
        for (int i = 0; i < mCourseProjects.size(); i++) {
            if (mCourseProjects.get(i).id == mCourseId) {
                position = i;
            }
        }
        // Writes back the plan actually shown, so buy and consult find it through
        // getSelectedCourse: in the 0 case mCourseId becomes 11.
        mCourseId = mCourseProjects.get(position).id;
        // Pages come first so the view's selected plan is set before the learn button and the
        // trial use it.
        mView.showFragments(TITLES, TAGS, mCourseSet, mCourseProjects, position);
        displayMemberState();
        initTrialTaskInCover(mCourseId);
    }

    private CourseProject getSelectedCourse() {
        for (CourseProject project : mCourseProjects) {
            if (project.id == mCourseId) {
                return project;
            }
        }
        return null;
    }

    private void loadFavorite() {
        // Logged out: shown as not favourite without a request.
        if (!UserHelper.isLogin()) {
            mView.showFavorite(false);
            return;
        }
        mCourseSetService.getFavoriteCourseSetStatus(mCourseSetId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject json) {
                        // A reply without isFavorite counts as not favourite.
                        mView.showFavorite(json.has("isFavorite") && json.get("isFavorite").getAsBoolean());
                    }
                });
    }

    @Override
    public void switchCourseById(int courseId) {
        mCourseId = courseId;
        // Rebuilds pages, membership and trial for the new plan; favourites belong to the set and
        // are not reloaded.
        showSelectedCourse();
    }

    /**
     * "learn": a member is taken straight to the plan's learning page once the state is known.
     */
    @Override
    public void setCourseSetState(String type) {
        mState = type;
    }

    @Override
    public void collectCourseSet() {
        // Collecting needs an account, so logged-out users are sent to login first.
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        mCourseSetService.favoriteCourseSet(mCourseSetId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onNext(JsonObject json) {
                        mView.showFavoriteCourseSet(true);
                    }
                });
    }

    @Override
    public void cancelCollectCourseSet() {
        mCourseSetService.cancelFavoriteCourseSet(mCourseSetId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onNext(JsonObject json) {
                        mView.showFavoriteCourseSet(false);
                    }
                });
    }

    @Override
    public boolean isCourseMember() {
        return mIsMember;
    }

    /**
     * Members go on learning; a free (or VIP) plan is joined at once; others go to the order.
     */
    @Override
    public void buy() {
        CourseProject project = getSelectedCourse();
        if (project == null) {
            return;
        }
        // A known member goes straight to learning without a login check.
        if (mIsMember) {
            mView.launchCourseProjectActivity(project.id);
            return;
        }
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        // Paid means free flag not "1" and price above 0, the same test the page uses for its buy
        // label.
        UserHelper.joinOrOrder(!"1".equals(project.isFree) && project.price > 0, project.vipLevelId, mSubscriptions,
                () -> join(project), () -> mView.launchConfirmOrderActivity(project));
    }

    private void join(CourseProject project) {
        mCourseService.joinFreeOrVipCourse(project.id, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<Member>(mSubscriptions, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The overlay covers the join request from start to finish.
                        mView.showProcessDialog(true);
                    }

                    @Override
                    public void onNext(Member member) {
                        // A join that does not yield an active member leaves the non-member label
                        // and opens no page.
                        mIsMember = Member.isActive(member);
                        mView.setLearnButtonText(mIsMember);
                        if (mIsMember) {
                            mView.launchCourseProjectActivity(project.id);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.showProcessDialog(false);
                    }
                });
    }

    @Override
    public void consult() {
        CourseProject project = getSelectedCourse();
        // Without a teacher the user gets a message even when logged out, before any login prompt.
        if (project == null || project.teachers == null || project.teachers.length == 0) {
            mView.showToast(0, "暂无教师");
            return;
        }
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        // Chat always goes to the plan's first teacher.
        mView.launchChatActivity(project.teachers[0]);
    }

    @Override
    public void displayMemberState() {
        if (!UserHelper.isLogin()) {
            mIsMember = false;
            mView.setLearnButtonText(false);
            return;
        }
        // Captured so a late reply opens the plan it was asked for even if a switch changed
        // mCourseId meanwhile.
        final int courseId = mCourseId;
        mCourseService.getMyCourseMember(courseId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onNext(Member member) {
                        mIsMember = Member.isActive(member);
                        mView.setLearnButtonText(mIsMember);
                        if (mIsMember && STATE_LEARN.equals(mState)) {
                            // Cleared so the jump happens only once, not again after a reload or
                            // plan switch.
                            mState = null;
                            mView.launchCourseProjectActivity(courseId);
                        }
                    }
                });
    }

    /**
     * The plan's first free task, if any, is offered as a trial on the cover.
     */
    @Override
    public void initTrialTaskInCover(int destPlanId) {
        // Lessons are fetched as a "tree" and searched for a free video or audio task; a plan
        // whose only free task is of another type hides the trial area.
        mTaskService.getCourseItemWithLessons(destPlanId, "tree", WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseItemBean> items) {
                        CourseTaskBean trial = CourseProjectActivity.findTask(items,
                                task -> "1".equals(task.isFree) && ("video".equals(task.type) || "audio".equals(task.type)));
                        mView.setTrialLayoutVisible(trial != null);
                        if (trial != null) {
                            mView.initTrialTask(trial);
                        }
                    }
                });
    }

    @Override
    public void onPlayVideoTrial(CourseTaskBean task) {
        // The task is fetched again before playing, and the view gets both the task and the reply.
        mTaskService.getTask(task.id, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(LessonItemBean item) {
                        mView.playTrialVideo(task, item);
                    }
                });
    }

    @Override
    public void onPlayAudioTrial(CourseTaskBean task) {
        // Same as the video path, but the view plays it as audio.
        mTaskService.getTask(task.id, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(LessonItemBean item) {
                        mView.playTrialAudio(task, item);
                    }
                });
    }
}
