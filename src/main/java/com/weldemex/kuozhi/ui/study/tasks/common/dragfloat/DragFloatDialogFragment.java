/*
 * Shows a dialog with the task's title and finish condition and one button. While the task is
 * unfinished, the button asks the listener to finish it and closes the dialog when the listener
 * returns true. The finished flag starts from the task and can only rise afterwards through
 * changeTaskStatus. The button's text and enabled state are redrawn from that flag whenever the
 * view exists. The task is kept both in a field and in the arguments; the listener lives only in
 * the field.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

/**
 * The finish panel behind the drag-float button: the task, its finish condition and a
 * "完成任务" button that asks the listener to finish it.
 */
public class DragFloatDialogFragment extends DialogFragment {

    public static final String TAG = "DragFloatDialogFragment";

    private CourseTaskBean mCourseTask;
    private OnDragFloatListener mOnDragFloatListener;
    private boolean mFinished;
    private TextView tvFinish;

    public interface OnDragFloatListener {
        /**
         * Tries to finish the task; true when it is (or will be) finished.
         */
        boolean onFinishTask();
    }

    public static DragFloatDialogFragment newInstance(CourseTaskBean courseTask) {
        DragFloatDialogFragment fragment = new DragFloatDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_task", courseTask);
        fragment.setArguments(args);
        // The task is set on the field directly so the first onCreateView needs no lookup; after
        // the fragment is re-created only the arguments survive.
        fragment.mCourseTask = courseTask;
        // A null task counts as unfinished.
        fragment.mFinished = courseTask != null && courseTask.isFinished();
        return fragment;
    }

    public DragFloatDialogFragment setOnDragFloatListener(OnDragFloatListener listener) {
        mOnDragFloatListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_drag_float, container, false);
        // The field is null after the system re-creates the fragment, because only newInstance
        // sets it.
        if (mCourseTask == null) {
            mCourseTask = (CourseTaskBean) requireArguments().getSerializable("course_task");
        }
        ((TextView) view.findViewById(R.id.tv_drag_float_title)).setText(mCourseTask.title);
        // A missing activity or condition falls back to an empty text, so the label then shows
        // just its prefix.
        String condition = mCourseTask.activity != null && mCourseTask.activity.finishCondition != null
                ? mCourseTask.activity.finishCondition.text : "";
        ((TextView) view.findViewById(R.id.tv_drag_float_condition)).setText("完成条件：" + condition);
        tvFinish = view.findViewById(R.id.tv_drag_float_finish);
        tvFinish.setOnClickListener(v -> {
            // Once finished, the button does nothing. Without a listener, or when the listener
            // returns false, the dialog stays open.
            if (!mFinished && mOnDragFloatListener != null && mOnDragFloatListener.onFinishTask()) {
                dismiss();
            }
        });
        showStatus();
        return view;
    }

    public void changeTaskStatus(boolean finish) {
        // The flag only ever goes from unfinished to finished: passing false keeps an earlier
        // true.
        mFinished = mFinished || finish;
        showStatus();
    }

    private void showStatus() {
        // tvFinish is null before onCreateView; in that case the status is drawn when the view is
        // built.
        if (tvFinish != null) {
            tvFinish.setText(mFinished ? "已完成" : "完成任务");
            tvFinish.setEnabled(!mFinished);
        }
    }

    /**
     * isActive: opened by the screen itself (unfinished task) rather than by a tap on the button.
     */
    public void show(FragmentManager manager, boolean isActive) {
        // Skips a second show while the dialog is already added, and any show after state is
        // saved, where committing the show transaction would throw.
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        setCancelable(true);
        // Different tags tell an automatic opening from a tapped one, so either can be looked up
        // by tag in the fragment manager.
        show(manager, isActive ? TAG + "_auto" : TAG);
    }
}
