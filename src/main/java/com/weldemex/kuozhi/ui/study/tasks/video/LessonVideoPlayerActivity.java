/*
 * Shows a lesson's video or audio in a landscape screen by putting a LessonVideoPlayerFragment
 * into fl_container, with a toolbar holding a finish button and an audio-mode icon. toActivity
 * packs the lesson, task, project and membership flag into extras, and initView unpacks them, sets
 * up the finish button and then loadVideoFragment picks how the fragment is built. The two toolbar
 * views are assigned only in getCustomToolbarView, so that method must have run before initView
 * uses them. Finish state comes from the task's stored result or from TASK_FINISH events, plain or
 * sticky, and audio mode is read from the audio icon's text color rather than kept in a field.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.school.dao.helper.AppConfigUtils;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

public class LessonVideoPlayerActivity extends BaseActivity {

    /**
     * Set only in initView from the extras written by toActivity; the player code reads all four
     * and assumes the task and project are non-null.
     */
    private LessonItemBean mLessonItem;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private boolean isCourseMember;

    /**
     * Used by getCachedLesson to find the current user before looking up a downloaded copy of this
     * task.
     */
    private IUserService mUserService = new UserServiceImpl();
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    /**
     * Assigned in getCustomToolbarView from the inflated toolbar layout, not from the activity
     * layout.
     */
    TextView       tvFinishTask;
    ESNewIconView  iconAudioMode;

    TaskFinishHelper mTaskFinishHelper;

    /**
     * Keys written here must match the ones read back in initView; the beans travel as
     * Serializable extras.
     */
    public static void toActivity(
            Context context,
            LessonItemBean mLessonItem,
            CourseTaskBean courseTaskBean,
            CourseProject mCourseProject,
            boolean isCourseMember
    ) {
        Bundle args = new Bundle();
        args.putSerializable("lesson_item", mLessonItem);
        args.putSerializable("course_task", courseTaskBean);
        args.putSerializable("course_project", mCourseProject);
        args.putBoolean("is_member", isCourseMember);
        Intent intent = new Intent(context, LessonVideoPlayerActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Locks the screen to landscape and applies the theme without an action bar.
     */
    @Override
    protected void doBeforeSetContentView() {
        //固定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(R.style.AppThemeNoActionBar);
    }

    @Override
    protected int getStatusColor() {
        return R.color.translucence_color;
    }

    @Override
    protected void initStatusBar() {
        //状态栏为黑色，浅色字体
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_lesson_video_player;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle args = getIntent().getExtras();
        mLessonItem = (LessonItemBean) args.getSerializable("lesson_item");
        mCourseTask = (CourseTaskBean) args.getSerializable("course_task");
        mCourseProject = (CourseProject) args.getSerializable("course_project");
        isCourseMember = args.getBoolean("is_member");
        initToolBar("");
        bindTaskFinishHelper();
        // A task counts as finished here only when its result exists and its status is the string
        // finish; a missing result shows the unfinished look.
        if (mCourseTask.result != null && "finish".equals(mCourseTask.result.status)) {
            setTaskFinishButtonBackground(true);
        } else {
            setTaskFinishButtonBackground(false);
        }
        // This must come after setTaskFinishButtonBackground, which sets the button VISIBLE; in
        // the other order non-members would see it.
        if (!isCourseMember) {
            tvFinishTask.setVisibility(View.INVISIBLE);
        }
        loadVideoFragment();
    }

    @Override
    public void onReceiveMessage(MessageEvent message) {
        super.onReceiveMessage(message);
        // Only task bodies of type audio or video change the button, so finish events for other
        // task kinds are ignored.
        if (message.getType() == TaskFinishHelper.TASK_FINISH
                && (message.getMessageBody() != null && message.getMessageBody() instanceof CourseTaskBean)) {
            String taskType = ((CourseTaskBean) message.getMessageBody()).type;
            if (taskType.equals("audio") || taskType.equals("video")) {
                setTaskFinishButtonBackground(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent message) {
        if (message.getType() == TaskFinishHelper.TASK_FINISH) {
            if (message.getMessageBody() != null && message.getMessageBody() instanceof CourseTaskBean) {
                String taskType = ((CourseTaskBean) message.getMessageBody()).type;
                if (taskType.equals("audio") || taskType.equals("video")) {
                    setTaskFinishButtonBackground(true);
                }
            }
            // The sticky TASK_FINISH event is removed once handled, whatever its body, so EventBus
            // does not deliver it again to a later subscriber.
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    private void bindTaskFinishHelper() {
        tvFinishTask.setOnClickListener(v -> {
            // 任务不存在或已经学习完毕
            if (mCourseTask == null || mCourseTask.isFinished()) {
                return ;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment instanceof CourseProjectActivity.TaskFinishListener) {
                ((CourseProjectActivity.TaskFinishListener) fragment).doFinish();
            }
        });
    }

    /**
     * 设置完成按钮的图标、背景和文字
     *
     * @param status true显示学过了, false按课程设置显示完成条件或学过了
     */
    public void setTaskFinishButtonBackground(boolean status) {
        // Visibility is forced on whatever the caller wants, so each call undoes an earlier
        // INVISIBLE.
        tvFinishTask.setVisibility(View.VISIBLE);
        if (status) {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText("\u5b66\u8fc7\u4e86");
        } else {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_bg));
            // The unfinished label depends on the project's enableFinish: when it is 1 the text
            // equals the finished label, otherwise a different label is used, while the unfinished
            // icon and background stay.
            String finishText = mCourseProject.enableFinish != 1 ? "\u5b8c\u6210\u6761\u4ef6" : "\u5b66\u8fc7\u4e86";
            tvFinishTask.setText(finishText);
        }
    }

    private void loadVideoFragment() {
        // Members whose remainTime parses to zero or below, for example "0", get a toast and no
        // fragment is loaded.
        if (isJoin() && mLessonItem.remainTime != null && Integer.parseInt(mLessonItem.remainTime) <= 0) {
            ToastUtils.showShort(StringUtils.getString(R.string.lesson_had_reached_hint));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LessonVideoPlayerFragment videoPlayerFragment = null;
        // A downloaded copy is used only outside audio mode; that fragment gets -1 and audio off,
        // and no network check or dialog follows.
        if (!isAudioMode() && getCachedLesson() != null) {
            videoPlayerFragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), -1, false);
            transaction.replace(R.id.fl_container, videoPlayerFragment, "video");
            transaction.commitAllowingStateLoss();
            return;
        }

        // Without Wi-Fi and with an offline type other than 1, the user must confirm in a dialog
        // before playback, and the fragment is created inside the listener.
        if (!AppUtil.isWiFiConnect(this) && AppConfigUtils.getOfflineType() != 1) {
            if ("1".equals(mCourseProject.isAudioOn) && !isAudioMode()) {
                ESPlayerModeDialog.newInstance().setVideoClickListener(dialog -> {
                    dialog.dismiss();
                    // Choosing video greys the audio icon so isAudioMode returns false for the new
                    // fragment; choosing audio below sets the primary color so it returns true.
                    iconAudioMode.setTextColor(ColorUtils.getColor(R.color.disabled2_hint_color));
                    LessonVideoPlayerFragment fragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                    transaction.replace(R.id.fl_container, fragment, "video");
                    transaction.commitAllowingStateLoss();
                }).setAudioClickListener(dialog -> {
                    dialog.dismiss();
                    iconAudioMode.setTextColor(ColorUtils.getColor(R.color.primary_color));
                    LessonVideoPlayerFragment fragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                    transaction.replace(R.id.fl_container, fragment, "video");
                    transaction.commitAllowingStateLoss();
                }).setCancelClickListener(dialog -> {
                    dialog.dismiss();
                }).show(getSupportFragmentManager(), "ESPlayerModeDialog");
                // Returning here leaves the transaction uncommitted until a dialog button is
                // pressed; cancel only dismisses, so nothing is loaded.
                return;
            } else {
                ESAlertDialog.newInstance(null, StringUtils.getString(R.string.play_with_4g_info), StringUtils.getString(R.string.goon), StringUtils.getString(R.string.cancel))
                        .setConfirmListener(dialog -> {
                            dialog.dismiss();
                            LessonVideoPlayerFragment fragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                            transaction.replace(R.id.fl_container, fragment, "video");
                            transaction.commitAllowingStateLoss();
                        })
                        .setCancelListener(dialog -> {
                            dialog.dismiss();
                        })
                        .show(getSupportFragmentManager(), "ESAlertDialog");
                return;
            }
        } else if (!AppUtil.isWiFiConnect(this) && AppConfigUtils.getOfflineType() == 1) {
            videoPlayerFragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
        } else {
            videoPlayerFragment = LessonVideoPlayerFragment.newInstance(mCourseTask, mLessonItem, mCourseProject, isJoin(), 0, isAudioMode());
        }
        if (videoPlayerFragment != null) {
            transaction.replace(R.id.fl_container, videoPlayerFragment, "video");
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isJoin() {
        return isCourseMember;
    }

    private boolean isAudioMode() {
        // True only when the project has audio on ("1") and the audio icon currently shows
        // primary_color, which the audio choice in the player mode dialog sets.
        return "1".equals(mCourseProject.isAudioOn) && iconAudioMode.getCurrentTextColor() == getResources().getColor(R.color.primary_color);
    }

    private LessonItemBean getCachedLesson() {
        // Returns null with no user or no current school, and also when queryM3U8ModelForFinish
        // finds a record for this user and task; only otherwise is the download service's cache
        // for the task id returned.
        User user = mUserService.getUserInfo();
        SchoolInfo school = new SchoolServiceImpl().getCurrentSchool();
        if (user == null || school == null) {
            return null;
        }
        if (LessonDownloadSupport.queryM3U8ModelForFinish(user.id, mCourseTask.id) != null) {
            return null;
        }
        return mDownloadService.getLessonCache(mCourseTask.id);
    }

    @Override
    protected View getCustomToolbarView(Toolbar toolbar, String titleString, boolean showBack) {
        // Inflated with attachToRoot false, so the returned view is left for the caller to place
        // in the toolbar.
        View toolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_view_video_player, toolbar, false);

        View backView = toolbarView.findViewById(R.id.iv_back);
        if (backView != null) {
            if (showBack) {
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(v -> onBackPressed());
            } else {
                // INVISIBLE rather than GONE keeps the back button's space in the layout.
                backView.setVisibility(View.INVISIBLE);
            }
        }
        // These lookups are the only assignments of the two fields, which initView and isAudioMode
        // dereference.
        tvFinishTask = (TextView) toolbarView.findViewById(R.id.tv_finish_task);
        iconAudioMode = (ESNewIconView) toolbarView.findViewById(R.id.icon_audio);
        return toolbarView;
    }

}
