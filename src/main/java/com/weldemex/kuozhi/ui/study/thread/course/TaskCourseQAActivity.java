/*
 * Opens the course Q&A screen as a discussion task. launch packs the task flag, ids, task and
 * project into an Intent, and initData reads them back after the parent's setup; initView relies
 * on those fields. initView builds a task-finish helper only when the flag, task and project are
 * all present, and whenever a task is present it attaches a floating view and records study
 * history. The helper's listener writes each reported result into mCourseTask. An OK activity
 * result either asks the helper to finish a pending discuss task or posts a sticky TASK_FINISH
 * event directly.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper.FloatViewManager;

import org.greenrobot.eventbus.EventBus;

public class TaskCourseQAActivity extends CourseQAActivity {

    private boolean            isDiscussTask = false;
    public static final String IS_DISCUSS_TASK = "is_discuss_task";
    private CourseTaskBean mCourseTask;
    private CourseProject  mCourseProject;
    private TaskFinishHelper mTaskFinishHelper;
    private FloatViewManager mFloatViewManager;

    /**
     * courseProjectId travels under the key "lessonId" and courseId under "courseId", while the
     * task and project go in as Serializable extras that initData casts back.
     */
    public static void launch(Context mContext, int courseProjectId, int courseId, CourseTaskBean courseTaskBean, CourseProject courseProject){
        Intent intent = new Intent();
        intent.putExtra(IS_DISCUSS_TASK, true);
        intent.putExtra("lessonId", courseProjectId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("course_task", courseTaskBean);
        intent.putExtra("course_project", courseProject);
        intent.setClass(mContext, TaskCourseQAActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to false, so an Intent built without this flag never takes the finish-helper
        // path in initView or onActivityResult.
        isDiscussTask = getIntent().getBooleanExtra(IS_DISCUSS_TASK, false);
        // Each cast yields null when its extra is absent; initView checks for null before building
        // anything from these fields.
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        mCourseProject = (CourseProject) getIntent().getSerializableExtra("course_project");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.course_discuss_group));
        // Without all three values mTaskFinishHelper stays null, and both the float view callback
        // and onActivityResult test for that.
        if (isDiscussTask && mCourseTask != null && mCourseProject != null) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setType("discuss")
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper() {

                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            // The result is copied first so the event and the dialog both see the
                            // finished state. Sticky so a subscriber that registers after this
                            // dialog opens still receives the updated task.
                            mCourseTask.result = taskEvent.result;
                            EventBus.getDefault().postSticky(
                                    new MessageEvent<>(mCourseTask, TaskFinishHelper.TASK_FINISH)
                            );
                            TaskFinishDialog
                                    .newInstance(taskEvent, mCourseTask, mCourseProject)
                                    .show(TaskCourseQAActivity.this.getSupportFragmentManager(), "TaskFinishDialog");
                        }

                        @Override
                        public void onFinish(TaskEvent taskEvent) {
                            // Only the result is recorded here; unlike onShowFinishDialog, no
                            // event is posted and no dialog opens.
                            mCourseTask.result = taskEvent.result;
                        }
                    })
                    .build(this);
            mTaskFinishHelper.onInvoke(this);
        }
        // The float view and study history need only the task, so they run even when the discuss
        // flag or project is missing.
        if (mCourseTask != null) {
            initFloatView();
            UserHelper.upStudyHistory(mCourseTask.id);
        }
    }

    /**
     * mCourseTask is dereferenced without a null check, so this runs only safely when a
     * course_task extra was passed; initView calls it only when that extra is present.
     */
    private void initFloatView() {
        mFloatViewManager = FloatViewManager
                .newInstance(this, mCourseProjectId, mCourseTask.id)
                .attach(() -> {
                    // With no helper the callback reports false, so the float view is set to the
                    // unfinished state and the caller sees false.
                    boolean taskFinish = mTaskFinishHelper != null && mTaskFinishHelper.finish();
                    mFloatViewManager.changeTaskStatus(taskFinish);
                    return taskFinish;
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the task state and the float view untouched.
        if (resultCode == Activity.RESULT_OK) {
            // The helper is used only for a discuss-typed task that is not yet finished; any other
            // OK result falls to the else branch.
            if (isDiscussTask && mTaskFinishHelper != null && mCourseTask != null && !mCourseTask.isFinished() && "discuss".equals(mCourseTask.type)) {
                mTaskFinishHelper.stickyFinish();
                if (mFloatViewManager != null) {
                    mFloatViewManager.changeTaskStatus(true);
                }
            } else {
                // mCourseTask is posted as it currently stands, without the float view being
                // updated.
                EventBus.getDefault().postSticky(
                        new MessageEvent<>(mCourseTask, TaskFinishHelper.TASK_FINISH)
                );
            }
        }
    }
}
