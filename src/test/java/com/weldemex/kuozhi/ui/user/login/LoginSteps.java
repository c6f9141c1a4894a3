/*
 * Opens the login screen through the "LoginActivity" plugin and fills and submits its form. A
 * caller can reuse one screen for several attempts, or use the two-argument form, which opens a
 * fresh screen every time.
 */
package com.weldemex.kuozhi.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.robolectric.RuntimeEnvironment;

/** Test steps: logging in through the app's login screen (the "LoginActivity" plugin). */
public final class LoginSteps {
    /**
     * Only static helpers; never instantiated.
     */
    private LoginSteps() {
    }

    public static Activity openLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // CoreEngine maps the plugin name to an intent, so the screen class is whatever the app
        // maps to "LoginActivity" (CustomLoginActivity in LoginActivityTest).
        Intent intent = CoreEngine.create(app).getPluginIntent("LoginActivity", app);
        return Screens.start(intent);
    }

    /** Types the account and password into the login screen and taps login; returns the screen. */
    public static Activity login(Activity loginScreen, String account, String password) {
        ((EditText) loginScreen.findViewById(R.id.et_username)).setText(account);
        ((EditText) loginScreen.findViewById(R.id.et_password)).setText(password);
        loginScreen.findViewById(R.id.tv_login).performClick();
        // 1.5 s gives the login request time to finish before callers assert. The screen is
        // returned even if it has finished.
        Screens.settle(1500);
        return loginScreen;
    }

    public static Activity login(String account, String password) {
        return login(openLogin(), account, password);
    }
}
