/*
 * Parsed page call with a nested data object. getData and getNumber each return null when their
 * field is missing.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_call: {"data": {"number": "..."}}, the phone number to dial.
 */
public class JsCallEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String number;

        public String getNumber() {
            return number;
        }
    }
}
