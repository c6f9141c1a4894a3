/*
 * Pager adapter that serves pre-built fragments and titles by position. It adds each fragment it
 * hands out to a listener list supplied by the caller. titles needs at least as many entries as
 * lists, because the page count comes from lists alone.
 */
package com.weldemex.kuozhi.ui.study.download.v1.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weldemex.kuozhi.ui.study.download.v1.listener.IDownloadFragmenntListener;

import java.util.List;

public class DownloadManagerPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    /**
     * The same list the caller passed in, so the caller sees each fragment added here.
     */
    private List<IDownloadFragmenntListener> IDownloadFragmenntListener;
    private Fragment[] mLists;
    private Context mContext;


    public DownloadManagerPagerAdapter(Context context, FragmentManager fm, String[] titles,
            Fragment[] lists,
            List<IDownloadFragmenntListener> fragmentListeners) {
        super(fm);
        mContext = context;
        mTitles = titles;
        mLists = lists;
        IDownloadFragmenntListener = fragmentListeners;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment must implement IDownloadFragmenntListener, or the cast throws. Each call
        // adds another entry to the list.
        Fragment fragment = mLists[position];
        IDownloadFragmenntListener.add((IDownloadFragmenntListener) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mLists.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
