/*
 * Stores a few app-wide flags and numbers in Android SharedPreferences, with one getter and one
 * setter per key. Each getter opens the preferences file and reads its key with a hard-coded
 * default. Each setter opens an editor, puts one value and calls apply(). After apply(), a getter
 * called next sees the new value at once, while the disk write happens in the background.
 */
package com.weldemex.kuozhi.module.school.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * All values live in the private "config" preferences file, except the media support type, which
 * has its own "mediaSupportRate" file. Reading a key that was never written returns the default
 * passed in that getter. Every call reaches WeldemexApp.app, so it must be set before any method
 * here runs.
 */
public class AppConfigUtils {
    /**
     * Defaults to true, so a fresh install reports true here until setShowSplash(false) has been
     * stored.
     */
    public static boolean getShowSplash() {
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("showSplash", true);
    }

    public static void setShowSplash(boolean showSplash) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("showSplash", showSplash);
        // apply() returns nothing and writes to disk asynchronously, so a failed disk write is not
        // reported to the caller; every setter in this class follows the same pattern.
        editor.apply();
    }

    public static int getOfflineType() {
        // Returns 0 until a value has been stored; the numbers this key can hold are not defined
        // here.
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("offlineType", 0);
    }

    public static void setOfflineType(int offlineType) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt("offlineType", offlineType);
        editor.apply();
    }

    public static boolean getRegistPublicDevice() {
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("registPublicDevice", false);
    }

    public static void setRegistPublicDevice(boolean registPublicDevice) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("registPublicDevice", registPublicDevice);
        editor.apply();
    }

    public static int getMsgSound() {
        // The unset defaults differ per key: msgSound falls back to 1 and msgVibrate to 2, so the
        // two can't be compared as if they shared a baseline.
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("msgSound", 1);
    }

    public static void setMsgSound(int msgSound) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt("msgSound", msgSound);
        editor.apply();
    }

    public static int getMsgVibrate() {
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("msgVibrate", 2);
    }

    public static void setMsgVibrate(int msgVibrate) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt("msgVibrate", msgVibrate);
        editor.apply();
    }

    public static boolean isEnableImchat() {
        // The stored key is "isEnableIMChat", spelled differently from the method name; any code
        // reading the "config" file directly must use that exact key. It defaults to true.
        return WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isEnableIMChat", true);
    }

    public static void setEnableImchat(boolean enableImchat) {
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isEnableIMChat", enableImchat);
        editor.apply();
    }

    public static void saveMediaSupportType(int type) {
        // Writes to a separate preferences file under the generic key "type", so clearing or
        // editing the "config" file leaves this value untouched.
        SharedPreferences.Editor editor = WeldemexApp.app.getSharedPreferences("mediaSupportRate", Context.MODE_PRIVATE).edit();
        editor.putInt("type", type);
        editor.apply();
    }

    public static int getMediaSupportType() {
        return WeldemexApp.app.getSharedPreferences("mediaSupportRate", Context.MODE_PRIVATE).getInt("type", 0);
    }
}
