/*
 * Opens the exercise screen in parse mode for one result. The result id is read under the homework
 * parse key, and a missing id gives 0.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import android.content.Intent;

import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkParseActivity;

/**
 * A handed-in exercise sheet with the right answers.
 */
public class ExerciseParseActivity extends ExerciseActivity {

    @Override
    protected Intent initIntentData() {
        Intent intent = super.initIntentData();
        mResultId = intent.getIntExtra(HomeworkParseActivity.HOMEWORK_RESULTID, 0);
        return intent;
    }

    @Override
    protected boolean isParse() {
        return true;
    }
}
