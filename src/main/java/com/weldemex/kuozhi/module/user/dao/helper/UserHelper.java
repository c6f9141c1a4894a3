package com.weldemex.kuozhi.module.user.dao.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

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
