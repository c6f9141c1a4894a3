/*
 * Fetches a graded sheet by the result id from the launch extras. It then builds one long text: a
 * header with state, score and right/total counts, followed by one block per leaf question. A
 * second request, started from the first one's success, fetches the test paper info only to set
 * the title.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWQuestionFragment;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.Collections;

/**
 * A handed-in test paper sheet: its state, score and how many questions were right, then each
 * question with the user's answer, the right one and its grade.
 */
public class TestpaperResultActivity extends BaseActivity<IBasePresenter> {

    public static void launch(Context context, CourseTaskBean courseTask, int resultId) {
        context.startActivity(new Intent(context, TestpaperResultActivity.class)
                .putExtra("course_task", courseTask)
                .putExtra("result_id", resultId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper_result);
        findViewById(R.id.tv_testpaper_result_back).setOnClickListener(v -> finish());
        TextView tvResult = findViewById(R.id.tv_testpaper_result_text);
        // A missing result_id extra reads as 0.
        new TestpaperServiceImpl().getTestpaperResult(getIntent().getIntExtra("result_id", 0))
                .subscribe(new SimpleSubscriber<HWBean_v3>() {
                    @Override
                    public void onNext(HWBean_v3 sheet) {
                        // Uses the sheet's test id with 0 as the second id; if this request fails,
                        // only the title is left unset.
                        new TestpaperServiceImpl().getTestpaperInfo(sheet.getTestId(), 0).subscribe(new SimpleSubscriber<TestpaperInfo>() {
                            @Override
                            public void onNext(TestpaperInfo info) {
                                ((TextView) findViewById(R.id.tv_testpaper_result_title)).setText(info.testpaper.name);
                            }
                        });
                        int total = 0;
                        int right = 0;
                        StringBuilder answers = new StringBuilder();
                        if (sheet.getItems() != null) {
                            for (HWQuestionBean_v3 q : sheet.getItems()) {
                                // total counts top-level questions, and right counts those whose
                                // own result status is "right"; sub-questions are not counted
                                // separately.
                                total++;
                                if (q.getResult() != null && "right".equals(q.getResult().status)) {
                                    right++;
                                }
                                // A question with sub-items lists each sub-item, all under the
                                // parent's number, and one without sub-items lists itself. E.g.
                                // question 3 with sub-items a and b gives two blocks, both
                                // numbered 3. A non-null but empty item list gives no block.
                                for (HWQuestionBean_v3 leaf : q.getItems() != null ? q.getItems() : Collections.singletonList(q)) {
                                    QuestionType type = QuestionType.value(leaf.getType());
                                    // A leaf without a result passes null to formatAnswer for the
                                    // user's answer and to statusName for the grade.
                                    answers.append(String.format("\n%d. %s\n你的答案：%s    正确答案：%s    %s", total,
                                            Html.fromHtml(HWQuestionFragment.blanks(leaf.getStem())).toString().trim(),
                                            HWQuestionFragment.formatAnswer(type, leaf.getResult() == null ? null : leaf.getResult().answer),
                                            HWQuestionFragment.formatAnswer(type, leaf.getAnswer()),
                                            HWQuestionFragment.statusName(leaf.getResult() == null ? null : leaf.getResult().status)));
                                }
                            }
                        }
                        // A sheet still being reviewed shows the pending label whatever its passed
                        // status; otherwise only passedStatus "passed" counts as a pass, and any
                        // other value, null included, as a fail.
                        String state = "reviewing".equals(sheet.getStatus()) ? "待批阅"
                                : ("passed".equals(sheet.getPassedStatus()) ? "合格" : "不合格");
                        float score = sheet.getScore();
                        // The score drops a zero fraction, as in the intro. E.g. 7 right of 10
                        // with score 70.0 gives a header with 70 and 7 / 10, followed by the
                        // question blocks.
                        tvResult.setText(String.format("%s，得分 %s 分，答对 %d / %d 题", state,
                                score == (int) score ? String.valueOf((int) score) : String.valueOf(score), right, total) + answers);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        showToast(R.string.request_failed);
                    }
                });
    }
}
