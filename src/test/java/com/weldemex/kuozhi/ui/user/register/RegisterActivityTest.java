package com.weldemex.kuozhi.ui.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.UserRoutes;

/** Registering with the SMS code the school sent, and resetting a password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** From the login screen's link: phone, code and password; ends logged in on the main page. */
    @Test
    public void newUserRegistersWithSmsCode() {
        // The last 8 digits come from nanoTime, so each run registers a fresh 11-digit number; for
        // example, nanoTime 123456789 gives 23456789, and so "13923456789".
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        Activity login = LoginSteps.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Screens.start(Screens.next(login));
        assertTrue(register instanceof RegisterActivity);

        Activity confirm = requestCode(register, mobile);
        enterCodeAndPassword(confirm, UserRoutes.smsCodes.get(mobile), "newpass1");
        // Runs delayed main-thread work due within 600 ms before the final settle.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Screens.settle();

        assertFalse(TextUtils.isEmpty(WeldemexApp.app.token));
        assertEquals(mobile, ApiTokenUtils.getUserInfo().verifiedMobile);
        assertEquals("newpass1", UserRoutes.findUser(mobile).get("password").getAsString());
        Intent main = Screens.next(confirm);
        assertNotNull(main);
        // Registration ends by starting the main page from the confirm screen.
        assertEquals("com.norvatra.app.CustomDefaultPageActivity", main.getComponent().getClassName());
    }

    /** "Forgot password" by SMS: the school stores the new password and the next login uses it. */
    @Test
    public void passwordResetBySmsWorksForNextLogin() {
        String mobile = "13800000003";
        Activity login = LoginSteps.openLogin();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity reset = Screens.start(Screens.next(login));

        Activity confirm = requestCode(reset, mobile);
        enterCodeAndPassword(confirm, UserRoutes.smsCodes.get(mobile), "reset456");

        Intent back = Screens.next(confirm);
        // The reset returns the account under "find_password_account", which pre-fills the login
        // form.
        assertEquals(mobile, back.getStringExtra("find_password_account"));
        Activity login2 = Screens.start(back);
        assertEquals(mobile, ((EditText) login2.findViewById(R.id.et_username)).getText().toString());
        // The old password is refused after the reset, so no token is stored.
        LoginSteps.login(login2, mobile, "reset123");
        assertTrue(TextUtils.isEmpty(WeldemexApp.app.token));
        LoginSteps.login(login2, mobile, "reset456");
        assertFalse(TextUtils.isEmpty(WeldemexApp.app.token));
        assertEquals("找回密码的学员", ApiTokenUtils.getUserInfo().nickname);
    }

    /** A third code to one phone asks for the drag captcha first, which shows the school's two images, the piece in the gap's row. */
    @Test
    public void aThirdCodeShowsTheDragCaptchaImages() {
        Activity login = LoginSteps.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Screens.start(Screens.next(login));
        ((EditText) register.findViewById(R.id.et_phone_num)).setText("13700000077");
        // The third request to the same phone is the one answered with the captcha.
        for (int i = 0; i < 3; i++) {
            register.findViewById(R.id.tv_next).performClick();
            Screens.settle(3100); // the button takes one tap in 3 s
        }
        // The captcha dialog is a fragment found by its tag.
        androidx.fragment.app.Fragment captcha = ((androidx.fragment.app.FragmentActivity) register).getSupportFragmentManager()
                .findFragmentByTag("CaptchaValidateDialog");
        for (int id : new int[]{R.id.iv_captcha_background, R.id.iv_captcha_jigsaw}) {
            android.widget.ImageView image = captcha.getView().findViewById(id);
            // The images arrive asynchronously, so each is polled up to 30 × 100 ms.
            for (int i = 0; i < 30 && image.getDrawable() == null; i++) {
                Screens.settle(100);
            }
            assertTrue(image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
        }
        // dragged to the right place, the piece covers the gap: 40x40 at (position % of 300, 40) of the 300x150 background
        android.view.View background = captcha.getView().findViewById(R.id.iv_captcha_background);
        android.view.View piece = captcha.getView().findViewById(R.id.iv_captcha_jigsaw);
        // Only one captcha is issued here, so the first recorded position is the one in use.
        int position = UserRoutes.captchaPositions.values().iterator().next();
        ((android.widget.SeekBar) captcha.getView().findViewById(R.id.sb_captcha)).setProgress(position);
        // Scales the 300x150 reference to the laid-out view. Example: a view 600 wide gives scaleX
        // 2, so position 50 means x = 50 × 3 × 2 = 300, with a tolerance of 1 px.
        float scaleX = background.getWidth() / 300f;
        float scaleY = background.getHeight() / 150f;
        assertEquals(position * 3 * scaleX, piece.getX(), 1);
        assertEquals(40 * scaleY, piece.getY(), 1);
        // The piece must be at least 40x40 after scaling, with 1 px allowed for rounding.
        assertTrue(piece.getWidth() >= 40 * scaleX - 1 && piece.getHeight() >= 40 * scaleY - 1);
    }

    /**
     * `step1` is the register or the reset screen; the code must be recorded before the confirm
     * screen is started.
     */
    private static Activity requestCode(Activity step1, String mobile) {
        ((EditText) step1.findViewById(R.id.et_phone_num)).setText(mobile);
        step1.findViewById(R.id.tv_next).performClick();
        Screens.settle(1500);
        assertNotNull("the school sent a code", UserRoutes.smsCodes.get(mobile));
        Activity confirm = Screens.start(Screens.next(step1));
        assertTrue(confirm instanceof RegisterConfirmActivity);
        return confirm;
    }

    private static void enterCodeAndPassword(Activity confirm, String code, String password) {
        ((EditText) confirm.findViewById(R.id.et_auth)).setText(code);
        ((EditText) confirm.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) confirm.findViewById(R.id.cb_protocol)).setChecked(true);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // 1.5 s lets the confirm request finish before callers assert.
        Screens.settle(1500);
    }
}
