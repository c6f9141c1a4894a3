/*
 * Checks the first-run path end to end. The launcher must store an API token that SchoolRoutes
 * recorded, then start the splash, whose page count must match the splash_num string. The splash
 * start button must lead to the main page, which carries the fragment tagged showUpgrade. The
 * second test shows that confirming that dialog is stored through SchoolServiceImpl, so a new main
 * page skips it. It then resets the stored value and checks that cancel finishes the activity and
 * leaves it unset.
 */
package com.norvatra.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolRoutes;
import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: launcher (API token) -> splash pages -> main page with the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherGetsTokenThenSplashThenMainPageAsksConsent() {
        SchoolServer.get();
        Intent launch = WeldemexApp.app.getPackageManager().getLaunchIntentForPackage(WeldemexApp.app.getPackageName());
        Activity launcher = Screens.start(launch);
        assertEquals(KuozhiActivity.class, launcher.getClass());
        // start settles only 600 ms, so the extra 1.5 s lets the token request finish before
        // SchoolRoutes.apiTokens is checked.
        Screens.settle(1500);
        assertTrue(SchoolRoutes.apiTokens.contains(ApiTokenUtils.getApiToken(WeldemexApp.app)));

        Intent toSplash = Screens.next(launcher);
        assertEquals(CustomSplashActivity.class.getName(), toSplash.getComponent().getClassName());
        Activity splash = Screens.start(toSplash);
        ViewPager pager = splash.findViewById(R.id.splash_pager);
        // The page count is read from the app's own resource, not hard-coded, so the test follows
        // it.
        int pages = Integer.parseInt(splash.getString(com.norvatra.app.R.string.splash_num));
        assertEquals(pages, pager.getAdapter().getCount());
        // Jumps to the last page first; the click on splash_start_btn is what starts the main
        // page.
        pager.setCurrentItem(pages - 1, false);
        splash.findViewById(R.id.splash_start_btn).performClick();

        Intent toMain = Screens.next(splash);
        assertEquals(CustomDefaultPageActivity.class.getName(), toMain.getComponent().getClassName());
        CustomDefaultPageActivity main = (CustomDefaultPageActivity) Screens.start(toMain);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("showUpgrade"));
    }

    @Test
    public void agreeingIsKeptAndExitFinishes() {
        CustomDefaultPageActivity main = Robolectric.buildActivity(CustomDefaultPageActivity.class).setup().get();
        Screens.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showUpgrade");
        dialog.getDialog().findViewById(R.id.tv_alert_confirm).performClick();
        Screens.settle();
        // A fresh SchoolServiceImpl reads the stored choice, so this proves the choice was
        // persisted and not only held by the dialog.
        assertTrue(new SchoolServiceImpl().isAgreeShowPolicy());
        CustomDefaultPageActivity again = Robolectric.buildActivity(CustomDefaultPageActivity.class).setup().get();
        Screens.settle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("showUpgrade"));

        // Resets the stored consent so the third page shows the dialog again.
        new SchoolServiceImpl().setAgreeShowPolicyValue(false);
        CustomDefaultPageActivity refused = Robolectric.buildActivity(CustomDefaultPageActivity.class).setup().get();
        Screens.settle();
        DialogFragment ask = (DialogFragment) refused.getSupportFragmentManager().findFragmentByTag("showUpgrade");
        TextView exit = ask.getDialog().findViewById(R.id.tv_alert_cancel);
        exit.performClick();
        // No settle is needed, because the finish request is visible right after the click.
        assertTrue(refused.isFinishing());
        assertFalse(new SchoolServiceImpl().isAgreeShowPolicy());
    }
}
