/*
 * Loads the test paper info for the task and shows it. On start, it asks the school to open an
 * answer sheet and hands that sheet to both a question list fragment and TestpaperActivity. mInfo
 * is the shared state: showInfo sets it and the result button reads it. Coming back from the
 * answer screen recreates the activity, so the info and any new latest result are fetched again.
 * Every request's Subscription is collected in mSubscriptions and cancelled in onDestroy.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Intro of a test paper task (name, description, questions, time limit, score and the latest
 * result). "开始考试" opens an answer sheet on the school, lists its questions and answers them in
 * TestpaperActivity.
 */
public class TestpaperIntroActivity extends BaseActivity<IBasePresenter> {

    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private TestpaperInfo mInfo;
    private final ITestpaperService mTestpaperService = new TestpaperServiceImpl();
    private final ArrayList<Subscription> mSubscriptions = new ArrayList<>();

    private TextView tvName;
    private TextView tvDescription;
    private TextView tvInfo;
    private TextView tvStart;
    private TextView tvResult;

    public static void launch(Activity activity, CourseTaskBean courseTask, CourseProject courseProject) {
        activity.startActivity(new Intent(activity, TestpaperIntroActivity.class)
                .putExtra("course_task", courseTask)
                .putExtra("course_project", courseProject));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper_intro);
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        mCourseProject = (CourseProject) getIntent().getSerializableExtra("course_project");
        findViewById(R.id.tv_testpaper_back).setOnClickListener(v -> finish());
        tvName = findViewById(R.id.tv_testpaper_name);
        tvDescription = findViewById(R.id.tv_testpaper_desc);
        tvInfo = findViewById(R.id.tv_testpaper_info);
        tvStart = findViewById(R.id.tv_testpaper_start);
        tvResult = findViewById(R.id.tv_testpaper_result);
        tvStart.setOnClickListener(v -> start());
        tvResult.setOnClickListener(v -> {
            // mInfo is null until the info request succeeds, and latestResult is null when nothing
            // was handed in, so taps before then do nothing.
            if (mInfo != null && mInfo.latestResult != null) {
                TestpaperResultActivity.launch(this, mCourseTask, mInfo.latestResult.id);
            }
        });
        // Keyed by the task's media id and task id; on failure only a toast appears and nothing
        // here enables the start button.
        mTestpaperService.getTestpaperInfo(mCourseTask.getMediaId(), mCourseTask.id)
                .subscribe(new SimpleSubscriber<TestpaperInfo>(mSubscriptions) {
                    @Override
                    public void onNext(TestpaperInfo info) {
                        showInfo(info);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        showToast(R.string.request_failed);
                    }
                });
    }

    private void showInfo(TestpaperInfo info) {
        mInfo = info;
        tvName.setText(info.testpaper.name);
        ((TextView) findViewById(R.id.tv_testpaper_bar_title)).setText(info.testpaper.name);
        // A null or empty description gives empty text instead of being passed to Html.fromHtml.
        tvDescription.setText(TextUtils.isEmpty(info.testpaper.description) ? "" : Html.fromHtml(info.testpaper.description));
        // E.g. itemCount 20, score 100.0 and limitedTime 60 show 20 questions, 100 points and a
        // 60-minute limit; a limitedTime of 0 or less takes the no-limit wording.
        tvInfo.setText(String.format("共 %d 题，总分 %s 分，%s", info.testpaper.itemCount, trim(info.testpaper.score),
                info.testpaper.limitedTime > 0 ? "限时 " + info.testpaper.limitedTime + " 分钟" : "不限时"));
        // Start is enabled here, once info has arrived; the result button shows only when a latest
        // result exists.
        tvStart.setEnabled(true);
        tvResult.setVisibility(info.latestResult != null ? View.VISIBLE : View.GONE);
    }

    private static String trim(float score) {
        // Drops a zero fraction: 100.0f gives "100", 92.5f gives "92.5".
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }

    private void start() {
        // Disabled at once so repeated taps cannot open several sheets; only the error path
        // re-enables it, because success leaves for the answer screen and the return recreates the
        // activity.
        tvStart.setEnabled(false);
        mTestpaperService.startTestpaper(mCourseTask.getMediaId(), mCourseTask.id)
                .subscribe(new SimpleSubscriber<HWBean_v3>(mSubscriptions) {
                    @Override
                    public void onNext(HWBean_v3 sheet) {
                        // Copied into an ArrayList because SelectQuestionFragment.newInstance
                        // takes that type; a null item list becomes an empty one, giving an empty
                        // question list.
                        ArrayList<HWQuestionBean_v3> questions = sheet.getItems() == null ? new ArrayList<>() : new ArrayList<>(sheet.getItems());
                        findViewById(R.id.sv_testpaper_intro).setVisibility(View.GONE);
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // response arrives after the activity saved its state, where a plain
                        // commit would throw.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_testpaper_questions, SelectQuestionFragment.newInstance(questions), "questions")
                                .commitAllowingStateLoss();
                        // The same sheet goes along as "sheet" for TestpaperActivity to answer;
                        // REQUEST_DO is the code onActivityResult checks.
                        startActivityForResult(new Intent(TestpaperIntroActivity.this, TestpaperActivity.class)
                                .putExtra("mediaId", mCourseTask.getMediaId())
                                .putExtra("type", mCourseTask.type)
                                .putExtra("course_project", mCourseProject)
                                .putExtra("course_task", mCourseTask)
                                .putExtra("sheet", sheet), HomeworkSummaryActivity.REQUEST_DO);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        tvStart.setEnabled(true);
                        // The school's message is shown when present, otherwise the generic
                        // failure text.
                        showToast(error.message != null ? error.message : getString(R.string.request_failed));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from answering: the intro again, with the latest result once the sheet was handed in.
        if (requestCode == HomeworkSummaryActivity.REQUEST_DO) {
            // This runs for any resultCode, including a cancelled answer screen.
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
