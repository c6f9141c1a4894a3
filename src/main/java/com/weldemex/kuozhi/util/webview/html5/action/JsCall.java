/*
 * Handles the page's phone-call request. It registers itself on the activity lifecycle, posts a
 * HandleResult on RxBus, reads the number from the JSON payload and then asks for CALL_PHONE on
 * the UI thread. If permission is granted, the dialer opens with the number; if it is refused, a
 * dialog offers the app's permission settings. The subscription is kept in mDisposable so that the
 * ON_DESTROY callback can dispose it.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.webview.html5.JsCallEntity;
import com.weldemex.kuozhi.module.school.dao.helper.AppSettingUtils;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

public class JsCall extends JsAction implements LifecycleObserver {

    private RxPermissions mRxPermissions;

    private Disposable mDisposable;

    public static final String ACTION = "kuozhi_call";

    @Override
    protected void handleAction(AppCompatActivity activity, String json) {
        // Registering as an observer comes first, so onDestroy will fire for this instance even if
        // the activity is destroyed while the permission prompt is still open.
        activity.getLifecycle().addObserver(this);

        HandleResult handleResult = new HandleResult();
        handleResult.setData(new JsCall());

        RxBus.getInstance().post(handleResult);

        JsCallEntity params = new Gson().fromJson(json, JsCallEntity.class);
        call(activity, params.getData().getNumber());
    }

    private void call(AppCompatActivity activity, String number) {
        mRxPermissions = new RxPermissions(activity);
        // The request is subscribed inside runOnUiThread, and mDisposable is only assigned when
        // that runnable runs, so onDestroy skips disposal while it is still null.
        activity.runOnUiThread(() ->  mDisposable = mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent makeCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                activity.startActivity(makeCall);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("请求电话权限");
                builder.setPositiveButton("去设置", (dialog, which) -> AppSettingUtils.launchPermissionSetting());
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        }));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
