/*
 * Starts the system app-details screen for this app's package from the application object, so no
 * Activity is needed to call it.
 */
package com.weldemex.kuozhi.module.school.dao.helper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * Opens the system's settings page of this app, where the user can grant permissions.
 */
public class AppSettingUtils {

    public static void launchPermissionSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", WeldemexApp.app.getPackageName(), null));
        // Required because the start goes through the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WeldemexApp.app.startActivity(intent);
    }
}
