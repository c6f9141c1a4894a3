package com.weldemex.kuozhi.ui.vip.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Issue 12, VIP: the page lists the school's levels and buying one opens the order screen. */
@RunWith(RobolectricTestRunner.class)
public class VIPMainActivityTest {

    @Test
    public void listsLevelsAndBuysThroughConfirmOrder() {
        LoginSteps.login("13800000004", "buyer123");
        Activity vip = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VIPMainActivity.class));
        Screens.settle(1000);
        List<String> texts = Screens.texts(vip);
        assertTrue(texts.toString(), texts.contains("白银会员"));
        assertTrue(texts.toString(), texts.contains("黄金会员"));

        vip.findViewById(R.id.tv_vip_level_buy).performClick();
        Intent order = Screens.next(vip);
        assertTrue(order.getComponent().getClassName().equals(ConfirmOrderActivity.class.getName()));
        Activity confirm = Screens.start(order);
        Screens.settle(1000);
        assertTrue(Screens.texts(confirm).toString(), Screens.texts(confirm).contains("¥10.00"));
    }
}
