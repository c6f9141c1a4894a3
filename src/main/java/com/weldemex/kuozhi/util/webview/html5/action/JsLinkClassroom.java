/*
 * Launches ClassroomActivity with the classroomId from the page's message; nothing is posted back
 * to the page.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsClassroom;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLinkClassroom extends JsAction<JsMessage<JsClassroom>> {

    public static final String ACTION = "kuozhi_classroom";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsClassroom> message) {
        // The message is expected to carry data, because getData() is used directly.
        ClassroomActivity.launch(activity, message.getData().classroomId);
    }
}
