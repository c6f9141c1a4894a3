/*
 * Sets the standard page transition for the splash pager and builds its pages from drawables
 * splash_1 to splash_N, with N read from the splash_num string resource.
 */
package com.norvatra.app;

import android.content.res.Resources;
import android.view.View;

import com.weldemex.kuozhi.ui.app.start.SplashActivity;
import com.weldemex.kuozhi.util.AppUtil;

import java.util.ArrayList;

import jazzyviewpager.JazzyViewPager;

public class CustomSplashActivity extends SplashActivity {
    @Override
    protected void loadConfig() {
        this.mSplashMode = JazzyViewPager.TransitionEffect.Standard;
    }

    @Override
    public ArrayList<View> initSplashList() {
        Resources res = getResources();
        int splashNum = AppUtil.parseInt(res.getString(R.string.splash_num));
        int[] drawables = new int[splashNum];
        for (int i = 0; i < splashNum; i++) {
            // Names are 1-based: a splash_num of 3 gives splash_1, splash_2 and splash_3, and
            // getIdentifier returns 0 for a name that is missing.
            drawables[i] = res.getIdentifier("splash_" + (i + 1), "drawable", getPackageName());
        }
        return createSplashList(drawables);
    }
}
