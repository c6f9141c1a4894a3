/*
 * Lets the page pick one image from the gallery. handleAction stores the activity through the base
 * class, parses the JSON into mJsParam and rejects sizes under 100. It then requests
 * WRITE_EXTERNAL_STORAGE on the UI thread. With permission it starts MultiImageSelectorActivity
 * for a result under REQUEST_CODE, which the hosting activity receives. Without it, a dialog
 * offers the app's permission settings. The subscription is disposed on ON_DESTROY.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.webview.html5.JsParam;
import com.weldemex.kuozhi.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.kuozhi.module.school.dao.helper.AppSettingUtils;
import com.weldemex.kuozhi.util.webview.html5.exception.PhotoParamsErrorException;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class JsSelectPhoto extends JsMediaAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_select_photo";

    /**
     * This code marks the gallery result in the activity's onActivityResult and differs from the
     * camera action's 10001.
     */
    public static final int REQUEST_CODE = 10002;

    private RxPermissions mRxPermissions;

    private Disposable mDisposable;

    @Override
    protected void handleAction(AppCompatActivity activity, String json) {
        // super runs first so that mActivity is set before any later sendImage call.
        super.handleAction(activity, json);
        activity.getLifecycle().addObserver(this);

        try {
            // Any parse failure is reported through handleError, tagged with JsSelectPhoto.class,
            // and the action stops.
            mJsParam = new Gson().fromJson(json, JsParam.class);
        } catch (Exception e) {
            handleError(JsSelectPhoto.class, activity, e);
            return;
        }

        // Both sides must be at least 100, so width 100 with height 99 is rejected. This error is
        // tagged with JsPhotoEntity.class, unlike the parse error above.
        if (mJsParam.getData().getHeight() < 100 || mJsParam.getData().getWidth() < 100) {
            handleError(JsPhotoEntity.class, activity, new PhotoParamsErrorException("width 或 height 不能小于 100"));
            return;
        }

        mRxPermissions = new RxPermissions(activity);

        // mDisposable is assigned only when the runnable runs on the UI thread, so onDestroy skips
        // disposal while it is still null.
        activity.runOnUiThread(() ->  mDisposable = mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
               openGalley(activity);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("请求读写权限");
                builder.setPositiveButton("去设置", (dialog, which) -> AppSettingUtils.launchPermissionSetting());
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        }));
    }

    private void openGalley(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // The camera tile is hidden and selection is limited to one image in single mode.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
