/*
 * Shows the start layout and calls SettingHelper.sync. It then fades the logo in and, once the
 * fade ends, opens the splash plugin and closes itself.
 */
package com.weldemex.kuozhi.ui.app.start;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.dao.helper.SettingHelper;
import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * The start screen: shows the app's logo, runs its start animation, then opens the splash.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        SettingHelper.sync(this);
        // The next screen opens only from the animation's end callback, never directly from
        // onCreate.
        startAnim();
    }

    /**
     * Fades the logo in and opens the splash when the fade ends.
     */
    protected void startAnim() {
        View logo = findViewById(R.id.iv_start_logo);
        // The fade starts at 30% opacity, not zero, so the logo is visible from the first frame;
        // it lasts 1000 ms.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        logo.startAnimation(animation);
    }

    /**
     * Opens the splash (this app's version of it) and ends the start screen.
     */
    protected void startSplash() {
        CoreEngine.create(this).runNormalPlugin("SplashActivity", this, null);
        // Closing here keeps Back on the next screen from returning to the start screen.
        finish();
    }
}
