/*
 * Fetches a course task in the background and, once it arrives, builds a floating button and a
 * drag-float dialog for it inside the given activity. attach starts the request. Its callback
 * fills the shared fields mCourseTask, mDragFloatDialogFragment and mFloatView, wires the touch
 * helper and click tracking, and opens the dialog at once when the task is not finished. detach,
 * showFloatView and hideFloatView find the button in the window's view tree by tag, while
 * changeTaskStatus and showDragFloatDialogFragment use the fields, so those two only work after
 * the callback has run.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.TaskResult;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.DragFloatDialogFragment;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.widget.FloatView;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.tencent.stat.StatService;

/**
 * 悬浮按钮管理器
 */
public class FloatViewManager {
    private FragmentActivity activity;
    private DragFloatDialogFragment mDragFloatDialogFragment;
    private FloatView mFloatView;

    /**
     * Task data from the latest accepted callback; stays null until one arrives.
     */
    private CourseTaskBean mCourseTask;
    private int mTaskId;
    private int mCourseId;
    private DragFloatDialogFragment.OnDragFloatListener mOnDragFloatListener;
    private ITaskService mTaskService = new TaskServiceImpl();

    private FloatViewManager(FragmentActivity activity, int courseId, int taskId) {
        this.activity = activity;
        mTaskId = taskId;
        mCourseId = courseId;
    }

    public static FloatViewManager newInstance(FragmentActivity activity, int courseId, int taskId) {
        return new FloatViewManager(activity, courseId, taskId);
    }

    /**
     * 将浮动条加入UI，并初始化相应数据
     */
    public FloatViewManager attach(DragFloatDialogFragment.OnDragFloatListener listener) {
        // Returns immediately and builds the UI later in onNext. The session token is read from
        // the application object at the moment of the call.
        mTaskService.getCourseTask(mCourseId, mTaskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseTaskBean>() {
                    @Override
                    public void onNext(CourseTaskBean data) {
                        // Drops the result if the activity is gone or the task has no finish
                        // condition, which leaves every field null, so showDragFloatDialogFragment
                        // then does nothing.
                        if (activity == null || activity.isDestroyed() || data.activity.finishCondition == null) {
                            return;
                        }
                        mCourseTask = data;
                        mOnDragFloatListener = listener;
                        mDragFloatDialogFragment = DragFloatDialogFragment.newInstance(data)
                                .setOnDragFloatListener(mOnDragFloatListener);

                        mFloatView = new FloatView(activity);
                        mFloatView.initData(data);
                        FloatViewTouchHelper.Builder builder = new FloatViewTouchHelper.Builder()
                                .setNeedNearEdge(true)
                                .setView(mFloatView);
                        ViewGroup parent = (ViewGroup) mFloatView.getParent();
                        if (parent != null) {
                            parent.removeView(mFloatView);
                        }
                        builder.setActivity(activity).build();
                        mFloatView.setOnClickListener(v -> {
                            StatService.trackCustomEvent(activity, "float_button_click");
                            showDragFloatDialogFragment(false);
                        });
                        // Only the status "finish" counts as done. A null result or any other
                        // status opens the dialog with isActive true, whereas a click on the
                        // button passes false.
                        if (mCourseTask.result != null && "finish".equals(mCourseTask.result.status)) {
                            StatService.trackCustomEvent(activity, "float_button_show");

                        } else {
                            StatService.trackCustomBeginEvent(activity, "auto_show_finish_dialog");
                            //任务未完成时直接弹出对话框
                            showDragFloatDialogFragment(true);
                        }
                    }

                });
        return this;
    }

    /**
     * 将浮动条移出UI
     */
    public void detach() {
        View view = getFloatView();
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * 显示浮动条
     */
    public void showFloatView() {
        View view = getFloatView();
        if (view == null) {
            return;
        }
        // Only GONE is switched to VISIBLE; an INVISIBLE view stays hidden.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 影藏浮动条
     */
    public void hideFloatView() {
        View view = getFloatView();
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public FloatView getFloatView() {
        // Searches the whole decor view for a view tagged "FloatView", so it returns null when
        // none is in the window, for example after detach has removed it.
        return (FloatView) activity.getWindow().getDecorView().findViewWithTag("FloatView");
    }

    public DragFloatDialogFragment getDragFloatDialogFragmrnt() {
        return mDragFloatDialogFragment;
    }

    public void changeTaskStatus(boolean finish) {
        // Needs attach's callback to have run, since mCourseTask and both views are used without
        // null checks. A missing result is created so the status can be set. Passing false leaves
        // any existing status unchanged but still forwards false to both views.
        if (mCourseTask.result == null) {
            mCourseTask.result = new TaskResult();
        }
        if (finish) {
            mCourseTask.result.status = "finish";
        }
        mDragFloatDialogFragment.changeTaskStatus(finish);
        mFloatView.changeTaskStatus(finish);
    }

    public void showDragFloatDialogFragment(boolean isActive) {
        // Stays null until the task arrives, and also when onNext rejected the task, so calls in
        // those cases are ignored.
        if (mDragFloatDialogFragment == null) {
            return;
        }
        mDragFloatDialogFragment.show(activity.getSupportFragmentManager(), isActive);
    }

}
