/*
 * Runs the cached-data migration behind a progress dialog that cannot be cancelled.
 * onActivityCreated creates the presenter and starts a migration at once; the presenter's
 * callbacks then move the progress bar forward, hand success to the result dialog after a
 * one-second pause, or handle failure. What failure does depends on the stored migration status
 * for the current user. When that status equals 2, the dialog stays open in an error state whose
 * text exits the app on click; otherwise it closes and opens the FAIL_RESTART result dialog.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.clean.BaseDialogFragment;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.kuozhi.util.TrackCustomEvent;

public class CacheDataMigrationingDialogFragment extends BaseDialogFragment<CacheDataMigrationingContract.Presenter> implements CacheDataMigrationingContract.View {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvProgressInfo)
    TextView tvProgressInfo;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Set in onActivityCreated from the user service and used to look up the migration status on
     * failure and on error clicks.
     */
    int mUserId;

    private IUserService mUserService = new UserServiceImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = -1;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_cache_data_migrationing, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUserId = mUserService.getUserInfo().id;
        mPresenter = new CacheDataMigrationingPresenter(this);
        // Migration starts as soon as the view is ready, so showing this dialog is enough to begin
        // an attempt.
        mPresenter.startMigration();
        // Exits the app when the status is 2 at click time; otherwise it restores the normal
        // styling and starts a new attempt with another presenter subscription.
        tvError.setOnClickListener(view -> {
            if (CacheDataMigrationManager.getMigrationStatus(mUserId) == 2) {
                AppUtils.exitApp();
            } else {
                showNormalView();
                mPresenter.startMigration();
            }
        });
    }

    /**
     * 展示视图
     */
    public void show(FragmentManager fm) {
        super.show(fm, getClass().getSimpleName());
        // A start event is tracked on every show call, including each retry opened from the result
        // dialog.
        new TrackCustomEvent
                .Builder()
                .setContext(getContext())
                .setEvent("cache_data_migration_start")
                .build()
                .track();
    }

    @Override
    public void migrationing(CacheDataMigrationHelper.ProgressInfo startMigrationInfo) {
        // Progress only moves forward: with the bar at 40, an update of 35 is ignored, while one
        // of 60 sets both the bar and the percent text.
        if (startMigrationInfo.progress > progressBar.getProgress()) {
            progressBar.setProgress(startMigrationInfo.progress);
            tvProgress.setText(startMigrationInfo.progress + "%");
        }
    }

    @Override
    public void migrationSuc() {
        // Leaves the final progress on screen for 1000 ms before closing and showing the SUCCESS
        // result dialog.
        new Handler().postDelayed(() -> {
            close();
            CacheDataMigrationResultDialogFragment.newInstance(CacheDataMigrationResultDialogFragment.SUCCESS).show(getFragmentManager());
        }, 1000);
    }

    @Override
    public void migrationFail(String msg) {
        // The failure message is written before the branch, but only the status-2 path keeps this
        // dialog open to show it.
        tvProgressInfo.setText(msg);
        if (CacheDataMigrationManager.getMigrationStatus(mUserId) == 2) {
            showErrorAndDeleteView();
        } else {
            showErrorView();
        }
    }

    /**
     * 显示正常时的view
     */
    private void showNormalView() {
        // Reverses showErrorAndDeleteView: normal progress drawable and text color, notice shown,
        // error text hidden.
        progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.download_progress_drawable_green_gray));
        tvProgress.setTextColor(ColorUtils.string2Int("#03c777"));
        tvNotice.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    /**
     * 显示迁移失败提示
     */
    private void showErrorView() {
        close();
        CacheDataMigrationResultDialogFragment.newInstance(
                CacheDataMigrationResultDialogFragment.FAIL_RESTART).show(getFragmentManager());
    }

    /**
     * 显示迁移失败提示
     */
    private void showErrorAndDeleteView() {
        progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.download_progress_drawable_gray_gray));
        tvProgress.setTextColor(ColorUtils.string2Int("#999999"));
        tvNotice.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText("数据迁移失败，您可以重新下载缓存课件，点击退出");
    }
}
