/*
 * onCreate reads the extras, builds the summary and report presenters, binds the views, and calls
 * loadSummary. setTaskSummary then fills the screen and, when there is a latest result, calls
 * loadReport; the report's answer arrives in setHomeworkReport or setHomeworkReportError. The
 * start button opens the answering screen for a result, and the parse button opens the latest
 * result. Subclasses change the kind name, both requests and both target screens through the
 * protected hooks, and read the protected fields.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionItemResultBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWQuestionReportContract;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWQuestionReportPresenter;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWSummaryContract;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWSummaryPresenter;

/**
 * Overview of a homework task (opened from the catalog with extras mediaId, course_project,
 * course_task): title, about text, question count and the latest result with its report. Starts
 * answering (HomeworkActivity) or shows the latest result (HomeworkParseActivity).
 */
public class HomeworkSummaryActivity extends BaseActivity<HWSummaryContract.Presenter>
        implements HWSummaryContract.View, HWQuestionReportContract.View {

    /**
     * Request code for the answering screen; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_DO = 1;

    protected int mMediaId;
    protected CourseProject mCourseProject;
    protected CourseTaskBean mCourseTask;
    protected HWSummaryBean mSummary;

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvCount;
    private TextView tvResult;
    private TextView tvReport;
    private TextView tvStart;
    private TextView tvParse;
    private HWQuestionReportPresenter mReportPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_summary);
        mMediaId = getIntent().getIntExtra("mediaId", 0);
        // Both beans must be present: loadSummary and both buttons read their ids and the task
        // type without a null check.
        mCourseProject = (CourseProject) getIntent().getSerializableExtra("course_project");
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        mPresenter = new HWSummaryPresenter(this);
        mReportPresenter = new HWQuestionReportPresenter(this);

        TextView tvToolbarTitle = findViewById(R.id.tv_hw_summary_toolbar);
        tvToolbarTitle.setText(getKindName());
        findViewById(R.id.tv_hw_summary_back).setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_hw_summary_title);
        tvDescription = findViewById(R.id.tv_hw_summary_desc);
        tvCount = findViewById(R.id.tv_hw_summary_count);
        tvResult = findViewById(R.id.tv_hw_summary_result);
        tvReport = findViewById(R.id.tv_hw_summary_report);
        tvStart = findViewById(R.id.tv_hw_summary_start);
        tvParse = findViewById(R.id.tv_hw_summary_parse);
        tvStart.setOnClickListener(v -> startDo());
        tvParse.setOnClickListener(v -> showResult());
        // The summary is loaded last, after every view is bound, because its answer writes to
        // those views.
        loadSummary();
    }

    protected String getKindName() {
        return getString(R.string.hw_homework);
    }

    protected void loadSummary() {
        mPresenter.getHomeWorkSummary(mCourseProject.id, mCourseTask.id, mMediaId);
    }

    protected Class<?> getDoActivity() {
        return HomeworkActivity.class;
    }

    protected Class<?> getParseActivity() {
        return HomeworkParseActivity.class;
    }

    private void startDo() {
        // The answering screen gets the same extras this screen was opened with, plus the task
        // type.
        Intent intent = new Intent(this, getDoActivity())
                .putExtra("mediaId", mMediaId)
                .putExtra("type", mCourseTask.type)
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTask);
        startActivityForResult(intent, REQUEST_DO);
    }

    private void showResult() {
        // Does nothing until a summary with a latest result has arrived; once a summary without
        // one arrives, the button is hidden as well.
        if (mSummary == null || mSummary.latestResult == null) {
            return;
        }
        Intent intent = new Intent(this, getParseActivity())
                .putExtra("mediaId", mMediaId)
                .putExtra("type", mCourseTask.type)
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTask)
                .putExtra(HomeworkParseActivity.HOMEWORK_RESULTID, mSummary.latestResult.id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A handed-in sheet changes the latest result: show it.
        if (requestCode == REQUEST_DO && resultCode == HomeworkActivity.RESULT_DO) {
            loadSummary();
        }
    }

    @Override
    public void setTaskSummary(HWSummaryBean bean) {
        mSummary = bean;
        tvTitle.setText(bean.title);
        // Html.fromHtml renders the description's markup; an empty or null description shows empty
        // text.
        tvDescription.setText(TextUtils.isEmpty(bean.description) ? "" : Html.fromHtml(bean.description));
        // For example, an itemCount of 12 shows "共 12 题".
        tvCount.setText(String.format("共 %d 题", bean.itemCount));
        if (bean.latestResult == null) {
            tvResult.setText("尚未作答");
            tvReport.setVisibility(View.GONE);
            tvParse.setVisibility(View.GONE);
            tvStart.setText("开始" + getKindName());
        } else {
            tvResult.setText("最近结果：" + statusText(bean.latestResult.status, bean.latestResult.passedStatus));
            tvParse.setVisibility(View.VISIBLE);
            tvStart.setText("再做一次");
            // The report line keeps whatever it showed before until setHomeworkReport or
            // setHomeworkReportError arrives.
            loadReport(bean.latestResult.id);
        }
    }

    /**
     * The report of a homework sheet; the homework id fills the report's first id slot.
     */
    protected void loadReport(int resultId) {
        // mMediaId goes first, and resultId is passed for both remaining arguments.
        mReportPresenter.getHomeworkResultReport(mMediaId, resultId, resultId);
    }

    @Override
    public void setSummaryError() {
        showToast(R.string.request_failed);
    }

    @Override
    public void setHomeworkStatus(Integer status) {
    }

    @Override
    public void setHomeworkReport(HWReportBean bean) {
        // Counts one point per sub-question where a question has sub-questions, otherwise one for
        // the question itself. For example, a plain right question plus a group of three
        // sub-questions with two right gives 3 / 4.
        int total = 0;
        int right = 0;
        if (bean.getItems() != null) {
            for (HWQuestionItemResultBean item : bean.getItems()) {
                if (item.getItems() != null && !item.getItems().isEmpty()) {
                    for (HWQuestionItemResultBean sub : item.getItems()) {
                        total++;
                        // Only the status "right" counts; any other value, or null, counts as
                        // wrong.
                        right += "right".equals(sub.getStatus()) ? 1 : 0;
                    }
                } else {
                    total++;
                    right += "right".equals(item.getStatus()) ? 1 : 0;
                }
            }
        }
        tvReport.setVisibility(View.VISIBLE);
        tvReport.setText(String.format("答对 %d / %d 题", right, total));
    }

    @Override
    public void setHomeworkReportError() {
        // A failed report hides the line instead of showing an older count.
        tvReport.setVisibility(View.GONE);
    }

    /**
     * Order matters: a sheet that is being reviewed or not yet handed in is shown that way
     * whatever its passedStatus. Any other status with passedStatus "good" gives 合格, and an
     * unknown passedStatus gives 已完成.
     */
    private static String statusText(String status, String passedStatus) {
        if ("reviewing".equals(status)) {
            return "待批阅";
        }
        if ("doing".equals(status)) {
            return "未交卷";
        }
        if ("passed".equals(passedStatus) || "good".equals(passedStatus) || "excellent".equals(passedStatus)) {
            return "合格";
        }
        if ("unpassed".equals(passedStatus)) {
            return "不合格";
        }
        return "已完成";
    }
}
