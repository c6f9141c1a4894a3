/*
 * Shows an error reported by the page as a short toast, built from the message followed by the
 * code.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.bean.app.webview.html5.JsError;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsErrorAction extends JsAction<JsMessage<JsError>>{

    public static final String ACTION = "kuozhi_h5_error";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsError> param) {
        // A message without data is dropped silently and no toast is shown.
        if (param.getData() == null) {
            return;
        }
       // No separator is inserted, so message "fail" with code 500 shows "fail500".
       ToastUtils.showShort(param.getData().getMessage()+param.getData().getCode());
    }
}
