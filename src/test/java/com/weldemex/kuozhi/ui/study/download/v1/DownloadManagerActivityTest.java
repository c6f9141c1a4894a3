/*
 * Downloads lesson 1002 (第一个程序) of course 1 with the first-version picker. It then opens the
 * download manager for course 1 from a host activity and finds the lesson on the 已缓存 page.
 * Deleting the row must remove the M3U8 record, the old video folder and the row itself, and must
 * show the empty text.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.PathHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Download manager (first version): the downloaded tab lists the lesson; deleting frees it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    @Test
    public void downloadedTabListsLessonAndDeletesItsVideoCache() {
        DownloadSteps.loginStudent();
        V1Steps.download(V1Steps.openPicker("免费入门课"), "第一个程序");

        Activity host = DownloadSteps.host();
        DownloadManagerActivity.launch(host, 1);
        Activity manager = DownloadSteps.startNext(host);
        ViewPager pager = manager.findViewById(R.id.vp_download_manager);
        // The manager has two pages, and index 1 is the downloaded tab.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("已缓存", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Screens.settle();
        View downloaded = null;
        // ViewPager keeps pages as children in no fixed order by position, so the downloaded page
        // is found by its content rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (DownloadSteps.rowWithText(pager.getChildAt(i).findViewById(R.id.rv_download_lessons), "第一个程序") != null) {
                downloaded = pager.getChildAt(i);
            }
        }
        RecyclerView list = downloaded.findViewById(R.id.rv_download_lessons);
        View row = DownloadSteps.rowWithText(list, "第一个程序");
        assertTrue(DownloadSteps.hasText(row, "已缓存"));

        row.findViewById(R.id.tv_download_lesson_delete).performClick();
        Screens.settle();

        // ALL is used rather than FINISH, so null means no record is left in any state.
        assertNull(M3U8Util.queryM3U8Model(RuntimeEnvironment.getApplication(), 1, 1002, WeldemexApp.app.domain, M3U8Util.ALL));
        assertFalse(PathHelper.getOldVideoPath(WeldemexApp.app.domain, 1, 1002).exists());
        assertNull(DownloadSteps.rowWithText(list, "第一个程序"));
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.tv_download_empty).getVisibility());
    }
}
