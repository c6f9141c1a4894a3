/*
 * Generic page call: action names the call, and T is the shape its data is parsed into.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * A call from the web page: {"action": "kuozhi_...", "data": {...}}.
 */
public class JsMessage<T> {

    private String action;

    private T data;

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
