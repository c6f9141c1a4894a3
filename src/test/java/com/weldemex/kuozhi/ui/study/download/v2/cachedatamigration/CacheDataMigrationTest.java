/*
 * Moves a first-version cache into the Room tables and the new folder layout. A lesson is
 * downloaded through the v1 picker, which makes checkMigration report work to do. Opening My cache
 * then shows the notice dialog, whose OK button starts the migration. The test waits until
 * getMigrationStatus for user 1 reaches STATUS_FINISH and lets the main looper run past the delay
 * before the result dialog. It then checks the migrated task, its four URL rows and their files,
 * the local play list, and that the old record and folder are gone so checkMigration finds nothing
 * left.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.ui.study.download.v1.V1Steps;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.kuozhi.ui.study.download.v2.helper.M3U8DownloadTaskUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Cache data migration: a cache of the first version is moved into the new tables and folders. */
@RunWith(RobolectricTestRunner.class)
public class CacheDataMigrationTest {

    @Test
    public void noticeStartsMigrationThatMovesOldCacheIntoRoom() {
        DownloadSteps.loginStudent();
        DownloadSteps.allowStorage();
        V1Steps.download(V1Steps.openPicker("免费入门课"), "第一个程序");
        String host = WeldemexApp.app.domain;
        // Checked before My cache opens, so the false result at the end can only come from the
        // migration.
        assertTrue(new CacheDataMigrationManager().checkMigration());

        // opening My cache checks for a cache to move and shows the notice
        FragmentActivity screen = (FragmentActivity) StudySteps.tap(StudySteps.studyTab(), R.id.tvMenuCache);
        Screens.settle();
        // Both dialogs are found by their fragment tags; a tag that matches nothing leaves the
        // variable null and the click fails.
        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CacheDataMigrationNoticeDialogFragment");
        notice.getView().findViewById(R.id.tvOk).performClick();
        DownloadSteps.waitFor("migration", () -> CacheDataMigrationManager.getMigrationStatus(1) == CacheDataMigrationManager.STATUS_FINISH);
        // 1100 ms is the one-second delay plus 100 ms of margin, so the result dialog is attached
        // before it is looked up.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the result shows a second after the bar is full
        Screens.settle();

        DownloadTaskDbModel task = RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(1, 1002);
        assertEquals(1002, task.mediaId);
        assertEquals(1, task.courseId);
        assertTrue(task.isDownloadFinish());
        // Four URL rows, the same count the v2 download of this lesson records; each must be
        // marked with status 1 and exist in the new folder under its local name.
        assertEquals(4, RoomDatabase.getInstance().getMediaDownloadUrlDao().getByMediaId(1002).size());
        for (MediaDownloadUrlDB source : RoomDatabase.getInstance().getMediaDownloadUrlDao().getByMediaId(1002)) {
            assertEquals(1, source.status);
            assertTrue(new File(PathHelper.getM3u8FilePath(host, 1002), M3U8Util.getLocalName(source.url)).exists());
        }
        assertTrue(new File(PathHelper.getM3u8FilePath(host, 1002), M3U8DownloadTaskUtil.LOCAL_PLAY_LIST).exists());
        // The v1 record for user 1 and media 1002 must no longer be found, and the old video
        // folder must be gone.
        assertNull(M3U8Util.queryM3U8Model(RuntimeEnvironment.getApplication(), 1, 1002, host, M3U8Util.ALL));
        assertFalse(PathHelper.getOldVideoPath(host, 1, 1002).exists());
        assertFalse(new CacheDataMigrationManager().checkMigration());

        DialogFragment result = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CacheDataMigrationResultDialogFragment");
        assertEquals("感谢您的耐心等待，迁移已完成", ((TextView) result.getView().findViewById(R.id.tvDes)).getText().toString());
        // My cache, opened again, counts the moved lesson against the course's three cacheable ones
        RecyclerView list = StudySteps.tap(StudySteps.studyTab(), R.id.tvMenuCache).findViewById(R.id.recycler_view);
        DownloadSteps.waitFor("cache list", () -> list.getChildCount() == 1);
        assertTrue(DownloadSteps.hasText(DownloadSteps.rowWithText(list, "免费入门课-默认教学计划"), "已缓存1/3课时"));
    }
}
