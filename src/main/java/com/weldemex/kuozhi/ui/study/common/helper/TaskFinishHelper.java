/*
 * Keeps one course task's progress in step with the school while its screen is visible, and
 * finishes the task on request. onInvoke ties a repeating "doing" report to the activity
 * lifecycle. The answer to each report, like the answer to a finish request, goes to onFinished
 * when its status is "finish". onFinished writes the result into the shared CourseTaskBean, posts
 * a sticky TASK_FINISH event and then calls the ActionListener. Instances come only from Builder,
 * and every entry point that reports or finishes does nothing, or returns false, when no task was
 * set.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.common.service.IStudyCommonService;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import utils.ToastUtils;

/**
 * Reports learning of one course task to the school and finishes it. While its screen is shown
 * it sends a "doing" event at once and then every minute; the school answers with the task
 * result, which turns to "finish" once the finish condition (e.g. watch time) is met. finish()
 * is the user's "学过了" button; stickyFinish() finishes without condition.
 */
public class TaskFinishHelper {
    /**
     * EventBus type of a MessageEvent whose body is the finished CourseTaskBean.
     */
    public static final int TASK_FINISH = 4;
    /**
     * Gap between two doing reports; the first report goes out with no delay.
     */
    private static final long DOING_PERIOD_SECONDS = 60;

    private final Activity mActivity;
    private final int mCourseId;
    private final CourseTaskBean mCourseTask;
    private final String mType;
    /**
     * A value of 1 lets finish() succeed without meeting the condition; the Builder default of 0
     * means the condition applies.
     */
    private final int mEnableFinish;
    private final ActionListener mActionListener;
    private final IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();
    /**
     * The live interval timer for the doing reports; null or unsubscribed means none is running,
     * which is what startDoing tests so that at most one timer exists.
     */
    private Subscription mDoingSubscription;

    private TaskFinishHelper(Builder builder, Activity activity) {
        mActivity = activity;
        mCourseId = builder.mCourseId;
        mCourseTask = builder.mCourseTask;
        // An explicit setType wins; otherwise the task's own type is used, or null when there is
        // no task.
        mType = builder.mType != null ? builder.mType : (builder.mCourseTask != null ? builder.mCourseTask.type : null);
        mEnableFinish = builder.mEnableFinish;
        mActionListener = builder.mActionListener;
    }

    /**
     * Starts reporting for the activity's visible time and follows its lifecycle.
     */
    public void onInvoke(AppCompatActivity activity) {
        // Without a task nothing is reported and no observer is added.
        if (mCourseTask == null) {
            return;
        }
        // A Lifecycle observer added to an already resumed activity is replayed up to ON_RESUME at
        // once, so resume() can fire right after this call; startDoing's guard stops that from
        // starting a second timer.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void resume() {
                onResume();
            }

