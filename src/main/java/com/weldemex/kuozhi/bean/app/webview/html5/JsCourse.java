/*
 * Holds the course id read from the page call's data.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_course: {"data": {"courseId": 1}}.
 */
public class JsCourse {

    public int courseId;
}
