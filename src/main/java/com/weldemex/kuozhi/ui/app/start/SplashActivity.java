/*
 * Reads a saved flag first. When the guide was already seen, or initSplashList gives no pages,
 * control goes straight to startApp, which clears the flag, opens the main page and ends this
 * screen. Otherwise SplashAdapter puts the pages in the pager, and every page change calls
 * showStartBtn. Subclasses supply the pages, usually through createSplashList, and may set a
 * transition in loadConfig, which runs before the pages are built.
 */
package com.weldemex.kuozhi.ui.app.start;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.dao.helper.AppConfigUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;

import java.util.ArrayList;

import jazzyviewpager.JazzyViewPager;

/**
 * The guide pages shown on the first start: the pages from initSplashList() in a pager; the last
 * page's start button (or a tap on the last page) opens the main page. Once seen, later starts go
 * straight to the main page.
 */
public class SplashActivity extends AppCompatActivity {

    protected JazzyViewPager.TransitionEffect mSplashMode = JazzyViewPager.TransitionEffect.Standard;
    protected JazzyViewPager mViewPager;
    protected View mStartBtn;
    protected ArrayList<View> mViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a user who has seen the guide never gets its layout
        // inflated.
        if (!AppConfigUtils.getShowSplash()) {
            startApp();
            return;
        }
        setContentView(R.layout.activity_splash);
        // Runs before setTransitionEffect below, so an override of loadConfig decides the effect
        // the pager uses.
        loadConfig();
        mViewList = initSplashList();
        if (mViewList == null || mViewList.isEmpty()) {
            startApp();
            return;
        }
        mViewPager = findViewById(R.id.splash_pager);
        mStartBtn = findViewById(R.id.splash_start_btn);
        mStartBtn.setOnClickListener(v -> startApp());
        // The last page is clickable too, so a tap anywhere on it starts the app, not only a tap
        // on the button.
        mViewList.get(mViewList.size() - 1).setOnClickListener(v -> startApp());
        mViewPager.setTransitionEffect(mSplashMode);
        mViewPager.setAdapter(new SplashAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartBtn(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the button state is set here.
        // With a single page, index 0 is also the last, and the button shows at once.
        showStartBtn(0);
    }

    private void showStartBtn(int position) {
        // Only the last index shows the button: with 3 pages, position 2 shows it and positions 0
        // and 1 hide it.
        mStartBtn.setVisibility(position == mViewList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the page transition (mSplashMode).
     */
    protected void loadConfig() {
        mSplashMode = JazzyViewPager.TransitionEffect.Standard;
    }

    /**
     * The guide pages to show; none by default.
     */
    public ArrayList<View> initSplashList() {
        return new ArrayList<>();
    }

    /**
     * One full-screen image page per drawable id.
     */
    protected ArrayList<View> createSplashList(int[] drawableIds) {
        ArrayList<View> views = new ArrayList<>();
        for (int drawableId : drawableIds) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(drawableId);
            views.add(imageView);
        }
        return views;
    }

    /**
     * Marks the guide as seen and opens the main page.
     */
    protected void startApp() {
        // Cleared before leaving, so the next launch takes the early exit at the top of onCreate.
        AppConfigUtils.setShowSplash(false);
        CoreEngine.create(this).runNormalPlugin("DefaultPageActivity", this, null);
        finish();
    }

    private static class SplashAdapter extends PagerAdapter {
        private final ArrayList<View> mViews;

        SplashAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViews.get(position);
            // The page views are kept in the list and reused. destroyItem removes each one from
            // the container, because Android refuses to add a view that still has a parent.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
