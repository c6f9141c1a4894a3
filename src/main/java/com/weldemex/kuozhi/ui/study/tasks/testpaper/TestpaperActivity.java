/*
 * Reuses the homework answering screen for a test paper: the sheet from the extras drives a
 * TestpaperPresenter, and a successful hand-in opens the result screen before the base handling
 * runs.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Intent;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkActivity;

/**
 * Answering a test paper sheet that the intro opened (extra "sheet"): the homework screen with its
 * question view and answer card; the handed-in sheet's result is shown next.
 */
public class TestpaperActivity extends HomeworkActivity {

    @Override
    protected Intent initIntentData() {
        Intent intent = super.initIntentData();
        // Set after super.initIntentData has read the intent; the presenter wraps the sheet the
        // intro passed as "sheet".
        mPresenter = new TestpaperPresenter(this, TestpaperServiceImpl.homework((HWBean_v3) intent.getSerializableExtra("sheet")));
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("考试");
    }

    @Override
    public void postResultSuccess(String resultId) {
        // resultId is parsed as a decimal int; a non-numeric id throws NumberFormatException
        // before super runs.
        TestpaperResultActivity.launch(this, mCourseTask, Integer.parseInt(resultId));
        super.postResultSuccess(resultId);
    }
}
