/*
 * Hosts the download manager of one course: a tab bar over a pager with two DownloadLessonFragment
 * pages for the same course id, unfinished first and finished second. The listener list is handed
 * to the pager adapter. When a MessageEvent of type DELETE_VIDEO_CACHE arrives on the EventBus,
 * every listener in that list is told to reload, so a delete in either tab refreshes both. The
 * activity registers with the default EventBus at the end of onCreate and unregisters in
 * onDestroy.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.study.download.v1.adapter.DownloadManagerPagerAdapter;
import com.weldemex.kuozhi.ui.study.download.v1.fragment.DownloadLessonFragment;
import com.weldemex.kuozhi.ui.study.download.v1.listener.IDownloadFragmenntListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of one course (first download version) in two tabs: downloading and downloaded.
 * A deleted video cache (MessageEvent DELETE_VIDEO_CACHE) reloads both tabs.
 */
public class DownloadManagerActivity extends AppCompatActivity {
    /**
     * Event type shared with DownloadLessonFragment, which posts it after deleting a lesson's
     * cache.
     */
    public static final int DELETE_VIDEO_CACHE = 51;
    public static final String COURSE_ID = "courseId";

    private final List<IDownloadFragmenntListener> mFragmentListeners = new ArrayList<>();

    public static void launch(Context context, int courseId) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        setTitle(R.string.download_manager_title);
        // A missing extra gives course id 0, which is then passed to both pages.
        int courseId = getIntent().getIntExtra(COURSE_ID, 0);
        String[] titles = {getString(R.string.download_tab_downloading), getString(R.string.download_tab_downloaded)};
        // Page order must match the titles: index 0 is the not-finished tab (false), index 1 the
        // finished tab (true).
        Fragment[] pages = {DownloadLessonFragment.newInstance(courseId, false), DownloadLessonFragment.newInstance(courseId, true)};
        ViewPager viewPager = findViewById(R.id.vp_download_manager);
        viewPager.setAdapter(new DownloadManagerPagerAdapter(this, getSupportFragmentManager(), titles, pages, mFragmentListeners));
        TabLayout tabLayout = findViewById(R.id.tl_download_manager);
        tabLayout.setupWithViewPager(viewPager);
        EventBus.getDefault().register(this);
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread; events of any other type
     * are ignored.
     */
    @Subscribe
    public void getReceiveDeleteVideoCacheMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == DELETE_VIDEO_CACHE) {
            for (IDownloadFragmenntListener listener : mFragmentListeners) {
                listener.onDownloadChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
