/*
 * Shows a paged list of course or thread notifications and opens the screen a notification points
 * to when it is tapped. The launch helpers put a type extra that init reads to pick the title and
 * the unread counter to clear, and the same type is handed to CourseNotificationPresenter. Each
 * pull-down asks the presenter for LIMIT items starting at mOffset. Pages come back through
 * addNotificationList, which appends them to the adapter, advances mOffset and picks the scroll
 * position. A tap switches on the notification's type string, reads ids from its content and
 * starts a course, web page, classroom, thread or test-paper result screen.
 */
package com.weldemex.kuozhi.ui.message.notification.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.message.im.Notify;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.TestpaperResultActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import utils.GsonUtils;
import utils.StringUtils;
import utils.ToastUtils;

public class CourseNotificationActivity extends BaseActivity<CourseNotificationPresenter>
                                        implements CourseNotificationContract.View {

    /**
     * Values of the type extra: THREAD selects the thread title and clears the "thread" unread
     * count, and any other value is treated as course.
     */
    public static final String THREAD = "thread";
    public static final String COURSE = "course";
    private static final String TYPE = "type";

    private TextView mBack;
    private TextView mTitle;

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mList;
    private TextView mEmptyInfo;
    private View mEmpty;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Page size for each request, and also the amount the scroll position is measured back by
     * after a later page.
     */
    private static final int LIMIT = 10;
    /**
     * Count of notifications received so far, used as the offset of the next request; it only
     * grows, by the size of each non-empty page.
     */
    private int mOffset;
    private CourseNotificationAdapter mAdapter;
    private ICourseService mCourseService = new CourseServiceImpl();
    ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * Always overwritten in init by the intent extra before the presenter is built, so this
     * default never reaches the presenter.
     */
    private String mType = COURSE;
    /**
     * True until the first non-empty page arrives, so only that page scrolls to the newest item.
     */
    private boolean mBottom = true;

    /**
     * Starts the screen with no type extra, so init reads null and shows it as the course list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CourseNotificationActivity.class);
        context.startActivity(intent);
    }

    public static void launchCourseNotifications(Context context) {
        Intent intent = new Intent(context, CourseNotificationActivity.class).putExtra(TYPE, COURSE);
        context.startActivity(intent);
    }

    public static void launchThreadNotifications(Context context) {
        Intent intent = new Intent(context, CourseNotificationActivity.class).putExtra(TYPE, THREAD);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_notification_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the "notify" unread count on every return to the screen, whichever type is shown.
        IMClient.getClient().getConvManager().clearReadCount("notify");
    }

    private void init() {
        // Must be read before the presenter is created at the end of init, because the presenter
        // receives this value.
        mType = getIntent().getStringExtra(TYPE);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_toolbar_title);
        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        mList = findViewById(R.id.listview);
        mEmptyInfo = findViewById(R.id.tv_empty_text);
        mEmpty = findViewById(R.id.view_empty);
        if (THREAD.equals(mType)) {
            mTitle.setText(R.string.thread_notification);
            IMClient.getClient().getConvManager().clearReadCount("thread");
        } else {
            mTitle.setText(R.string.course_notification);
            IMClient.getClient().getConvManager().clearReadCount("notify");
        }
        // The empty text is the course message for both types.
        mEmptyInfo.setText(R.string.no_course_notification);
        mBack.setOnClickListener(view -> finish());
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end puts adapter position 0 at the bottom and
        // keeps a short list anchored there.
        mLinearLayoutManager.setReverseLayout(true);
        mLinearLayoutManager.setStackFromEnd(true);
        mList.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CourseNotificationAdapter(this);
        mList.setAdapter(mAdapter);
        // Each notification type maps to a destination; any type not listed falls to default and
        // the tap does nothing.
        ItemClickSupport
                .addTo(mList)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    List<Notify> list = mAdapter.getList();
                    // Guards against a tap arriving while the adapter has no list, where list.get
                    // would fail.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    Notify notify = list.get(position);
                    switch (notify.getType()) {
                        case "course.deadline":
                        case "course.join":
                        case "course.quit": {
                            // These types carry their ids in the notification's object content
                            // rather than in JSON text parsed here.
                            LinkedTreeMap<String, String> linkedTreeMap = notify.getObjectContent();

                            String courseId = StringUtils.isCheckNull(linkedTreeMap.get("courseId"));
                            // A missing or blank course id ends the click without a request.
                            if (StringUtils.isEmpty(courseId)) {
                                return;
                            }
                            // The id must be a decimal integer string or parseInt throws; the
                            // course is fetched first because CourseSetActivity needs its course
                            // set id as well as the course id.
                            mCourseService.getCourse(Integer.parseInt(courseId), ApiTokenUtils.getToken())
                                    .subscribe(new SimpleSubscriber<CourseProject>(mPresenter.mSubscriptions) {
                                        @Override
                                        public void onNext(CourseProject courseProject) {
                                            CourseSetActivity.launch(
                                                    CourseNotificationActivity.this,
                                                    courseProject.courseSet.id,
                                                    courseProject.id,
                                                    "learn");
                                        }

                                        @Override
                                        public void onError(ErrorResult.Error e) {
                                            ToastUtils.showShort(e.message);
                                        }
                                    });
                        }
                        break;
                        case "live.start":
                        case "live_start": {
                            // Fills the lesson route template with the notification's course and
                            // lesson ids to get a local HTML5 page address.
                            String url = mSchoolService.getLocalHTML5Url(
                                    "main#/lesson/%s/%s",
                                    notify.getCourseId(),
                                    notify.getLessonId()
                            );
                            // An empty address means no page could be built, so a live-course
                            // error toast is shown instead of opening the web view.
                            if (!StringUtils.isEmpty(url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("web_url", url);
                                CoreEngine
                                        .create(CourseNotificationActivity.this)
                                        .runNormalPluginWithBundle(
                                                "WebViewActivity",
                                                CourseNotificationActivity.this,
                                                bundle);
                            } else {
                                showToast(getString(R.string.live_course_error));
                            }
                        }
                        break;
                        case "course.announcement.create": {
                            // Announcements carry their ids as JSON text in the content, which is
                            // parsed into a string map before the web view is started.
                            LinkedTreeMap<String, String> linkedTreeMap =
                                    GsonUtils.parseJson(notify.getContent(), new TypeToken<LinkedTreeMap<String, String>>() {
                                    });

                            CoreEngine.create(CourseNotificationActivity.this).runNormalPlugin("WebViewActivity",
                                    CourseNotificationActivity.this, new PluginRunCallback() {
                                        @Override
                                        public void setIntentDate(Intent startIntent) {
                                            // The callback fills the start intent with the course
                                            // notice page address, whose number comes from
                                            // courseId through AppUtil.parseInt.
                                            startIntent.putExtra("web_url",
                                                    mSchoolService.getLocalHTML5Url(
                                                            "mobile/main#/coursenotice/course/%d",
                                                            AppUtil.parseInt(linkedTreeMap.get("courseId"))
                                                    )
                                            );
                                        }
                                    });
                        }
                        break;
                        case "classroom.join":
                        case "classroom.quit":
                        case "classroom.deadline": {
                            LinkedTreeMap<String, String> content = notify.getObjectContent();
                            // Classroom ids come from the object content; with no id the tap does
                            // nothing.
                            String classId = StringUtils.isCheckNull(content.get("classroomId"));
                            if (!StringUtils.isEmpty(classId)) {
                                CoreEngine.create(CourseNotificationActivity.this)
                                        .runNormalPlugin("ClassroomActivity",
                                                CourseNotificationActivity.this,
                                                new PluginRunCallback() {
                                                    @Override
                                                    public void setIntentDate(Intent startIntent) {
                                                        // As with courseId above, the classroom id must
                                                        // parse as an integer or parseInt throws.
                                                        startIntent.putExtra(
                                                                "Classroom_id",
                                                                Integer.parseInt(classId));
                                                    }
                                                });
                            }
                        }
                        break;
                        case "classroom.announcement.create": {
                            LinkedTreeMap<String, String> linkedTreeMap =
                                    GsonUtils.parseJson(notify.getContent(), new TypeToken<LinkedTreeMap<String, String>>() {
                                    });
                            // Works like the course announcement branch, but uses the classroom
                            // notice route and classroomId.
                            CoreEngine.create(CourseNotificationActivity.this).runNormalPlugin("WebViewActivity",
                                    CourseNotificationActivity.this, intent -> intent.putExtra("web_url",
                                            mSchoolService.getLocalHTML5Url("mobile/main#/coursenotice/classroom/%d",
                                                    AppUtil.parseInt(linkedTreeMap.get("classroomId")))
                                    )
                            );
                        }
                        break;
                        case "question.answered":
                        case "question.created":
                        case "course.thread.update":
                        case "course.thread.stick":
                        case "course.thread.unstick":
                        case "course.thread.elite":
                        case "course.thread.unelite":
                        case "course.thread.post.update":
                        case "course.thread.post.at": {
                            LinkedTreeMap<String, String> content = GsonUtils.parseJson(notify.getContent(), new TypeToken<LinkedTreeMap<String, String>>() {});
                            // The thread is opened in the teacher or the user role, according to
                            // the logged-in user's info.
                            String role = ApiTokenUtils.getUserInfo().isTeacher() ? "teacher" : "user";
                            // isSupportVersion(9) picks between the in-app thread detail screen
                            // and the DiscussDetailActivity plugin, which takes the same course
                            // and thread ids under its own extra names plus the thread type.
                            if (CompatibleUtils.isSupportVersion(9)) {
                                ThreadDetailActivity.launch(CourseNotificationActivity.this,
                                        AppUtil.parseInt(content.get("courseId")),
                                        AppUtil.parseInt(content.get("threadId")),
                                        role);
                            } else {
                                CoreEngine.create(CourseNotificationActivity.this).runNormalPlugin("DiscussDetailActivity",
                                        CourseNotificationActivity.this,
                                        new PluginRunCallback() {
                                            @Override
                                            public void setIntentDate(Intent startIntent) {
                                                startIntent.putExtra("thread_target_id", AppUtil.parseInt(content.get("courseId")));
                                                startIntent.putExtra("thread_target_type", "course");
                                                startIntent.putExtra("from_id", AppUtil.parseInt(content.get("threadId")));
                                                startIntent.putExtra("target_type", content.get("threadType"));
                                            }
                                        });
                            }
                        }
                        break;

                        case "testpaper.reviewed": {
                            LinkedTreeMap<String, String> map = GsonUtils.parseJson(notify.getContent(), new TypeToken<LinkedTreeMap<String, String>>() {
                            });
                            // The result id goes through Integer.parseInt, so a missing or
                            // non-numeric testpaperResultId throws; null is passed as the second
                            // argument.
                            TestpaperResultActivity.launch(CourseNotificationActivity.this, null, Integer.parseInt(map.get("testpaperResultId")));

                        }
                        break;
                        default:
                            break;
                    }

                });
        // Created after the type is read so the presenter receives the chosen type, then
        // subscribed to start its work.
        mPresenter = new CourseNotificationPresenter(this, mType);
        mPresenter.subscribe();
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull requests LIMIT items starting after the mOffset items already
                // received.
                mPresenter.showNotifications(mOffset, LIMIT);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a load only when the list cannot scroll further up; otherwise the
                // drag just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void addNotificationList(List<Notify> convEntityList) {
        // Called first so the pull header retracts for every result, including empty or null ones.
        mPtrFrame.refreshComplete();
        if (convEntityList != null) {
            // An empty page means there is nothing more to load: a toast is shown, and the return
            // skips the empty-view check below.
            if (convEntityList.size() == 0) {
                showToast(getString(R.string.no_more_data));
                return;
            }
            mOffset +=convEntityList.size();
            if (mAdapter != null) {
                mAdapter.addNotificationItems(convEntityList);
            }
            // the list is laid out in reverse, so position 0 is the newest item at the bottom
            if (mBottom) {
                mLinearLayoutManager.scrollToPosition(0);
                mBottom = false;
            } else {
                // Later pages scroll by the running count: after two full pages mOffset is 20, so
                // this scrolls to 20 - 10 - 1 = 9; after a 4-item second page mOffset is 14, so it
                // scrolls to 3.
                mLinearLayoutManager.scrollToPosition(mOffset - LIMIT - 1);
            }
        }
        // Null pages also reach this check; the empty view replaces the list whenever the adapter
        // holds no items.
        if (mAdapter.getItemCount() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mEmpty.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        }

    }
}
