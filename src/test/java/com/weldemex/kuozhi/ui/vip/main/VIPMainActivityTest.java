/*
 * Starts the app's launcher activity so the school's settings sync, funds coins and logs in. It
 * opens the Mine tab, which says the user is not a member, and follows its prompt to the VIP page,
 * which must list both levels. It buys a level through ConfirmOrderActivity, paying with coins and
 * the pay password. The main page is then resumed, and the tab must show the bought level.
 */
package com.weldemex.kuozhi.ui.vip.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.UserRoutes;

/**
 * VIP: the Mine tab's prompt opens the page of the school's levels; buying one goes through the
 * order screen, and the Mine tab then shows the level.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPMainActivityTest {

    @Test
    public void buysALevelFromTheMineTabWhichThenShowsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the start syncs the school's settings (VIP on)
        Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Screens.settle(1500);
        UserRoutes.grantCoins(4, 100);
        LoginSteps.login("13800000004", "buyer123");
        Intent mainIntent = CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> main = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(mainIntent.getComponent().getClassName()), mainIntent).setup();
        // The controller is kept so that the resume later can refresh the Mine tab.
        Activity page = main.get();
        page.findViewById(R.id.tab_mine).performClick();
        Screens.settle(1000);
        TextView vipInfo = page.findViewById(R.id.tvVipInfo);
        assertTrue(vipInfo.getText().toString(), vipInfo.getText().toString().contains("您还不是会员"));
        // Drains earlier intents, so the next call returns the VIP page that the prompt starts.
        while (Screens.next(page) != null) {
            // what the login and the main page started before
        }

        vipInfo.performClick();
        Activity vip = Screens.start(Screens.next(page));
        Screens.settle(1000);
        List<String> texts = Screens.texts(vip);
        assertTrue(texts.toString(), texts.contains("白银会员"));
        assertTrue(texts.toString(), texts.contains("黄金会员"));

        // Taps the first level's buy button; the order screen is only recorded, then started.
        vip.findViewById(R.id.tv_vip_level_buy).performClick();
        Intent order = Screens.next(vip);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        Activity confirm = Screens.start(order);
        Screens.settle(1000);
        // The order screen must show the level's price of ¥10.00.
        assertTrue(Screens.texts(confirm).toString(), Screens.texts(confirm).contains("¥10.00"));

        // paid in coins, with the pay password
        confirm.findViewById(R.id.tv_virtual_coin).performClick();
        confirm.findViewById(R.id.tv_pay).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_pw)).setText("pay12345");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Screens.settle(1500);

        // The purchase happened in other screens, so pausing and resuming lets the tab show the
        // new level.
        main.pause().resume();
        Screens.settle(1000);
        assertEquals("白银会员", vipInfo.getText().toString());
    }
}
