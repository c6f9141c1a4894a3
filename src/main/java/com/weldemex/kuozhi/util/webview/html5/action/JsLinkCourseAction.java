/*
 * Opens the course-set screen for the courseId in the page's message; no result is returned to the
 * page.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsCourse;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLinkCourseAction extends JsAction<JsMessage<JsCourse>> {

    public static final String ACTION = "kuozhi_course";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsCourse> message) {
        // The course id comes straight from message data, which must be present.
        CourseSetActivity.launchCourse(activity, message.getData().courseId);
    }
}
