/*
 * Runs the standard login screen setup, then calls setCustomInvisible after the base onCreate
 * finishes.
 */
package com.norvatra.app;

import android.os.Bundle;

import com.weldemex.kuozhi.ui.user.login.LoginActivity;

public class CustomLoginActivity extends LoginActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomInvisible();
    }
}
