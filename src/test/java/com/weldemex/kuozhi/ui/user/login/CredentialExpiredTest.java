package com.weldemex.kuozhi.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Token expiry: a request the school answers 401 drops the token and opens one login screen,
 * however many screens are open.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialExpiredTest {

    @Test
    public void expiredTokenOpensOneLoginScreen() {
        LoginSteps.login("13800000001", "study123");
        Context app = RuntimeEnvironment.getApplication();
        Activity main = Screens.start(CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app));
        main.findViewById(R.id.tab_mine).performClick();
        Screens.settle();
        // Drains intents already queued on the main page, so the next call returns only the My
        // orders intent.
        while (Screens.next(main) != null) {
            // what the login and the main page started before
        }
        // the school forgets the token (expired); My orders then gets a 401 while the main page is open too
        standin.SchoolServer.get().tokens.remove(WeldemexApp.app.token);
        main.findViewById(R.id.llMineOrder).performClick();
        Activity orders = Screens.start(Screens.next(main));
        Screens.settle(1500);

        assertTrue(TextUtils.isEmpty(WeldemexApp.app.token));
        assertTrue(TextUtils.isEmpty(ApiTokenUtils.getToken()));
        Intent next = Screens.next(orders);
        assertNotNull(next);
        assertEquals("com.norvatra.app.CustomLoginActivity", next.getComponent().getClassName());
        // Nothing further was queued on the orders screen, so only one login screen was started.
        assertNull(Screens.next(orders));
    }
}
