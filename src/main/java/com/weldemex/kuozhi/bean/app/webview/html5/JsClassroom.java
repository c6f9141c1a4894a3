/*
 * Holds the classroom id read from the page call's data.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_classroom: {"data": {"classroomId": 1}}.
 */
public class JsClassroom {

    public int classroomId;
}
