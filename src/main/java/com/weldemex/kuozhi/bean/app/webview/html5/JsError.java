/*
 * Read-only error holder; code is 0 and message null when the page omits them.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_h5_error: an error the page reports, {"data": {"message": "...", "code": ...}}.
 */
public class JsError {

    private String message;

    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
