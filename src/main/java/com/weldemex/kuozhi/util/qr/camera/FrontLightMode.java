/*
 * Front-light modes for the QR camera. readPref always returns OFF because it parses null.
 */
package com.weldemex.kuozhi.util.qr.camera;

import android.content.SharedPreferences;

public enum  FrontLightMode {
    ON,AUTO,OFF;
    private static FrontLightMode parse(String value){
        // A non-null value must match a constant name exactly, or valueOf throws
        // IllegalArgumentException.
        return value == null ? OFF : valueOf(value);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPreferences){
        return parse(null);
    }
}
