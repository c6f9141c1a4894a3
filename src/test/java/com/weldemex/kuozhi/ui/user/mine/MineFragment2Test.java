/*
 * Builds the main page from the class its plugin intent names and opens the Mine tab. It follows
 * the login link in the "not logged in" text and logs in, then checks that the tab shows the user.
 * It then logs out from the settings screen and checks that the prompt returns. The controller is
 * kept so that pause().resume() can make the tab refresh after each change.
 */
package com.weldemex.kuozhi.ui.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.SchoolServer;

/**
 * The Mine tab of the main page: logged out it offers login; after login it shows the user; logging out
 * in the settings brings the prompt back.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragment2Test {

    @Test
    public void mineTabLoginAndLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The main page's class is known only through the plugin intent, so it is loaded by name
        // below, which needs the unchecked cast.
        Intent mainIntent = CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> main = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(mainIntent.getComponent().getClassName()), mainIntent).setup();
        Screens.settle();
        Activity page = main.get();
        page.findViewById(R.id.tab_mine).performClick();
        Screens.settle();

        // the school's BusinessDrainage plugin shows the redeem row
        assertEquals(View.VISIBLE, page.findViewById(R.id.llExchangeCardVoucher).getVisibility());
        TextView noLogin = page.findViewById(R.id.tvNoLogin);
        assertEquals(View.VISIBLE, noLogin.getVisibility());
        assertTrue(noLogin.getText().toString().contains("去登录/注册"));
        // The link is a ClickableSpan inside the text, which performClick on the TextView would
        // not reach, so the first span is clicked directly.
        ClickableSpan[] spans = ((Spanned) noLogin.getText()).getSpans(0, noLogin.length(), ClickableSpan.class);
        spans[0].onClick(noLogin);
        // The login screen is only recorded, not run; Screens.start runs it on the next step.
        Intent loginIntent = Screens.next(page);
        assertEquals("com.norvatra.app.CustomLoginActivity", loginIntent.getComponent().getClassName());

        LoginSteps.login(Screens.start(loginIntent), "13800000001", "study123");
        // Login happened in another screen, so the main page is paused and resumed to let the tab
        // show the new state.
        main.pause().resume();
        Screens.settle();
        // `noLogin` is the same view as before login, so its visibility shows the refreshed tab.
        assertEquals(View.GONE, noLogin.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llUserInfo).getVisibility());
        assertEquals("学员小明", ((TextView) page.findViewById(R.id.tvUserName)).getText().toString());

        // The token is kept before logout, to check afterwards that the server dropped it.
        String token = WeldemexApp.app.token;
        page.findViewById(R.id.llSettingAndHelp).performClick();
        Activity settings = Screens.start(Screens.next(page));
        settings.findViewById(R.id.tv_setting_logout).performClick();
        Screens.settle(1500);
        assertTrue(TextUtils.isEmpty(WeldemexApp.app.token));
        assertNull(ApiTokenUtils.getUserInfo());
        assertFalse(SchoolServer.get().tokens.containsKey(token));

        // Another pause and resume, so the tab picks up the logout.
        main.pause().resume();
        Screens.settle();
        assertEquals(View.VISIBLE, noLogin.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llUserInfo).getVisibility());
    }
}
