package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

/**
 * A handed-in test paper sheet: its state and how many questions were right.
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
        new TestpaperServiceImpl().getTestpaperResult(getIntent().getIntExtra("result_id", 0))
                .subscribe(new SimpleSubscriber<HWBean_v3>() {
                    @Override
                    public void onNext(HWBean_v3 sheet) {
                        int total = 0;
                        int right = 0;
                        if (sheet.getItems() != null) {
                            for (HWQuestionBean_v3 q : sheet.getItems()) {
                                total++;
                                if (q.getResult() != null && "right".equals(q.getResult().status)) {
                                    right++;
                                }
                            }
                        }
                        String state = "reviewing".equals(sheet.getStatus()) ? "待批阅"
                                : ("passed".equals(sheet.getPassedStatus()) ? "合格" : "不合格");
                        tvResult.setText(String.format("%s，答对 %d / %d 题", state, right, total));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        showToast(R.string.request_failed);
                    }
                });
    }
}
