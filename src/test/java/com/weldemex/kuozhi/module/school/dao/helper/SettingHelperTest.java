/*
 * Starts the launcher while the server from SchoolServer.get() is up and waits 1.5 s for start-up
 * requests. It then reads the vip_setting stored through SettingHelper and expects it enabled,
 * showing that start-up saves the server's settings.
 */
package com.weldemex.kuozhi.module.school.dao.helper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {

    @Test
    public void theStartSyncsTheServersSettings() {
        SchoolServer.get();
        Intent launch = WeldemexApp.app.getPackageManager().getLaunchIntentForPackage(WeldemexApp.app.getPackageName());
        Screens.start(launch);
        Screens.settle(1500);
        VIPSetting vip = SettingHelper.getSetting(VIPSetting.class, WeldemexApp.app, "vip_setting");
        assertTrue(vip.isEnabled());
    }
}
