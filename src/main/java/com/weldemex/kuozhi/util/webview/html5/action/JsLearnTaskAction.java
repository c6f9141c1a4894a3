/*
 * Opens a learning task that the page identifies by course id and task id, using a
 * LessonLearnTaskHelper built around the activity.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsLearnTask;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLearnTaskAction extends JsAction<JsMessage<JsLearnTask>> {

    public static final String ACTION = "kuozhi_learn_task";
    private LessonLearnTaskHelper learnTaskHelper;

    @Override
    protected void handleAction(AppCompatActivity activity,JsMessage<JsLearnTask> message) {
        // Only taskType liveOpen selects the open course mode; every other type, including null,
        // selects normal.
        learnTaskHelper = new LessonLearnTaskHelper.Builder(activity)
                .setCourseMode(message.getData().taskType == JsLearnTask.TaskType.liveOpen ? LessonLearnTaskHelper.CourseMode.open : LessonLearnTaskHelper.CourseMode.normal)
                .build();
        // The helper takes the course id and task id from the same message data that chose the
        // mode.
        learnTaskHelper.toLearnTask(message.getData().courseId, message.getData().taskId);
    }
}
