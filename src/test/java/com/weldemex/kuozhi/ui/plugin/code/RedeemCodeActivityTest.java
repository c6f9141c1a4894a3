/*
 * Walks one redeem code through its whole life. UserRoutes is given a code tied to course 2, a
 * buyer logs in, and the redeem screen is opened from the Mine tab's exchange row. The first apply
 * must show the success text, make the buyer a member of the course and record them as usedBy. The
 * same code sent again through the keyboard's Done action must end in a refusal toast.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StudyRoutes;
import standin.UserRoutes;

/** Redeem code: a valid code grants its course once; using it again is refused. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeActivityTest {

    @Test
    public void codeGrantsCourseOnce() {
        UserRoutes.addRedeemCode("ABCD1234", "course", 2);
        LoginSteps.login("13800000004", "buyer123");
        Activity redeem = StudySteps.tap(StudySteps.mainPage(R.id.tab_mine), R.id.llExchangeCardVoucher);
        EditText code = redeem.findViewById(R.id.et_code);
        assertEquals("兑换卡券", ((Toolbar) redeem.findViewById(R.id.toolbar)).getTitle().toString());

        code.setText("ABCD1234");
        redeem.findViewById(R.id.tv_apply).performClick();
        Screens.settle(1500);
        assertTrue(String.join("|", Screens.texts(redeem)).contains("兑换成功\n恭喜您获得《Java 进阶实战》课程"));
        // The course id comes first and the user id second; user 4 is the account logged in above,
        // the same id the code's usedBy must hold.
        assertTrue(StudyRoutes.isCourseMember(2, 4));
        assertEquals(4, UserRoutes.redeemCodes.get("ABCD1234").get("usedBy").getAsInt());

        // the same code again (through the keyboard's Done action)
        code.setText("ABCD1234");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.settle(1500);
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
    }
}
