/*
 * Builds the standard settings screen, then passes false to setScanVisible after the base onCreate
 * completes.
 */
package com.norvatra.app;

import android.os.Bundle;

import com.weldemex.kuozhi.ui.setting.SettingActivity;

public class CustomSettingActivity extends SettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScanVisible(false);
    }
}
