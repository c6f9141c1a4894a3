/*
 * Reuses the homework answering screen, swapping in the exercise presenter and the exercise title.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import android.content.Intent;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkActivity;

/**
 * Answering an exercise: the homework screen driven by the exercise presenter.
 */
public class ExerciseActivity extends HomeworkActivity implements ExerciseContract.View {

    @Override
    protected Intent initIntentData() {
        Intent intent = super.initIntentData();
        // The presenter is replaced right after the superclass reads the intent, so later calls
        // through mPresenter reach the exercise presenter.
        mPresenter = new ExercisePresenter(this);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.hw_exercise));
    }
}
