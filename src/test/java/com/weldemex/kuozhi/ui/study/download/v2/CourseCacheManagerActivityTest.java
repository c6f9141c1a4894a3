/*
 * Caches one video lesson of course 1 for a logged-in student, then checks its Room rows, the
 * files in its M3U8 folder and the row texts in the manager's task list. It then puts the screen
 * in edit mode, selects all and deletes, settling the main loop after each click. Finally it
 * expects the lesson's rows and folder to be gone, its list row to stay but show 未缓存, and the
 * course's cacheNum to match the value read before the delete.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.ui.study.download.v2.helper.M3U8DownloadTaskUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Course cache manager: a course's lessons by chapter; a video lesson is cached, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CourseCacheManagerActivityTest {

    @Test
    public void cachesVideoLessonThenDeletesItAndItsFiles() {
        DownloadSteps.loginStudent();
        // cacheLesson returns the cache manager screen it left open, and the rv_tasks list below
        // is read from that screen.
        Activity manager = DownloadSteps.cacheLesson("免费入门课", "第一个程序", 1002);

        MediaDownloadDB media = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(1002);
        assertEquals(4, media.totalNum); // the key and three segments of the lowest definition
        File dir = PathHelper.getM3u8FilePath(WeldemexApp.app.domain, 1002);
        assertTrue(new File(dir, M3U8DownloadTaskUtil.LOCAL_PLAY_LIST).exists());
        // Only the local play list is left out of the folder's size, so the remaining files must
        // sum to exactly 16 + 3 * 4096 = 12304 bytes.
        assertEquals(16 + 3 * 4096, DownloadSteps.size(dir) - new File(dir, M3U8DownloadTaskUtil.LOCAL_PLAY_LIST).length());
        RecyclerView tasks = manager.findViewById(R.id.rv_tasks);
        View row = DownloadSteps.rowWithText(tasks, "第一个程序");
        assertTrue(DownloadSteps.hasText(row, "已缓存"));
        assertTrue(DownloadSteps.hasText(DownloadSteps.rowWithText(tasks, "课程介绍"), "不支持缓存"));

        // Read before the delete so the count after the reload can be compared with it.
        int cacheable = RoomDatabase.getInstance().getCourseDao().getByCourseId(1).cacheNum;
        shadowOf(manager).clickMenuItem(R.id.menu_course_cache_edit);
        manager.findViewById(R.id.tvAllSelect).performClick();
        Screens.settle(); // the bound click listeners take one click per main-loop turn
        manager.findViewById(R.id.tvDelete).performClick();
        Screens.settle();

        assertNull(RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(1, 1002));
        assertNull(RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(1002));
        assertFalse(dir.exists());
        // The lesson's row stays in the list after the delete; only its state text changes.
        assertNotNull(DownloadSteps.rowWithText(tasks, "第一个程序"));
        assertTrue(DownloadSteps.hasText(DownloadSteps.rowWithText(tasks, "第一个程序"), "未缓存"));
        // the reload after the delete counts the course's cacheable lessons afresh
        assertTrue(cacheable > 0);
        assertEquals(cacheable, RoomDatabase.getInstance().getCourseDao().getByCourseId(1).cacheNum);
    }
}
