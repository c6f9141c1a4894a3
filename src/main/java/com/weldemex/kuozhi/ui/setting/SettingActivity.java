/*
 * Binds each settings row to its action in onCreate: the switches read their stored values from
 * the user service and write back on every change, the cache row sizes and empties the app's
 * internal and external cache folders, and the version row shows VERSION_NAME read from
 * BuildConfig by reflection. onResume shows the destroy-account and log-out rows only while a user
 * is logged in. The update check compares the server's version with the running one through
 * isNewer, and log-out always ends in leave, which clears the token and closes the screen.
 */
package com.weldemex.kuozhi.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.dialog.UpgradeDialog;
import com.weldemex.kuozhi.ui.app.qrcode.CaptureActivity;
import com.weldemex.kuozhi.ui.setting.account.DestroyAccountActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.io.File;
import java.util.Locale;

import utils.ToastUtils;

/**
 * The settings screen: scan a learning code, clear the cache, message sound and vibration, playing
 * over the mobile network, update check, account destroy and log out.
 */
public class SettingActivity extends AppCompatActivity {

    private View mScanLayout;
    private TextView mCacheSize;
    private CompoundButton mMsgSound;
    private CompoundButton mMsgVibrate;
    private CompoundButton mOfflineType;
    private TextView mVersion;
    private View mDestroyAccountLayout;
    private View mLogout;

    private final IUserService mUserService = new UserServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mScanLayout = findViewById(R.id.rl_setting_scan);
        mCacheSize = findViewById(R.id.tv_setting_cache_size);
        mMsgSound = findViewById(R.id.sw_setting_msg_sound);
        mMsgVibrate = findViewById(R.id.sw_setting_msg_vibrate);
        mOfflineType = findViewById(R.id.sw_setting_offline_type);
        mVersion = findViewById(R.id.tv_setting_version);
        mDestroyAccountLayout = findViewById(R.id.rl_setting_destroy_account);
        mLogout = findViewById(R.id.tv_setting_logout);

        mScanLayout.setOnClickListener(v -> CaptureActivity.launch(this));
        findViewById(R.id.rl_setting_clean_cache).setOnClickListener(v -> cleanCache());
        // Sound and vibration are stored as the notification defaults they switch on (1 and 2), 0 is off.
        mMsgSound.setChecked(mUserService.getMsgSound() != 0);
        // Each listener is attached after setChecked, so restoring the stored state writes nothing
        // back.
        mMsgSound.setOnCheckedChangeListener((button, checked) -> mUserService.setMsgSound(checked ? 1 : 0));
        mMsgVibrate.setChecked(mUserService.getMsgVibrate() != 0);
        mMsgVibrate.setOnCheckedChangeListener((button, checked) -> mUserService.setMsgVibrate(checked ? 2 : 0));
        // Offline type 1 plays lessons over the mobile network without asking first.
        mOfflineType.setChecked(mUserService.getOfflineType() == 1);
        mOfflineType.setOnCheckedChangeListener((button, checked) -> mUserService.setOfflineType(checked ? 1 : 0));
        mVersion.setText(getAppVersion());
        findViewById(R.id.rl_setting_check_update).setOnClickListener(v -> checkUpdate());
        mDestroyAccountLayout.setOnClickListener(v -> DestroyAccountActivity.launch(this));
        mLogout.setOnClickListener(v -> logout());
        // The size is computed once here and again after each clean.
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the rows follow a login, log-out or account destroy done on
        // another screen.
        boolean login = UserHelper.isLogin();
        mDestroyAccountLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        mLogout.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the row that opens the QR scanner.
     */
    public void setScanVisible(boolean visible) {
        mScanLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void cleanCache() {
        // Only the folders' contents are deleted; the cache folders themselves stay.
        deleteChildren(getCacheDir());
        // getExternalCacheDir returns null when shared storage is not available, so that folder is
        // skipped then.
        if (getExternalCacheDir() != null) {
            deleteChildren(getExternalCacheDir());
        }
        // Recounted rather than set to zero, since a file that fails to delete still counts.
        showCacheSize();
        ToastUtils.showShort(getString(R.string.setting_cache_cleaned));
    }

    private void showCacheSize() {
        long size = sizeOf(getCacheDir());
        if (getExternalCacheDir() != null) {
            size += sizeOf(getExternalCacheDir());
        }
        mCacheSize.setText(formatSize(size));
    }

    /**
     * Sums file lengths recursively; a missing path counts 0, and so does a folder whose listFiles
     * returns null because it cannot be read.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Depth first: a subfolder is emptied before its own delete, because File.delete fails on a
     * folder that still has contents.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB"; Locale.US keeps the decimal
     * point a dot on every device.
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
    }

    private String getAppVersion() {
        Object version = getBuildConfigValue("VERSION_NAME");
        // An empty string when the field cannot be read, so the version row is then blank.
        return version == null ? "" : version.toString();
    }

    /**
     * A field of this app's BuildConfig (it lives in the app's own package).
     */
    private Object getBuildConfigValue(String fieldName) {
        try {
            // The field is static, so get takes null; a missing class or field, or an inaccessible
            // one, returns null instead of throwing.
            return Class.forName(getPackageName() + ".BuildConfig").getField(fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Asks the vendor for this app's newest version and offers it when it is newer than the one
     * running.
     */
    private void checkUpdate() {
        // A missing UPDATE_CODE is sent as an empty string.
        Object code = getBuildConfigValue("UPDATE_CODE");
        new AppServiceImpl().checkUpdate(code == null ? "" : code.toString(), WeldemexApp.app.host, "Android",
                Build.VERSION.RELEASE, Build.MODEL)
                .subscribe(new SimpleSubscriber<AppUpdateInfo>() {
                    @Override
                    public void onNext(AppUpdateInfo info) {
                        // A null answer or one that is not newer ends in the "latest version"
                        // toast.
                        if (info != null && isNewer(info.version, getAppVersion())) {
                            UpgradeDialog.setData(info.updateType, info.updateInfo, info.url, info.version)
                                    .show(getSupportFragmentManager(), "UpgradeDialog");
                        } else {
                            ToastUtils.showShort(getString(R.string.setting_latest_version));
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        ToastUtils.showShort(e.message);
                    }
                });
    }

    /**
     * Compares dotted version numbers part by part, e.g. 4.7.0 is newer than 4.6.11.
     */
    static boolean isNewer(String version, String current) {
        // A null version from the server never counts as newer.
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so "4.7" against "4.7.0" is equal and not newer; the first
        // part that differs decides.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Spaces are trimmed, so " 11" reads as 11; a part that is not a number, such as
            // "0-beta", reads as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void logout() {
        // leave runs on success and on error alike, so the device logs out even when the server
        // call fails.
        mUserService.logout().subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                leave();
            }

            @Override
            public void onError(ErrorResult.Error e) {
                leave();
            }
        });
    }

    private void leave() {
        // Both the stored token and the in-memory token are cleared; an empty
        // WeldemexApp.app.token is what NotificationCenterPresenter treats as logged out.
        mUserService.removeToken(this);
        WeldemexApp.app.token = "";
        finish();
    }
}
