/*
 * Builds a fresh map of device facts from the Android ID, Build fields, screen metrics and the
 * kernel property. It reads WeldemexApp.app, so that application object must be set first.
 */
package com.weldemex.kuozhi.util;

import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes this device for the school's device registration (School/registDevice, app/devices).
 */
public class DeviceParamHelper {

    public static Map<String, String> getRegisterPlatformInfo() {
        Map<String, String> params = new HashMap<>();
        DisplayMetrics metrics = WeldemexApp.app.getResources().getDisplayMetrics();
        String androidId = Settings.Secure.getString(WeldemexApp.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The "imei" key carries the Android ID, and a null ID is sent as "".
        params.put("imei", androidId == null ? "" : androidId);
        params.put("platform", "Android " + Build.MODEL);
        params.put("version", Build.VERSION.RELEASE);
        // Pixels with width first, e.g. "1080x1920".
        params.put("screenresolution", metrics.widthPixels + "x" + metrics.heightPixels);
        // String.valueOf turns a missing property into the text "null".
        params.put("kernel", String.valueOf(System.getProperty("os.version")));
        return params;
    }
}
