package com.weldemex.kuozhi.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.norvatra.app.CustomLoginActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

/** Log in: an empty field and a wrong password are refused; the seeded user logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void seededUserLogsInWrongPasswordRefused() {
        Activity login = LoginSteps.openLogin();
        assertTrue(login instanceof CustomLoginActivity);
        // this app hides third-party sign-in
        assertEquals(android.view.View.GONE, login.findViewById(R.id.ll_third_party_login).getVisibility());

        LoginSteps.login(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        LoginSteps.login(login, "13800000001", "wrong-password");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(WeldemexApp.app.token));
        assertNull(ApiTokenUtils.getUserInfo());
        assertFalse(login.isFinishing());

        // Same screen as the failed attempts, which is why it had to stay open.
        LoginSteps.login(login, "13800000001", "study123");
        String token = ApiTokenUtils.getToken();
        assertFalse(TextUtils.isEmpty(token));
        assertEquals(token, WeldemexApp.app.token);
        assertEquals(Integer.valueOf(1), SchoolServer.get().tokens.get(token));
        assertEquals("学员小明", ApiTokenUtils.getUserInfo().nickname);
        assertTrue(login.isFinishing());
        // Lets whatever the finished login screen started run before the test ends.
        Screens.settle();
    }
}
