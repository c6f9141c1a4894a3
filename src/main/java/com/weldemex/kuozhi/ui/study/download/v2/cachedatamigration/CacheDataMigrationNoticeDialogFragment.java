/*
 * Shows a centered notice before cache data migration that cannot be dismissed, so the only way
 * forward is the tvOk button. Pressing the button first checks network connectivity, then requests
 * write-external-storage permission through RxPermissions. If permission is granted, the notice
 * closes and CacheDataMigrationingDialogFragment is shown. If it is refused, a toast asks the user
 * to grant the storage permission.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.clean.BaseDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 用于缓存数据迁移
 * <p>
 * 迁移开始通知
 */
public class CacheDataMigrationNoticeDialogFragment extends BaseDialogFragment<CacheDataMigrationNoticeContract.Presenter> implements CacheDataMigrationNoticeContract.View {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Window settings are applied in onStart because the dialog and its window exist by then.
        // getDialog must be non-null at this point.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // A fully transparent window background lets only the inflated layout's own shape show,
        // without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Blocking both outside touches and the back key forces the user to go through the tvOk
        // button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_cache_data_migration_notice, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    public void show(FragmentManager fragmentManager) {

        // The simple class name is used as the fragment tag.
        super.show(fragmentManager, getClass().getSimpleName());
    }

    @OnClick(R.id.tvOk)
    public void onViewClicked() {

        // Without a connection the method shows a toast asking the user to check the network and
        // returns before any permission prompt.
        if (!NetworkUtils.isConnected()) {
            showToast("请检查网络链接后重试");
            return;
        }

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.
                request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .
                        subscribe(aBoolean ->
                        {
                            if (aBoolean) {
                                // The notice is closed before the next dialog is shown, so only
                                // one migration dialog is on screen, using the same fragment
                                // manager.
                                close();
                                new CacheDataMigrationingDialogFragment().show(getFragmentManager());
                            } else {
                                showToast("请先同意SD卡读写权限～");
                            }
                        });
    }
}
