/*
 * Base for detail pages. onCreate inflates the shared layout, finds the title, join button, tabs
 * and pager, routes join clicks to onJoinClick and then calls initView, so subclasses can use
 * these fields from initView onward. Subclasses supply the tabs through setFragments. They later
 * report membership through setJoinState, which passes the state on to the tab fragments.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.classroom.listener.ICourseStateListener;

import java.util.List;

/**
 * Detail page with a header, tabbed fragments and a bottom join button (used by the classroom
 * page). Tab fragments that implement ICourseStateListener are told when I join; those that
 * implement WidgtState are told when the header is shown or hidden.
 */
public abstract class BaseStudyDetailActivity extends AppCompatActivity {

    /**
     * Implemented by tab fragments that react to the page's header being shown (true) or not.
     */
    public interface WidgtState {
        void setTopViewVisibility(boolean isShow);
    }

    protected TextView mTvTitle;
    protected TextView mTvJoin;
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected List<Fragment> mFragments;
    /**
     * Last value given to setJoinState; false until a subclass reports membership.
     */
    protected boolean mIsJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_detail);
        mTvTitle = findViewById(R.id.tv_detail_title);
        mTvJoin = findViewById(R.id.tv_detail_join);
        mTabLayout = findViewById(R.id.tab_detail);
        mViewPager = findViewById(R.id.vp_detail);
        // The listener is set before initView, so a subclass only implements onJoinClick and never
        // wires the button itself.
        mTvJoin.setOnClickListener(v -> onJoinClick());
        initView();
    }

    protected abstract void initView();

    protected abstract void onJoinClick();

    /**
     * Fills the tabs once.
     */
    protected void setFragments(String[] titles, List<Fragment> fragments) {
        mFragments = fragments;
        // The adapter reads the mFragments field on every call instead of the parameter, so it
        // follows whatever list the field holds.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit equal to the tab count keeps every page created and retained. With three tabs
        // the limit is 3, so swiping never destroys a tab's view.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setViewPager(mViewPager, titles);
    }

    /**
     * Shows the join button for non-members and tells the tabs.
     */
    protected void setJoinState(boolean isJoin) {
        mIsJoin = isJoin;
        mTvJoin.setVisibility(isJoin ? View.GONE : View.VISIBLE);
        // Membership can be reported before setFragments has run; in that case only the button
        // changes and no fragment is told.
        if (mFragments == null) {
            return;
        }
        for (Fragment fragment : mFragments) {
            if (fragment instanceof ICourseStateListener) {
                ((ICourseStateListener) fragment).reFreshView(isJoin);
            }
            // The header flag is always passed as true here, whatever the join state.
            if (fragment instanceof WidgtState) {
                ((WidgtState) fragment).setTopViewVisibility(true);
            }
        }
    }
}
