/*
 * Shows the outcome of a cached-data migration in a centered dialog that cannot be cancelled,
 * choosing the icon, colors, message and buttons from the integer status passed to newInstance.
 * onActivityCreated reads the status from the arguments, bumps the shared errorCount on plain
 * failures and then records a tracking event. The OK button closes the dialog and, depending on
 * status, either posts event 45 or reopens the migration progress dialog for another attempt. The
 * delete button clears the cached source through CacheDataMigrationManager and closes the dialog
 * once that finishes or fails.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.clean.BaseDialogFragment;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.TrackCustomEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 数据迁移结果弹窗：0.迁移失败，可重新迁移或清除数据；1.迁移失败，可重新下载缓存课件；2.数据已清除；3.迁移成功。
 */
public class CacheDataMigrationResultDialogFragment extends BaseDialogFragment<CacheDataMigrationFinishContract.Presenter> implements CacheDataMigrationFinishContract.View {

    public static final int SUCCESS = 3;
    public static final int FAIL_CLEAR_AUTO = 1;
    public static final int FAIL_CLEAR = 2;
    public static final int FAIL_RESTART = 0;
    public static final String KEY_STATUS = "KEY_STATUS";
    @BindView(R.id.ivStatus)
    ESNewIconView ivStatus;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    private int status;

    /**
     * Stores the status under KEY_STATUS in the arguments, so the framework restores it with the
     * fragment and onActivityCreated can read it back; callers pass one of the four constants
     * above.
     */
    public static CacheDataMigrationResultDialogFragment newInstance(int state) {
        CacheDataMigrationResultDialogFragment cacheDataMigrationResultDialogFragment = new CacheDataMigrationResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, state);
        cacheDataMigrationResultDialogFragment.setArguments(bundle);
        return cacheDataMigrationResultDialogFragment;
    }

    /**
     * Static, so it counts fallback-branch failures across every instance of this dialog for the
     * life of the process; it rises by one per such display until it reaches 3 and then stays
     * there.
     */
    public static int errorCount = 0;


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
        // -1 is MATCH_PARENT, so the dialog spans the full screen width; the transparent window
        // background leaves only the inflated layout visible.
        lp.width = -1;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor a touch outside dismisses the dialog, so the user must leave
        // through tvOk or tvDelete.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_cache_data_migration_result, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        status = getArguments().getInt(KEY_STATUS);
        // Used only for the per-user preference flag in the success branch.
        int userId = ApiTokenUtils.getUserInfo().id;
        if (status == SUCCESS) {
            ivStatus.setText(getString(R.string.new_font_migration_suc));
            ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_ok));
            // A flag value of 1 selects the longer message saying some linked data could not be
            // migrated because the online course catalog changed; the flag is removed at once, so
            // that note appears only on the first success dialog after it was set.
            if (SharedPrefsHelper.getMigrationNotFoudHttpErrorStatus(userId) == 1) {
                SharedPrefsHelper.removeMigrationNotFoudHttpErrorStatus(userId);
                tvDes.setText("因线上课程目录已被更改，部分关联数据无法迁移，后续您可以下载其他相关课程");
            } else {
                tvDes.setText("感谢您的耐心等待，迁移已完成");
            }
            tvOk.setText("开始学习");
            tvDelete.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else if (status == FAIL_CLEAR) {
            ivStatus.setText(getString(R.string.new_font_migration_suc));
            ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_ok));
            tvDes.setText("数据已清除，您可以重新下载缓存课件");
            tvOk.setText("开始学习");
            tvDelete.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else if (status == FAIL_CLEAR_AUTO) {
            ivStatus.setText(getString(R.string.new_font_migration_fail));
            ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_delete));
            tvDes.setText("数据迁移失败，您可以重新下载缓存课件");
            tvOk.setText("开始学习");
            tvDelete.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            if (errorCount < 3) {
                errorCount++;
                tvDes.setText("数据迁移失败，请重新尝试或清除数据。");
            } else {
                tvDes.setText("您尝试的次数过多，建议联系网校处理。");
            }
            ivStatus.setText(getString(R.string.new_font_migration_fail));
            ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_delete));
            tvOk.setText("重新开始");
            tvDelete.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        trackCustomEvent();
    }

    /**
     * Sends cache_data_migration_suc with value "3" on success, otherwise
     * cache_data_migration_fail with the status and errorCount joined by "==>"; because it runs
     * after the counter was bumped, the first plain failure sends "0==>1", while a FAIL_CLEAR_AUTO
     * display sends "1==>" plus the unchanged count.
     */
    private void trackCustomEvent() {
        String event;
        String key;
        String value;
        if (status == SUCCESS) {
            event = "cache_data_migration_suc";
            key = "status";
            value = "" + status;
        } else {
            event = "cache_data_migration_fail";
            key = "status";
            value = status + "==>" + errorCount;
        }
        new TrackCustomEvent
                .Builder()
                .setContext(getContext())
                .setEvent(event)
                .setKey(key)
                .setValue(value)
                .build()
                .track();
    }

    public void show(FragmentManager fm) {

        super.show(fm, getClass().getSimpleName());
    }

    @OnClick(R.id.tvOk)
    public void onViewClicked() {
        // Closes first in every case; FAIL_CLEAR and FAIL_CLEAR_AUTO do nothing more, SUCCESS
        // posts event 45, and FAIL_RESTART opens a fresh progress dialog that immediately starts
        // another migration attempt.
        close();
        if (status == SUCCESS) {
            EventBus.getDefault().post(new MessageEvent<>(45));
        } else if (status == FAIL_RESTART) {
            new CacheDataMigrationingDialogFragment().show(getFragmentManager());
        }
    }

    @OnClick(R.id.tvDelete)
    public void onTvDeleteClicked() {
        // Shows a loading dialog when the subscription starts; each onNext posts the same event 45
        // as a successful OK click, and completion and error both hide the loader and close this
        // dialog, so a failed clear shows no separate message.
        new CacheDataMigrationManager().clearSource(new rx.Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("");
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                close();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                close();
            }

            @Override
            public void onNext(Object o) {
                EventBus.getDefault().post(new MessageEvent<>(45));
            }
        });
    }
}