            // Reports stop on ON_STOP rather than ON_PAUSE, so they continue while the screen is
            // paused but still visible; ON_RESUME restarts them with an immediate report.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void stop() {
                onStop();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void destroy() {
                onDestroy();
            }
        });
        startDoing();
    }

    /**
     * Can also be called by hand; a repeated call is harmless because startDoing ignores a running
     * timer.
     */
    public void onResume() {
        startDoing();
    }

    public void onStop() {
        stopDoing();
    }

    public void onDestroy() {
        stopDoing();
    }

    private void startDoing() {
        // Returns early when a timer is already live, for example when onInvoke is followed by
        // ON_RESUME.
        if (mCourseTask == null || (mDoingSubscription != null && !mDoingSubscription.isUnsubscribed())) {
            return;
        }
        // Ticks at 0 s, 60 s, 120 s and so on. Late ticks are dropped rather than queued, and each
        // report is sent from the main thread. The empty error handler keeps RxJava from
        // rethrowing an error as unhandled, though the timer then ends.
        mDoingSubscription = Observable.interval(0, DOING_PERIOD_SECONDS, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> sendDoing(), throwable -> { });
    }

    private void stopDoing() {
        if (mDoingSubscription != null) {
            // Clearing the field lets the next startDoing build a fresh timer.
            mDoingSubscription.unsubscribe();
            mDoingSubscription = null;
        }
    }

    private void sendDoing() {
        // The report carries no extra parameters, and a failed report goes only to
        // SimpleSubscriber's own handling, never to the ActionListener.
        mStudyCommonService.setCourseTaskDoing(WeldemexApp.app.token, mCourseId, mCourseTask.id, new HashMap<>())
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        // The school finished the task by its condition while the user was learning.
                        if (taskEvent != null && taskEvent.result != null && "finish".equals(taskEvent.result.status)
                                && !mCourseTask.isFinished()) {
                            // An automatic finish passes showDialog true, so the listener hears of
                            // it through onShowFinishDialog.
                            onFinished(taskEvent, true);
                        }
                    }
                });
    }

    /**
     * The user asks to finish. Allowed when the plan lets learners finish freely (enableFinish 1)
     * or when the task is already finished; otherwise the finish condition is shown and false is
     * returned.
     */
    public boolean finish() {
        if (mCourseTask == null) {
            return false;
        }
        // An already finished task returns true without contacting the school.
        if (mCourseTask.isFinished()) {
            return true;
        }
        if (mEnableFinish == 1) {
            requestFinish(true);
            // Returns true as soon as the request is sent; the outcome arrives later through
            // onShowFinishDialog or onError.
            return true;
        }
        // A missing activity, condition or text falls back to the generic "condition not reached"
        // notice; a condition text T is shown as "完成条件：T".
        String condition = mCourseTask.activity != null && mCourseTask.activity.finishCondition != null
                ? mCourseTask.activity.finishCondition.text : null;
        ToastUtils.showShort(TextUtils.isEmpty(condition) ? "未达到完成条件" : "完成条件：" + condition);
        return false;
    }

    /**
     * Finishes the task whatever its condition (tasks the app can't play, a discussion that got a reply).
     */
    public void stickyFinish() {
        if (mCourseTask == null) {
            return;
        }
        // The request goes out even for an already finished task, and showDialog false means the
        // listener gets onFinish, not onShowFinishDialog.
        requestFinish(false);
    }

    private void requestFinish(boolean showDialog) {
        mStudyCommonService.setCourseTaskFinish(WeldemexApp.app.token, mCourseId, mCourseTask.id)
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        // Any answer whose status is not "finish", including a null answer, counts
                        // as a failure.
                        if (taskEvent != null && taskEvent.result != null && "finish".equals(taskEvent.result.status)) {
                            onFinished(taskEvent, showDialog);
                        } else if (mActionListener != null) {
                            mActionListener.onError();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base error handling runs first, then the listener learns of the
                        // failure.
                        super.onError(error);
                        if (mActionListener != null) {
                            mActionListener.onError();
                        }
                    }
                });
    }

    private void onFinished(TaskEvent taskEvent, boolean showDialog) {
        // The result is written into the bean the caller handed in, so every holder of that same
        // object sees the new status.
        mCourseTask.result = taskEvent.result;
        // Subscribers registered now receive the event, and it stays on the bus for sticky
        // subscribers that register later; CourseProjectActivity.onBackStudyVisible uses it to
        // switch its pager.
        EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, TASK_FINISH));
        // Without a listener, only the field update and the event take place.
        if (mActionListener == null) {
            return;
        }
        if (showDialog) {
            mActionListener.onShowFinishDialog(taskEvent);
        } else {
            mActionListener.onFinish(taskEvent);
        }
    }

    /**
     * What the screen does when its task got finished. onFinish is called for a silent finish,
     * onShowFinishDialog when the user should be told; both default to onFinishTask.
     */
    public interface ActionListener {
        void onFinishTask();

        void onError();

        default void onFinish(TaskEvent taskEvent) {
            onFinishTask();
        }

        default void onShowFinishDialog(TaskEvent taskEvent) {
            onFinishTask();
        }
    }

    /**
     * Every setter is optional: unset ints stay 0 and references stay null, and a null task makes
     * the built helper inert.
     */
    public static class Builder {
        private int mCourseId;
        private CourseTaskBean mCourseTask;
        private String mType;
        private int mEnableFinish;
        private ActionListener mActionListener;

        public Builder setCourseId(int courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            mCourseTask = courseTask;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public Builder setEnableFinish(int enableFinish) {
            mEnableFinish = enableFinish;
            return this;
        }

        public Builder setActionListener(ActionListener actionListener) {
            mActionListener = actionListener;
            return this;
        }

        /**
         * The activity is passed only here, not through a setter.
         */
        public TaskFinishHelper build(Activity activity) {
            return new TaskFinishHelper(this, activity);
        }
    }
}
