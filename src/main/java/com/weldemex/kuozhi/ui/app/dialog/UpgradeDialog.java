/*
 * Offers an app update and drives its download through AppDownloadManager. setData turns the
 * upgrade type into a title, button labels and arguments, and type 1 uses the experience wording.
 * Type 3 is forced: it has an empty cancel label and is marked not cancelable. For type 3,
 * onCreate also registers an updater whose callbacks turn the confirm button into a progress bar
 * and a tappable status line. Confirm goes through checkNetwork, which shows a toast when offline,
 * asks first on a non-WiFi connection and otherwise starts the download. onDestroy unregisters the
 * updater.
 */
package com.weldemex.kuozhi.ui.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.helper.AppDownloadManager;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.http.ErrorHelper;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import utils.ToastUtils;

public class UpgradeDialog extends ESAlertDialog {

    private int upgradeType;
    private String apkUrl;
    private String apkVersion;
    private long totalLength;

    private ProgressBar progressBar;
    private TextView tvState;

    private AppDownloadManager.DownloadStatusUpdater mDownloadUpdater;

    /**
     * Type, url and version travel in the arguments, so onCreate reads them back from there rather
     * than from fields set here.
     */
    public static UpgradeDialog setData(int upgradeType, String msg, String apkUrl, String apkVersion) {
        Bundle bundle = new Bundle();
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        String title = 1 == upgradeType ? WeldemexApp.app.getString(R.string.please_experience_new_version) : WeldemexApp.app.getString(R.string.detected_new_version);
        String happyBtn = 1 == upgradeType ? WeldemexApp.app.getString(R.string.go_experience) : WeldemexApp.app.getString(R.string.go_upgrade);

        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("positive_message_id", happyBtn);
        // Type 3 gets an empty negative label, paired with the non-cancelable flags set below.
        bundle.putString("negative_message_id", 3 == upgradeType ? "" : WeldemexApp.app.getString(R.string.talk_later));
        bundle.putInt("type", upgradeType);
        bundle.putString("url", apkUrl);
        bundle.putString("version", apkVersion);
        upgradeDialog.setArguments(bundle);

        if (3 == upgradeType) {
            upgradeDialog.setDialogCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
        return upgradeDialog;
    }

    /**
     * Source-only constants that limit the state argument of setBtnState to these three values
     * under lint checks.
     */
    @IntDef({DownloadState.DOWNLOADING, DownloadState.DOWNLOAD_FINISH, DownloadState.DOWNLOAD_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    private @interface DownloadState {
        int DOWNLOADING = 1;
        int DOWNLOAD_FINISH = 2;
        int DOWNLOAD_ERROR = 3;
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkNetwork is called before dismiss because it may show the 4G prompt through
            // getActivity().
            checkNetwork();
            // type 3 is a forced update: the dialog stays open to show progress
            if (3 != upgradeType) {
                dismiss();
            }
        }
    };

    private View.OnClickListener cancelClickListener = v -> dismiss();

    private View.OnClickListener stateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The status text tells the states apart. After an error it reads
            // download_error_again, and a retry goes through the network check again. Otherwise,
            // as in the finished state showing go_install, startDownload is called directly with
            // the same url and version.
            if (WeldemexApp.app.getString(R.string.download_error_again).equals(tvState.getText().toString())) {
                checkNetwork();
            } else {
                AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upgrade_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the dialog comes from setData.
        upgradeType = getArguments().getInt("type");
        apkUrl = getArguments().getString("url");
        apkVersion = getArguments().getString("version");
        // Only forced updates listen for progress; other types dismiss on confirm and do not show
        // the download here.
        if (3 == upgradeType) {
            initDownloadManager();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        tvState = view.findViewById(R.id.tv_state);

        // Attaches this dialog's own handlers to the inherited confirm and cancel buttons and to
        // the status line.
        mConfirm.setOnClickListener(confirmClickListener);
        mCancel.setOnClickListener(cancelClickListener);
        tvState.setOnClickListener(stateClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDownloadUpdater is set only for type 3. Removing it here pairs with addUpdater in
        // initDownloadManager, so the updater leaves the manager when the dialog is destroyed.
        if (null != mDownloadUpdater) {
            AppDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }

    private void checkNetwork() {
        if (!AppUtil.isNetAvailable(getContext())) {
            ToastUtils.showShort(ErrorHelper.getMessage(8));
            return;
        }
        // On a connection that is not WiFi, a second ESAlertDialog asks before downloading, and
        // only its continue button starts the download.
        if (!AppUtil.isWiFiConnect(getContext())) {
            ESAlertDialog.newInstance(getString(R.string.info), getString(R.string.download_with_4g),
                    getString(R.string.goon), getString(R.string.cancel)).setConfirmListener((fragment) -> {
                fragment.dismiss();
                AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
            }).setCancelListener((dialog) -> dialog.dismiss())
                    .show(getActivity().getSupportFragmentManager(), "isWifiDialog");
        } else {
            AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
        }
    }

    private void initDownloadManager() {
        mDownloadUpdater = new AppDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadReady(DownloadTask downloadTask, BreakpointInfo info) {
                // totalLength is set only here, so the progress percentages rely on downloadReady
                // arriving before downloadProgress.
                totalLength = info.getTotalLength();
            }

            @Override
            public void downloadStart(DownloadTask success) {
                setBtnState(DownloadState.DOWNLOADING, 0);
            }

            @Override
            public void downloadProgress(DownloadTask success, long currentOffset) {
                // Multiplying by 1.0 forces floating-point division so the ratio is not truncated
                // to 0. For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25, shown as
                // 下载中(25%).
                setBtnState(DownloadState.DOWNLOADING, (int) ((currentOffset / (totalLength * 1.0)) * 100));
            }

            @Override
            public void downloadSuccess(DownloadTask success, EndCause cause) {
                setBtnState(DownloadState.DOWNLOAD_FINISH, 100);
            }

            @Override
            public void downloadError(DownloadTask task, EndCause cause) {
                // The error branch of setBtnState ignores the progress value and leaves the bar as
                // it was.
                setBtnState(DownloadState.DOWNLOAD_ERROR, 100);
            }
        };
        AppDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    /**
     * Every state hides the confirm button. tvState is disabled while downloading and enabled on
     * finish or error, which is when stateClickListener can react to taps.
     */
    private void setBtnState(@DownloadState int state, int progress) {
        switch (state) {
            case DownloadState.DOWNLOADING:
                mConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("下载中(" + progress + "%)");
                tvState.setEnabled(false);
                break;
            case DownloadState.DOWNLOAD_FINISH:
                mConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getString(R.string.go_install));
                tvState.setEnabled(true);
                break;
            case DownloadState.DOWNLOAD_ERROR:
                mConfirm.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(WeldemexApp.app.getString(R.string.download_error_again));
                tvState.setEnabled(true);
                break;
            default:
        }
    }
}
