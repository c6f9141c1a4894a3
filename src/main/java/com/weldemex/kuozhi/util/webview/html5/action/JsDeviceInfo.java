/*
 * Answers the page's device-info request by filling a JsDeviceEntity from the running system and
 * posting it on RxBus inside a HandleResult; the JSON payload is ignored.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsDeviceEntity;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

/**
 * 获取当前APP客户端信息
 */
public class JsDeviceInfo extends JsAction{

    public static final String ACTION = "kuozhi_device_info";

    @Override
    protected void handleAction(AppCompatActivity activity, String json) {
        HandleResult handleResult = new HandleResult();
        JsDeviceEntity deviceEntity = new JsDeviceEntity();
        deviceEntity.setPlatform("Android");
        // The OS release is prefixed with the platform name, so release "10" becomes "Android 10".
        deviceEntity.setVersion("Android "+ Build.VERSION.RELEASE);
        deviceEntity.setDevice(Build.MODEL);
        // The app version is a fixed literal and is not read from the installed package.
        deviceEntity.setAppVersion("4.6.11");
        handleResult.setData(deviceEntity);
        RxBus.getInstance().post(handleResult);
    }
}
