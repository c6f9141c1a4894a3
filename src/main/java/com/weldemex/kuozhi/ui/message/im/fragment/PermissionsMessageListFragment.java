/*
 * Keeps the chat input area blocked until both audio recording and camera permissions are granted.
 * initView places a 50dp-high view with no content over the input container, and any touch on it
 * calls checkPermissions. That method asks for both permissions at once through RxPermissions. If
 * both are granted, the overlay is removed. Otherwise a dialog offers to open settings or cancel,
 * and either choice closes the hosting activity.
 */
package com.weldemex.kuozhi.ui.message.im.fragment;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.module.school.dao.helper.AppSettingUtils;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import utils.ConvertUtils;

public class PermissionsMessageListFragment extends MessageListFragment {

    protected ViewGroup mInputView;
    protected View      mMaskView;

    protected boolean permissionGranted;

    private Disposable    mDisposable;
    private RxPermissions mRxPermissions;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mInputView = (ViewGroup) view.findViewById(R.id.message_input_view);
        // Overlay that intercepts touches on the input area until permissions are granted
        mMaskView = new View(getContext());
        mInputView.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50)));
        // Returning false leaves the event unconsumed. Every touch that reaches the mask starts a
        // fresh permission request.
        mMaskView.setOnTouchListener((v, event) -> {
            checkPermissions();
            return false;
        });
    }

    public void checkPermissions() {
        // A new RxPermissions bound to this fragment is created on each call, and mDisposable is
        // replaced each time.
        mRxPermissions = new RxPermissions(this);

        // The combined request emits one Permission result, whose granted flag is true only when
        // both permissions are granted.
        mDisposable = mRxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        ESAlertDialog.newInstance("提示",
                                getString(R.string.permission_camera_or_record_audio),
                                "去设置", "取消")
                                .setMessageGravity(Gravity.LEFT)
                                .setCancelListener((dialog)->{
                                    dialog.dismiss();
                                    // Finishing the activity means the chat screen is not usable
                                    // without the permissions.
                                    getActivity().finish();
                                })
                                .setConfirmListener((dialog)->{
                                    dialog.dismiss();
                                    getActivity().finish();
                                    AppSettingUtils.launchPermissionSetting();
                                }).show(getFragmentManager(), "dialog");
                    } else {
                        // After removal, touches no longer reach the mask, so touching the input
                        // area stops triggering this check.
                        mInputView.removeView(mMaskView);
                    }
                });
    }
}
