/*
 * Downloads PPT lesson 6001 directly through LessonDownloadManager, without opening a screen, and
 * waits for its media row to reach status 1. It then checks the task row: ppt type, course 6, and
 * three downloaded items. It also checks that the three slide paths from LessonDownloadSupport
 * point at 2048-byte files, and that the school route for the first slide was requested at least
 * once.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.DownloadRoutes;

/** PPT download task: a PPT lesson's slides are stored and handed to the PPT player offline. */
@RunWith(RobolectricTestRunner.class)
public class PPTDownloadTaskUtilTest {

    @Test
    public void downloadsSlidesOfPptLesson() {
        DownloadSteps.loginStudent();
        LessonDownloadManager.downloadLesson(6001, 0);
        // The media row may not exist yet when polling starts, so the null check keeps the poll
        // from throwing before the download registers it.
        DownloadSteps.waitFor("slides", () -> {
            MediaDownloadDB media = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(6001);
            return media != null && media.status == 1;
        });

        DownloadTaskDbModel task = RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(1, 6001);
        assertEquals(MediaType.ppt, task.mediaType);
        assertEquals(6, task.courseId);
        assertEquals(3, task.downNum);
        List<String> slides = LessonDownloadSupport.getPPTUrls(6001);
        assertEquals(3, slides.size());
        for (String slide : slides) {
            assertEquals(2048, new File(slide.substring("file://".length())).length());
        }
        assertTrue(DownloadRoutes.served.get("/ppt/6001/1.png").get() >= 1);
    }
}
