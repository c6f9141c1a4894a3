/*
 * Lets the page take a new photo with the camera. After the same parse and minimum-size checks as
 * gallery selection, it requests storage and camera permission together on the UI thread. With
 * permission it creates a temporary file, passes its Uri as the capture output and starts the
 * camera for REQUEST_CODE. In an HTML5WebViewActivity it also hands the file to the activity so
 * the result handler can find the photo. The permission subscription is disposed on ON_DESTROY.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.webview.html5.JsParam;
import com.weldemex.kuozhi.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.kuozhi.module.school.dao.helper.AppSettingUtils;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.util.webview.html5.exception.PhotoParamsErrorException;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * 拍照获取照片快捷处理方式
 */
public class JsTakePhoto extends JsMediaAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_take_photo";

    /**
     * This code marks the camera result and differs from the gallery action's 10002.
     */
    public static final int REQUEST_CODE = 10001;

    private RxPermissions mRxPermissions;

    private Disposable mDisposable;

    @Override
    protected void handleAction(AppCompatActivity activity, String json) {
        // super runs first so that mActivity is set before sendImage is called with the captured
        // file.
        super.handleAction(activity, json);
        activity.getLifecycle().addObserver(this);

        try {
            mJsParam = new Gson().fromJson(json, JsParam.class);
        } catch (Exception e) {
            // A payload that fails to parse is reported through handleError, tagged with
            // JsTakePhoto.class, and no permission is requested.
            handleError(JsTakePhoto.class, activity, e);
            return;
        }

        // The rule is the same as for gallery selection: each side must be at least 100, so 120 by
        // 80 is rejected.
        if (mJsParam.getData().getHeight() < 100 || mJsParam.getData().getWidth() < 100) {
            handleError(JsPhotoEntity.class, activity, new PhotoParamsErrorException("width或height 不能小于 100"));
            return;
        }

        mRxPermissions = new RxPermissions(activity);

        // requestEachCombined emits one Permission for both requests together, and it is granted
        // only when storage and camera are both allowed.
        activity.runOnUiThread(() ->  mDisposable = mRxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                openCamera(activity);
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

    private void openCamera(AppCompatActivity activity) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle ACTION_IMAGE_CAPTURE, a toast is shown and nothing is started.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException is only printed; the file then stays null, which leads to the
                // not-exist toast below.
                photoFile = FileUtils.createTmpFile(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null && photoFile.exists()) {
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is APPLICATION_ID, read from BuildConfig by reflection,
                    // followed by ".fileprovider", and it must match the provider declared for the
                    // app.
                    String authority = getBuildConfigValue(activity, "APPLICATION_ID").toString() + ".fileprovider";
                    fileUri = FileProvider.getUriForFile(activity, authority, photoFile);
                } else {
                    fileUri = Uri.fromFile(photoFile);
                }
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                activity.startActivityForResult(captureIntent, REQUEST_CODE);
                // The file is handed over right after launch; the camera result arrives later, so
                // the activity already holds the file when it reads the photo.
                if ( activity instanceof HTML5WebViewActivity) {
                    ((HTML5WebViewActivity) activity).setCameraFile(photoFile);
                }
            } else {
                Toast.makeText(activity, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads a public static field from the app's BuildConfig class, which it finds as the package
     * name plus ".BuildConfig". If the class or field is missing or inaccessible, it prints the
     * stack trace and returns null.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
