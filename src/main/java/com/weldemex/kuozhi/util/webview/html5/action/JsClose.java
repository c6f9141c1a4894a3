/*
 * Closes the hosting activity when the page sends the close action; the JSON payload is never
 * read.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.util.webview.html5.JsAction;

/**
 * 关闭WebView页面
 */
public class JsClose extends JsAction{

    public static final String ACTION = "kuozhi_close";

    @Override
    protected void handleAction(AppCompatActivity activity,String json) {
        activity.finish();
    }
}
