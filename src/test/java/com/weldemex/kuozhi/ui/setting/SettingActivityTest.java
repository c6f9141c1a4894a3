/*
 * Covers three behaviours of the settings screen, each opened through CoreEngine's SettingActivity
 * plugin as openSettings does: cache cleaning, the message-sound switch surviving a new activity,
 * and a forced upgrade. The cache test writes a file before opening, so the shown size starts
 * above 0B. The upgrade test finds the UpgradeDialog by its fragment tag and checks that back
 * cannot close it. It then drives the download until the dialog's state label turns to 去安装.
 */
package com.weldemex.kuozhi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvatra.app.CustomSettingActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.dao.helper.AppConfigUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.dialog.UpgradeDialog;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens settings the way the Mine tab does: CoreEngine's "SettingActivity". */
    private Activity openSettings() {
        // The plugin only starts an intent, which Robolectric records on the application; the
        // intent is checked to target CustomSettingActivity and then started for real.
        SchoolServer.get();
        CoreEngine.create(WeldemexApp.app).runNormalPlugin("SettingActivity", WeldemexApp.app, null);
        Intent intent = Shadows.shadowOf(WeldemexApp.app).getNextStartedActivity();
        assertEquals(CustomSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.start(intent);
    }

    @Test
    public void opensWithoutScanRowAndClearsTheCache() throws Exception {
        // A 4096-byte file inside the cache directory gives the size label something to count; its
        // parent folder is created first, or the stream could not open.
        File cached = new File(WeldemexApp.app.getCacheDir(), "api_cache/page");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_scan).getVisibility());
        assertFalse("0B".equals(((TextView) settings.findViewById(R.id.tv_setting_cache_size)).getText().toString()));

        // No settle runs between the click and the checks, so the file must be gone and the label
        // at 0B as soon as the click returns.
        settings.findViewById(R.id.rl_setting_clean_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_setting_cache_size)).getText().toString());
    }

    @Test
    public void soundToggleSurvivesARestart() {
        Activity settings = openSettings();
        CompoundButton sound = settings.findViewById(R.id.sw_setting_msg_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        // The first screen is finished before AppConfigUtils is read, and a second one is built
        // from scratch, so the switch passes only if its state was stored rather than kept in the
        // first activity.
        settings.finish();
        assertEquals(0, AppConfigUtils.getMsgSound());

        Activity again = Robolectric.buildActivity(CustomSettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_setting_msg_sound)).isChecked());
    }

    @Test
    public void aForcedUpgradeCannotBeDismissed() {
        Activity settings = openSettings();
        settings.findViewById(R.id.rl_setting_check_update).performClick();
        Screens.settle(1500);

        UpgradeDialog dialog = (UpgradeDialog) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("UpgradeDialog");
        assertNotNull(dialog);
        // Not being cancelable is what must keep the dialog up after the back press below.
        assertFalse(dialog.isCancelable());
        // Either the version or a line of its notes counts as the upgrade content being shown.
        assertTrue(Screens.texts(settings).toString().contains("4.7.0") || Screens.texts(settings).toString().contains("新增发现页优惠券"));
        dialog.getDialog().onBackPressed();
        Screens.settle(200);
        assertTrue(dialog.getDialog().isShowing());

        // the apk downloads from the school's file route (HEAD, then ranges), after the mobile-data prompt
        TaskSteps.click(settings, "立即升级");
        TaskSteps.click(settings, "继续");
        TextView state = dialog.getView().findViewById(R.id.tv_state);
        // Allows up to 100 rounds of 100 ms, about ten seconds of looper time, for the download to
        // finish; the loop stops early once the label reads 去安装.
        for (int i = 0; i < 100 && !"去安装".equals(state.getText().toString()); i++) {
            Screens.settle(100);
        }
        assertEquals("去安装", state.getText().toString());
    }
}
