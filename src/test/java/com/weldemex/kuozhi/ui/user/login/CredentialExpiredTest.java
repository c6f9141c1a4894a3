package com.weldemex.kuozhi.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.mine.order.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

/** Issue 3, token expiry: a request the school answers 401 drops the token and opens login. */
@RunWith(RobolectricTestRunner.class)
public class CredentialExpiredTest {

    @Test
    public void expiredTokenOpensLogin() {
        LoginSteps.login("13800000001", "kuozhi123");
        // the school forgets the token (expired)
        standin.SchoolServer.get().tokens.remove(WeldemexApp.app.token);

        Activity orders = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        Screens.settle(1500);

        assertTrue(TextUtils.isEmpty(WeldemexApp.app.token));
        assertTrue(TextUtils.isEmpty(ApiTokenUtils.getToken()));
        Intent next = Screens.next(orders);
        assertNotNull(next);
        assertEquals("com.norvatra.app.CustomLoginActivity", next.getComponent().getClassName());
    }
}
