/*
 * Reopens a submitted homework in parse mode. It reads the result id from its own extra and makes
 * onCreate request the stored result instead of a fresh homework.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import android.content.Intent;

public class HomeworkParseActivity extends HomeworkActivity {

    public static final String HOMEWORK_RESULTID = "homeworkResultId";

    @Override
    protected Intent initIntentData() {
        Intent intent = super.initIntentData();
        // Re-reads mediaId with the same default of 0 that the parent uses.
        mHomeWorkId = intent.getIntExtra("mediaId", 0);
        mResultId = intent.getIntExtra(HOMEWORK_RESULTID, 0);
        return intent;
    }

    @Override
    protected boolean isParse() {
        return true;
    }

}
