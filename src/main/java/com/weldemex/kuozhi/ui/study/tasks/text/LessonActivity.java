/*
 * Reads the lesson id, task, course and membership flag from the intent extras and sets the title.
 * For members it wires the finish button, then it loads the lesson content by id. setFinishButton
 * drives the button's look: it is called once with the task's stored finished flag, and again with
 * true when the finish helper reports completion. The content request's subscription is kept in
 * mSubscriptions and cancelled in onDestroy.
 */
package com.weldemex.kuozhi.ui.study.tasks.text;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The "LessonActivity" plugin: a text (or document) task. Shows the task's title and its HTML
 * content as the school's lesson endpoint serves it, with the finish button for course members.
 */
public class LessonActivity extends BaseActivity<IBasePresenter> {

    TextView mBack;
    TextView mTitle;
    TextView mTaskFinish;
    TextView mContent;

    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private TaskFinishHelper mTaskFinishHelper;
    private final ITaskService mTaskService = new TaskServiceImpl();
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_toolbar_title);
        mTaskFinish = findViewById(R.id.tv_finish_task);
        mContent = findViewById(R.id.tv_lesson_content);

        Bundle extras = getIntent().getExtras();
        // Extras are read without null checks, so the launcher must supply "course_task", and
        // "course" for members, because the member branch and setFinishButton read mCourseProject.
        int lessonId = extras.getInt("lessonId");
        mCourseTask = (CourseTaskBean) extras.getSerializable("course_task");
        mCourseProject = (CourseProject) extras.getSerializable("course");
        boolean isMember = extras.getBoolean("member_state");

        mTitle.setText(mCourseTask.title);
        mBack.setOnClickListener(v -> finish());

        // Non-members get INVISIBLE rather than GONE, so the button keeps its layout space.
        if (isMember) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper() {
                        @Override
                        public void onFinishTask() {
                            setFinishButton(true);
                        }
                    })
                    .build(this);
            // The helper receives the activity through onInvoke; a tap then calls finish on it,
            // and only its onFinishTask callback switches the button to the finished look.
            mTaskFinishHelper.onInvoke(this);
            mTaskFinish.setOnClickListener(v -> mTaskFinishHelper.finish());
            setFinishButton(mCourseTask.isFinished());
        } else {
            mTaskFinish.setVisibility(View.INVISIBLE);
        }

        loadContent(lessonId);
    }

    private void loadContent(int lessonId) {
        // Fetched with the app-wide token; the loading dialog shown in onStart is dismissed in
        // onFinish.
        mTaskService.getTask(lessonId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("");
                    }

                    @Override
                    public void onNext(LessonItemBean lessonItem) {
                        // Only String content is used as HTML; a null item, non-String content or
                        // an empty string all show the no-content text.
                        String html = lessonItem != null && lessonItem.content instanceof String
                                ? (String) lessonItem.content : null;
                        if (TextUtils.isEmpty(html)) {
                            mContent.setText(R.string.lesson_no_content);
                        } else {
                            mContent.setText(Html.fromHtml(html));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    private void setFinishButton(boolean finished) {
        mTaskFinish.setVisibility(View.VISIBLE);
        // Finished always gets the first label and the finish background. Unfinished gets the
        // unfinished background, and its label depends on enableFinish: any value other than 1
        // shows the completion-condition label, while 1 shows the same label as finished.
        mTaskFinish.setText(finished ? "学过了" : (mCourseProject.enableFinish != 1 ? "完成条件" : "学过了"));
        mTaskFinish.setBackgroundResource(finished ? R.drawable.task_finish_button_bg : R.drawable.task_unfinish_button_bg);
    }

    @Override
    protected void onDestroy() {
        for (Subscription s : mSubscriptions) {
            s.unsubscribe();
        }
        super.onDestroy();
    }
}
