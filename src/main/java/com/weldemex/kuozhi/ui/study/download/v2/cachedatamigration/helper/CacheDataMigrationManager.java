/*
 * Decides whether the logged-in user's cached download data still needs migrating, and clears
 * cached sources when it does not. The migration status is kept per user in shared preferences,
 * under a name built from the app domain and the user id, so each domain and user pair has its own
 * status. checkMigration uses the user id copied from CacheDataMigrationHelper at construction.
 * The Subscriber overloads run the same work inside an Observable composed through
 * RxUtils.switch2Main and deliver one value to the caller's subscriber.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper;

import android.util.Log;

import androidx.annotation.IntRange;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

import utils.SharedPreferencesUtils;

/**
 * 检查缓存数据迁移控制类
 */
public class CacheDataMigrationManager {
    public static final int STATUS_START = 1;
    public static final int STATUS_DOING = 2;
    public static final int STATUS_FINISH = 3;

    private static final String TAG = "MigrationManager";

    private CacheDataMigrationHelper mCacheDataMigrationHelper = new CacheDataMigrationHelper();
    private int mUserId;

    public CacheDataMigrationManager() {
        // The user id is read once here, so a manager keeps the user it was built for even if the
        // login changes later.
        this.mUserId = mCacheDataMigrationHelper.mUserId;
    }

    /**
     * 保存迁移状态
     *
     * @param migrationStatus 迁移状态：1 开始迁移 2 正在迁移 3 迁移完成
     * @param userId          登录用户id
     */
    public static void saveMigrationStatus(@IntRange(from = STATUS_START, to = STATUS_FINISH) int migrationStatus, int userId) {
        // The preference file name is the domain, an underscore and the user id, so the same user
        // on a different domain keeps a separate status.
        SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open(WeldemexApp.app.domain + "_" + userId)
                .putInt("MigrationStatus", migrationStatus);
    }

    /**
     * 获取迁移状态
     *
     * @param userId 登录用户id
     * @return 迁移状态：1 开始迁移 2 迁移中 3 迁移完成
     */
    public static int getMigrationStatus(int userId) {
        int migrationStatus = SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open(WeldemexApp.app.domain + "_" + userId)
                .getInt("MigrationStatus");
        return migrationStatus;
    }

    /**
     * 检查本地是否需要迁移
     */
    public boolean checkMigration() {
        Log.d(TAG, "checkMigration: ");
        // A user id of 0 or below, or no support for the new lesson download, always means no
        // migration.
        if (mUserId > 0 && LessonDownloadSupport.isSupportNewLessonDownload()) {
            int migrationStatus = getMigrationStatus(mUserId);
            if (mCacheDataMigrationHelper.haveMigrationData()) {
                return true;
            } else {
                // A status left at STATUS_DOING while the helper reports no data makes both
                // sources get cleared, and clearSource(1) posts an event.
                if (migrationStatus == STATUS_DOING) {
                    clearSource(1);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 检查本地是否需要迁移
     */
    public void checkMigration(Subscriber subscriber) {
        // Emits the boolean from checkMigration exactly once and then completes.
        Observable.create(emitter -> {
            emitter.onNext(checkMigration());
            emitter.onCompleted();
        })
                .compose(RxUtils.switch2Main())
                .subscribe(subscriber);
    }

    /**
     * Clears the new source before the old one, then posts a MessageEvent built from the type and
     * the code 46. The type tells listeners which path cleared: 1 from checkMigration, 2 from
     * clearSource(Subscriber).
     */
    private void clearSource(int type) {
        mCacheDataMigrationHelper.clearNewSource();
        mCacheDataMigrationHelper.clearOldSource();
        MessageEvent<Integer> event = new MessageEvent<>(type, 46);
        EventBus.getDefault().post(event);
    }

    public void clearSource(Subscriber subscriber) {
        Observable.create(emitter -> {
            clearSource(2);
            // Emits true only after both sources were cleared and the event was posted.
            emitter.onNext(true);
            emitter.onCompleted();
        })
                .compose(RxUtils.switch2Main())
                .subscribe(subscriber);
    }
}
