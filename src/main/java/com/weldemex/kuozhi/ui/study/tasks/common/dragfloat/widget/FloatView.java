/*
 * A centered white text view whose label and background switch between the unfinished and finished
 * look. initData takes the state from a task, and changeTaskStatus sets it directly.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

/**
 * The round "完成" button floating over a task screen; tagged "FloatView" so the screen finds it
 * in its window.
 */
public class FloatView extends AppCompatTextView {

    public static final String TAG = "FloatView";

    public FloatView(Context context) {
        super(context);
        setTag(TAG);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 12 is in sp, the default unit of setTextSize(float).
        setTextSize(12);
    }

    public void initData(CourseTaskBean courseTask) {
        // A null task is shown as unfinished.
        changeTaskStatus(courseTask != null && courseTask.isFinished());
    }

    public void changeTaskStatus(boolean finish) {
        setText(finish ? "已完成" : "完成");
        // The label and background always change together, so the two states never mix.
        setBackgroundResource(finish ? R.drawable.task_finish_button_bg : R.drawable.task_unfinish_button_bg);
    }
}
