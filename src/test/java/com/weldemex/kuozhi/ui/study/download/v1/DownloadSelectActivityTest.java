/*
 * Covers the first-version lesson picker. For a free course, a video lesson is listed and
 * downloaded through V1Steps, and then its playlist record, local files and cached titles are
 * checked. For a paid course the user has left, the locked lesson is selected and 下载 is tapped,
 * and no download service may be started.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.kuozhi.util.PathHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Picking lessons to download (first version): a video lesson is fetched and stored. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSelectActivityTest {

    @Test
    public void picksVideoLessonAndDownloadsIt() {
        DownloadSteps.loginStudent();
        Activity picker = V1Steps.openPicker("免费入门课");
        ExpandableListView list = picker.findViewById(R.id.elv_download_lessons);
        assertNotNull(DownloadSteps.rowWithText(list, "第一章 认识编程"));
        // The text lesson is absent from the picker.
        assertTrue(DownloadSteps.rowWithText(list, "课程介绍") == null); // text lessons cannot be cached

        V1Steps.download(picker, "第一个程序");

        // FINISH limits the query to completed downloads. totalNum and downloadNum both equal to 4
        // means every playlist entry arrived.
        M3U8DbModel model = M3U8Util.queryM3U8Model(RuntimeEnvironment.getApplication(), 1, 1002, WeldemexApp.app.domain, M3U8Util.FINISH);
        assertEquals(4, model.totalNum);
        assertEquals(4, model.downloadNum);
        File dir = PathHelper.getOldVideoPath(WeldemexApp.app.domain, 1, 1002);
        // The local playlist file is written into the lesson's folder under the old video path.
        assertTrue(new File(dir, M3U8DownService.LOCAL_PLAY_LIST).exists());
        assertEquals("第一个程序", new LessonDownloadServiceImpl().getLessonCache(1002).title);
        // The course cache keeps the plan's title.
        assertEquals("默认教学计划", new LessonDownloadServiceImpl().getCourseCache(1).title);
        assertTrue(DownloadSteps.hasText(DownloadSteps.rowWithText(list, "第一个程序"), "已缓存"));
    }

    @Test
    public void aPaidCoursesLessonIsLockedForANonMemberAndCannotBePicked() {
        DownloadSteps.loginStudent();
        StudySteps.leaveCourse(2);
        Activity picker = V1Steps.openPicker(StudySteps.coursePage("Java 进阶实战", 0, "LinkedList"));
        ExpandableListView list = picker.findViewById(R.id.elv_download_lessons);
        View locked = DownloadSteps.rowWithText(list, "LinkedList");
        // performItemClick needs the flat list position: the first visible position plus the
        // child's index. For example, a first visible position of 0 and child index 3 gives
        // position 3.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(locked);
        list.performItemClick(locked, position, 0);
        picker.findViewById(R.id.tv_download_start).performClick();
        Screens.settle();
        // No service intent was recorded, so the locked lesson could not start a download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }
}
