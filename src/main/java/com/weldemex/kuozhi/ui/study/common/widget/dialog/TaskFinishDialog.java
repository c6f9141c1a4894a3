/*
 * A DialogFragment that shows a fixed congratulation title, the finished task's title as its
 * message, and one button that closes it. The task travels through the fragment's arguments rather
 * than a field, so a dialog rebuilt by the FragmentManager can read it again in onCreateDialog.
 */
package com.weldemex.kuozhi.ui.study.common.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

/**
 * Tells the user that a task is finished.
 */
public class TaskFinishDialog extends DialogFragment {

    private CourseTaskBean mCourseTask;

    /**
     * The task and the plan go in as Serializable arguments under "course_task" and
     * "course_project"; only "course_task" is read back.
     */
    public static TaskFinishDialog newInstance(TaskEvent taskEvent, CourseTaskBean courseTask, CourseProject courseProject) {
        TaskFinishDialog dialog = new TaskFinishDialog();
        Bundle args = new Bundle();
        args.putSerializable("course_task", courseTask);
        args.putSerializable("course_project", courseProject);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mCourseTask = (CourseTaskBean) requireArguments().getSerializable("course_task");
        // A null task or a null title leaves the message empty.
        String title = mCourseTask != null && mCourseTask.title != null ? mCourseTask.title : "";
        return new AlertDialog.Builder(requireContext())
                .setTitle("恭喜完成任务")
                .setMessage(title)
                .setPositiveButton("确定", (d, w) -> dismiss())
                .create();
    }
}
