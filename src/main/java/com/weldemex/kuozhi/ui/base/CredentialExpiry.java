/*
 * Called from the base screen's event handler with every MessageEvent. Only type 401 acts, and
 * only while a token is still set.
 */
package com.weldemex.kuozhi.ui.base;

import android.app.Activity;
import android.text.TextUtils;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * Event 401, shared by the base screens: the login is no longer valid. The first screen that gets
 * it drops the saved token and opens login; the other open screens, and later 401s of the same
 * expired token, find no token left and do nothing, so one expiry opens one login screen.
 */
public final class CredentialExpiry {

    private CredentialExpiry() {
    }

    public static void onEvent(Activity activity, MessageEvent messageEvent) {
        if (messageEvent.getType() != 401 || TextUtils.isEmpty(WeldemexApp.app.token)) {
            return;
        }
        // The token is cleared, both saved and in memory, before login opens. Every later call
        // then returns at the empty check above.
        ApiTokenUtils.removeToken(WeldemexApp.app);
        WeldemexApp.app.token = "";
        CoreEngine.create(activity).runNormalPlugin("LoginActivity", activity, null);
    }
}
