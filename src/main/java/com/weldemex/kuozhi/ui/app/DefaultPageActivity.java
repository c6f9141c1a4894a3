/*
 * Hosts the main screen, where tab views switch the fragment shown in one container. The chosen
 * tab index survives recreation through the saved state. Tab fragments are added once, found again
 * by tag, and after that only shown or hidden, so each keeps its state while another tab is
 * visible. A sticky event can also switch to the study tab.
 */
package com.weldemex.kuozhi.ui.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * The main page: four bottom tabs (discover, study, news, mine), each showing its fragment. A tab
 * whose fragment class is not part of the build shows an empty page. Back twice within two
 * seconds leaves the app.
 */
public class DefaultPageActivity extends BaseActivity {

    /**
     * Each index is a position in both TAB_FRAGMENTS and TAB_VIEWS, so these constants and the two
     * arrays must keep the same order.
     */
    public static final int TAB_DISCOVER = 0;
    public static final int TAB_STUDY = 1;
    public static final int TAB_NEWS = 2;
    public static final int TAB_MINE = 3;

    /**
     * The fragment of each tab, by class name, in tab order.
     */
    private static final String[] TAB_FRAGMENTS = {
            "com.weldemex.kuozhi.ui.app.find.DiscoverFragment",
            "com.weldemex.kuozhi.ui.study.StudyFragment",
            "com.weldemex.kuozhi.ui.message.NewsFragment",
            "com.weldemex.kuozhi.ui.user.mine.MineFragment2"
    };

    private static final int[] TAB_VIEWS = {R.id.tab_discover, R.id.tab_study, R.id.tab_news, R.id.tab_mine};

    private static final long EXIT_INTERVAL = 2000;

    /**
     * Starts at -1 so the first selectTab call is never skipped by its same-tab check.
     */
    private int mCurrentTab = -1;
    private long mLastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_page);
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            final int tab = i;
            findViewById(TAB_VIEWS[i]).setOnClickListener(v -> selectTab(tab));
        }
        // After recreation only the index is restored here. The fragments themselves come back
        // through the FragmentManager and are found by tag, not added again.
        int tab = savedInstanceState != null ? savedInstanceState.getInt("current_tab", TAB_DISCOVER) : TAB_DISCOVER;
        selectTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", mCurrentTab);
    }

    /**
     * Shows the tab's fragment (created on first use) and hides the others.
     */
    public void selectTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            // Looking up by tag finds fragments restored after recreation, so each tab ever holds
            // only one instance.
            Fragment fragment = fm.findFragmentByTag(tabTag(i));
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, createTabFragment(i), tabTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            TextView tabView = findViewById(TAB_VIEWS[i]);
            tabView.setSelected(i == tab);
            tabView.setTextColor(ContextCompat.getColor(this,
                    i == tab ? R.color.primary_color : R.color.font_999999));
        }
        // commitAllowingStateLoss lets a switch go through even after the state was saved. A
        // change made then may be missing after a restore.
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private static String tabTag(int tab) {
        return "main_tab_" + tab;
    }

    private Fragment createTabFragment(int tab) {
        try {
            // Loads the class without initializing it, only to test that it exists. A missing
            // class yields a plain empty Fragment, which is then tagged and reused like the
            // others.
            Class.forName(TAB_FRAGMENTS[tab], false, getClassLoader());
        } catch (ClassNotFoundException e) {
            return new Fragment();
        }
        return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[tab]);
    }

    /**
     * Event 32 (a course was redeemed, "go study") brings up the study tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 32) {
            // Removing the sticky event keeps it from switching tabs again the next time a
            // subscriber registers.
            EventBus.getDefault().removeStickyEvent(messageEvent);
            selectTab(TAB_STUDY);
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // mLastBackTime starts at 0, so the first press always shows the hint. For example,
        // presses at 10000 and 11500 ms are 1500 apart, which is within 2000, so the second press
        // finishes. A press at 12500 ms would instead show the hint again and restart the window.
        if (now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            ToastUtils.showShort(getString(R.string.main_exit_hint));
            return;
        }
        finish();
    }
}
