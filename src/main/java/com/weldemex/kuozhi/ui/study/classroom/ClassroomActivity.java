/*
 * Classroom detail page built on the base activity. initView builds the intro, course and optional
 * Q&A tabs, registers for events and loads the classroom. A successful classroom fetch stores the
 * classroom and its course list locally, fills the title and join label, then asks for membership,
 * which ends in setJoinState. Every request shares mSubscriptions, which onDestroy cancels along
 * with the event-bus registration. A join click either joins directly or opens the order page.
 * Login and redeem events re-check membership once the classroom is known.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.classroom.course.ClassroomCoursesFragment;
import com.weldemex.kuozhi.ui.study.classroom.info.ClassroomIntroduceFragment;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * 班级页：介绍、课程、问答；未加入时底部可加入（免费）或购买。
 * Started by launch or by the plugin name "ClassroomActivity" with the int extra "Classroom_id".
 */
public class ClassroomActivity extends BaseStudyDetailActivity {
    public static final String CLASSROOM_ID = "Classroom_id";
    /**
     * Fully qualified class name instantiated by reflection in initView; if it doesn't resolve to
     * a loadable fragment, the Q&A tab is dropped.
     */
    private static final String QA_FRAGMENT = "com.weldemex.kuozhi.ui.study.thread.classroom.ClassroomQAFragment";

    /**
     * Shared by every SimpleSubscriber started here, so onDestroy can cancel them all at once.
     */
    private final List<rx.Subscription> mSubscriptions = new ArrayList<>();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private int mClassroomId;
    /**
     * Null until the first classroom fetch succeeds; onJoinClick and the event handler do nothing
     * while it is null.
     */
    private ClassroomBean mClassroom;

    public static void launch(Context context, int classroomId) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra(CLASSROOM_ID, classroomId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the application. Callers that are activities keep their own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // A missing extra yields id 0, which is still passed to the fragments and to every
        // request.
        mClassroomId = getIntent().getIntExtra(CLASSROOM_ID, 0);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ClassroomIntroduceFragment.newInstance(mClassroomId));
        fragments.add(ClassroomCoursesFragment.newInstance(mClassroomId));
        // The Q&A tab is looked up by name: without it the page keeps its other two tabs.
        String[] titles = {"介绍", "课程"};
        // Fragment.instantiate throws Fragment.InstantiationException when the class can't be
        // loaded or created. titles grows to three entries only after the fragment was added, so
        // titles and fragments always have equal length.
        try {
            Fragment qa = Fragment.instantiate(this, QA_FRAGMENT);
            Bundle bundle = new Bundle();
            bundle.putInt(CLASSROOM_ID, mClassroomId);
            qa.setArguments(bundle);
            fragments.add(qa);
            titles = new String[]{"介绍", "课程", "问答"};
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
        setFragments(titles, fragments);
        // The handler is sticky, so an event posted earlier is delivered during register. That
        // happens before loadClassroom runs, while mClassroom is still null, so the handler
        // ignores it.
        EventBus.getDefault().register(this);
        loadClassroom();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (rx.Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadClassroom() {
        mClassroomService.getClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<ClassroomBean>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomBean classroom) {
                        mClassroom = classroom;
                        // The classroom and its course list are written locally on every
                        // successful load, before the title is shown.
                        mClassroomService.saveClassRoom(new ClassRoomDB().from(classroom));
                        saveClassroomCourses();
                        setTitle(classroom.title);
                        mTvTitle.setText(classroom.title);
                        // For example, price 99.5 shows "购买 ¥99.50", while a price of 0 or below
                        // shows the join label. String.format uses the default locale here.
                        mTvJoin.setText(classroom.price > 0 ? String.format("购买 ¥%.2f", classroom.price) : "加入班级");
                        loadMemberState();
                    }
                });
    }

    /**
     * Keeps which courses belong to this classroom, so that My cache lists their caches under it.
     */
    private void saveClassroomCourses() {
        mClassroomService.getCourseProjects(mClassroomId)
                .subscribe(new SimpleSubscriber<List<CourseProject>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseProject> courses) {
                        List<ClassRoomCoursesDB> rows = new ArrayList<>();
                        for (CourseProject course : courses) {
                            ClassRoomCoursesDB row = new ClassRoomCoursesDB();
                            row.classroomId = mClassroomId;
                            row.courseId = course.id;
                            // A course without a course set is stored with courseSetId 0.
                            row.courseSetId = course.courseSet != null ? course.courseSet.id : 0;
                            rows.add(row);
                        }
                        RoomDatabase.getInstance().getClassRoomCoursesDao().save(rows);
                    }
                });
    }

    private void loadMemberState() {
        // A guest gets the join button without a server call.
        if (!UserHelper.isLogin()) {
            setJoinState(false);
            return;
        }
        mClassroomService.getClassroomStatus(mClassroomId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject member) {
                        setJoinState(isMember(member));
                    }
                });
    }

    /**
     * Membership means the status object has a non-null "user" field. A null object, a missing key
     * or a JSON null all count as not a member.
     */
    private static boolean isMember(JsonObject member) {
        return member != null && member.has("user") && !member.get("user").isJsonNull();
    }

    @Override
    protected void onJoinClick() {
        // Nothing happens before the classroom has loaded, or when UserHelper.isLoginOrTarget
        // returns false.
        if (mClassroom == null || !UserHelper.isLoginOrTarget(this)) {
            return;
        }
        // joinOrOrder receives whether the classroom costs money, its vip level, the shared
        // subscription list, join for the direct path, and a runnable that opens the classroom
        // order.
        UserHelper.joinOrOrder(mClassroom.price > 0, mClassroom.vipLevelId, mSubscriptions, this::join,
                () -> ConfirmOrderActivity.launchClassroomOrder(this, mClassroomId));
    }

    private void join() {
        mClassroomService.joinClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onNext(JsonObject member) {
                        // A response without a user leaves the join button visible and shows no
                        // message.
                        if (isMember(member)) {
                            ToastUtils.showShort("加入成功");
                            setJoinState(true);
                        }
                    }
                });
    }

    /**
     * Login (3) and a redeemed code (32) may change my membership.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        if ((event.getType() == 3 || event.getType() == 32) && mClassroom != null) {
            loadMemberState();
        }
    }
}
