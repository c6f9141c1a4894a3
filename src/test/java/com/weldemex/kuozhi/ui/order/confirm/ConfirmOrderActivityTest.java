/*
 * Runs three order flows for the same buyer, each opening the confirm order screen through
 * launchCourseOrder. The free course enrols on pay and finishes the screen. The paid course
 * applies the coupon, creates an order and hands it to the payment screen, which leaves it unpaid.
 * The coin flow switches to coin payment and checks the pay password dialog. Membership, orders
 * and coin balance are read from the route state.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.order.alipay.AlipayActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.OrderRoutes;
import standin.StudyRoutes;
import standin.UserRoutes;

/** Confirm order and pay: free course, paid course with coupon (unpaid gateway), coin payment. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private static Activity openCourseOrder(int courseSetId, int courseId) {
        // A bare activity only receives the launch. Screens.next picks up the intent it records,
        // and Screens.start runs that intent as the order screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        ConfirmOrderActivity.launchCourseOrder(host, courseSetId, courseId);
        Activity order = Screens.start(Screens.next(host));
        Screens.settle(1500);
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freeCourseOrderCompletes() {
        LoginSteps.login("13800000004", "buyer123");
        Activity order = openCourseOrder(1, 1);
        assertEquals("¥0.00", text(order, R.id.tv_price));
        // Checked before paying, so the later true proves this click enrolled user 4 in course 1.
        assertFalse(StudyRoutes.isCourseMember(1, 4));

        order.findViewById(R.id.tv_pay).performClick();
        Screens.settle(1500);
        assertTrue(StudyRoutes.isCourseMember(1, 4));
        assertTrue(order.isFinishing());
    }

    @Test
    public void paidCourseAppliesCouponAndStopsAtUnpaidGateway() {
        LoginSteps.login("13800000004", "buyer123");
        Activity order = openCourseOrder(2, 2);
        assertEquals("¥99.00", text(order, R.id.tv_price));
        assertEquals("-¥20.00", text(order, R.id.tv_coupon_value));
        // 99.00 less the 20.00 coupon gives 79.00, the same amount the created order must carry as
        // payAmount.
        assertEquals("¥79.00", text(order, R.id.tv_total_price));

        order.findViewById(R.id.tv_pay).performClick();
        Screens.settle(1500);
        Intent pay = Screens.next(order);
        assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject created = OrderRoutes.orders.get(pay.getStringExtra(AlipayActivity.ORDER_SN));
        assertEquals("created", created.get("status").getAsString());
        assertEquals(79.0, created.get("payAmount").getAsDouble(), 0.001);
        // The status is checked again after the payment screen starts: starting it alone must not
        // mark the order paid.
        Screens.start(pay);
        assertEquals("created", created.get("status").getAsString());
    }

    @Test
    public void coinPaymentNeedsTheRightPayPassword() {
        LoginSteps.login("13800000004", "buyer123");
        // User 4 gets 100 coins for a course costing 50, so a successful payment leaves 50, as the
        // last assertion checks.
        UserRoutes.grantCoins(4, 100);
        Activity order = openCourseOrder(3, 3);
        View coin = order.findViewById(R.id.tv_virtual_coin);
        // Choosing coin payment switches the total from yuan to coin units before pay is pressed.
        coin.performClick();
        assertEquals("50.00 学币", text(order, R.id.tv_total_price));
        order.findViewById(R.id.tv_pay).performClick();
        Screens.settle();

        // The latest dialog is kept, and the second attempt reuses it, so both passwords are typed
        // into the same field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.et_input_pw);
        password.setText("wrong-pay");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Screens.settle(1500);
        TextView error = dialog.findViewById(R.id.tv_payment_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("支付密码不正确", error.getText().toString());
        // A wrong password shows the error and must leave the user out of course 3.
        assertFalse(StudyRoutes.isCourseMember(3, 4));

        password.setText("pay12345");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Screens.settle(1500);
        assertTrue(StudyRoutes.isCourseMember(3, 4));
        assertEquals(50, UserRoutes.users.get(4).get("coin").getAsDouble(), 0.001);
    }
}
