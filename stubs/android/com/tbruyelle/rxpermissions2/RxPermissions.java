// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions, not served; RxJava 2): answers
// from the Activity's real permission state (checkSelfPermission) at subscription time; no system
// dialog is shown, so whatever the device (or a test through Robolectric's shadow) has granted decides.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    private Activity activity() {
        return mActivity != null ? mActivity : mFragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One answer: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Given no permissions, this emits true and requestEachCombined emits a granted Permission
        // with an empty name; RxPermissions throws IllegalArgumentException when given none.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * One combined Permission: granted when every permission is granted.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            boolean rationale = false;
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    granted = false;
                    rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity(), permission);
                }
            }
            return new Permission(TextUtils.join(", ", permissions), granted, rationale);
        });
    }
}
