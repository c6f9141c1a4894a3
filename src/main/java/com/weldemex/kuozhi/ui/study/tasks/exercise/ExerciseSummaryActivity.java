/*
 * Reuses the homework overview but swaps the title word, the summary request, and the two screens
 * it opens; no report is loaded.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkSummaryActivity;

/**
 * Overview of an exercise task; starts ExerciseActivity or shows the latest sheet.
 */
public class ExerciseSummaryActivity extends HomeworkSummaryActivity {

    @Override
    protected String getKindName() {
        return getString(R.string.hw_exercise);
    }

    @Override
    protected void loadSummary() {
        // Sends the same project, task and media ids as the homework summary, but through the
        // exercise summary call.
        mPresenter.getExerciseSummary(mCourseProject.id, mCourseTask.id, mMediaId);
    }

    /**
     * Exercise sheets have no report endpoint; the latest result line is all that is shown.
     */
    @Override
    protected void loadReport(int resultId) {
    }

    /**
     * The parent's start button opens this screen for a result, so the reload after a hand-in goes
     * through this class's loadSummary.
     */
    @Override
    protected Class<?> getDoActivity() {
        return ExerciseActivity.class;
    }

    @Override
    protected Class<?> getParseActivity() {
        return ExerciseParseActivity.class;
    }
}
