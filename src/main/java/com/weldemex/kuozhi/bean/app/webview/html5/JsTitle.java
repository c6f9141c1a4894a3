/*
 * Holds the header title string from the page call's data.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_native_header: the title of the native header bar, {"data": {"title": "..."}}.
 */
public class JsTitle {

    public String title;
}
