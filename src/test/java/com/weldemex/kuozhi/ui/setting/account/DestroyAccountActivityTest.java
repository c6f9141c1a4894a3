/*
 * Applies for account removal on DestroyAccountActivity and then cancels it, checking both the
 * screen's layouts and what AppRoutes holds for user 1. A second activity is built after applying,
 * so the applied state it shows must come from the server rather than from the first screen.
 */
package com.weldemex.kuozhi.ui.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRoutes;
import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class DestroyAccountActivityTest {

    @Test
    public void appliesAndCancelsAgainstTheStandIn() {
        SchoolServer server = SchoolServer.get();
        // The token maps to user 1 in the server and is also set on the app, so every request the
        // screen sends is made as user 1.
        server.tokens.put("destroy-test-token", 1);
        WeldemexApp.app.token = "destroy-test-token";

        DestroyAccountActivity a = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, a.mApplyLayout.getVisibility());

        ((CheckBox) a.findViewById(R.id.cb_account_destroy_agreement)).setChecked(true);
        a.mBtnNextStep.performClick();
        Screens.settle(100);
        ((RadioButton) a.findViewById(R.id.rb_destroy_reason_1)).setChecked(true);
        // With the first reason checked, the request stored for user 1 must carry that reason's
        // text.
        a.mBtnApplyAccountDestroy.performClick();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, a.mAppliedLayout.getVisibility());
        assertEquals("不再使用本应用", AppRoutes.destroyRequestOf(1).get("reason").getAsString());

        // the stand-in now holds the request: a new screen shows it
        DestroyAccountActivity again = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, again.mAppliedLayout.getVisibility());

        again.mBtnCancelAccountDestroy.performClick();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, again.mApplyLayout.getVisibility());
        // Cancel must both switch the layout back and remove the stored request, so that
        // destroyRequestOf returns null.
        assertNull(AppRoutes.destroyRequestOf(1));
    }
}
