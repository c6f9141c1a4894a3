package com.weldemex.kuozhi.module.user.dao.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class UserHelper {

    /**
     * Checks the in-memory token on WeldemexApp, not the preferences file, so the two can disagree
     * until they are synced.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(WeldemexApp.app.token);
    }

    /**
     * When not logged in, this starts the login screen as a side effect and returns false.
     */
    public static boolean isLoginOrTarget(Activity activity) {
        if (!TextUtils.isEmpty(WeldemexApp.app.token)) {
            return true;
        }
        LoginActivity.startLogin(activity);
        return false;
    }

    /**
     * Returns 0 when no user info is cached.
     */
    public static int getUserId() {
        User user = ApiTokenUtils.getUserInfo();
        if (user != null) {
            return user.id;
        }
        return 0;
    }

    /**
     * Whether the logged-in user learns an item of that VIP level free: their VIP has not expired
     * and its level is that one or a higher one (a higher seq among the school's levels).
     */
    public static Observable<Boolean> isVipFree(int vipLevelId) {
        User user = ApiTokenUtils.getUserInfo();
        if (vipLevelId <= 0 || user == null || !user.isVIP() || user.vip.getDeadline() < System.currentTimeMillis()) {
            return Observable.just(false);
        }
        return new PluginServiceImpl().getVIPLevels(WeldemexApp.app.token).map(levels -> {
            int mine = -1;
            int needed = Integer.MAX_VALUE;
            for (VipLevel level : levels) {
                mine = level.id == user.vip.id ? level.seq : mine;
                needed = level.id == vipLevelId ? level.seq : needed;
            }
            return mine >= needed;
        });
    }

    /**
     * A paid item is joined when the user's VIP covers it, else its order opens; a free one is joined at once.
     */
    public static void joinOrOrder(boolean paid, int vipLevelId, List<Subscription> subscriptions, Runnable join, Runnable order) {
        (paid ? isVipFree(vipLevelId) : Observable.just(true)).subscribe(new SimpleSubscriber<Boolean>(subscriptions, true) {
            @Override
            public void onNext(Boolean joinable) {
                (joinable ? join : order).run();
            }
        });
    }

    /**
     * Ids of zero or less are ignored and no request is sent.
     */
    public static void upStudyHistory(int targetId) {
        if (targetId <= 0) {
            return;
        }
        new StudyCommonServiceImpl().upStudyHistory(ApiTokenUtils.getToken(), "task", targetId, "learn")
                .subscribe(new SimpleSubscriber<FootPrintRes>() {
                    @Override
                    public void onNext(FootPrintRes footPrintRes) {
                        Log.d("upStudyHistory", "resultRes: " + footPrintRes.targetId);
                        // A sticky post lets subscribers that register later still receive the
                        // event.
                        EventBus.getDefault().postSticky(new MessageEvent<>(49));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }

}
