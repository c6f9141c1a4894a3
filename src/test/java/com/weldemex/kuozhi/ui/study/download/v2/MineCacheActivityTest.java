/*
 * Checks the My cache screen after one lesson has been cached. The first test expects the course
 * row to show the folder's size on disk, formatted by ConvertUtilsEx, and the cached lesson count,
 * and expects a tap to start CourseCacheManagerActivity for course 1 with FROM_CACHE set. The
 * second test also opens two classrooms and their courses' cache menus, so the list holds one row
 * per classroom, and each row starts a screen listing that classroom's courses. Both tests poll
 * until the list fills, because it is empty when the screen first opens.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.util.ConvertUtilsEx;
import com.weldemex.kuozhi.util.PathHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My cache: cached courses with their size on disk; a classroom lists its cached courses. */
@RunWith(RobolectricTestRunner.class)
public class MineCacheActivityTest {

    @Test
    public void showsCachedCourseWithSizeAndOpensItsCacheManager() {
        DownloadSteps.loginStudent();
        DownloadSteps.allowStorage();
        DownloadSteps.cacheLesson("免费入门课", "第一个程序", 1002);
        // The expected size comes from the same folder the lesson was cached into, so the text
        // match holds whatever the files add up to.
        String size = ConvertUtilsEx.convertFromBytes(DownloadSteps.size(PathHelper.getM3u8FilePath(WeldemexApp.app.domain, 1002)));

        Activity mine = StudySteps.tap(StudySteps.studyTab(), R.id.tvMenuCache);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Polls until exactly one row is laid out; reading the list earlier would find it empty.
        DownloadSteps.waitFor("cache list", () -> list.getChildCount() == 1);
        View course = DownloadSteps.rowWithText(list, "免费入门课-默认教学计划");
        assertTrue(DownloadSteps.hasText(course, size));
        // one of the course's three cacheable lessons (videos 1002 and 7001, slides 7004)
        assertTrue(StudySteps.texts(course).toString(), DownloadSteps.hasText(course, "已缓存1/3课时"));

        course.performClick();
        // getNextStartedActivity only hands back the recorded intent, so the manager screen itself
        // is not created here.
        Intent manager = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseCacheManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(1, manager.getIntExtra(CourseCacheManagerActivity.COURSE_ID, 0));
        assertTrue(manager.getBooleanExtra(CourseCacheManagerActivity.FROM_CACHE, false));
    }

    @Test
    public void classroomRowOpensItsCachedCourses() {
        DownloadSteps.loginStudent();
        DownloadSteps.allowStorage();
        DownloadSteps.cacheLesson("免费入门课", "第一个程序", 1002);
        // the page of classroom 2, which holds course 1, keeps the classroom and its courses
        StudySteps.discover("免费学习班", -1);
        // classroom 1's two courses, their cache screens opened from its page, no lesson cached
        Activity classroom = StudySteps.discover("编程精品班", -1);
        for (String course : new String[]{"Java 进阶实战", "数据结构精讲"}) {
            // Each course page is opened from the classroom page, and its cache menu is tapped and
            // settled; no lesson of these courses is cached.
            StudySteps.settle(StudySteps.tap(StudySteps.open(StudySteps.tapText(classroom, course)), R.id.menu_course_cache));
        }

        Activity mine = StudySteps.tap(StudySteps.studyTab(), R.id.tvMenuCache);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        DownloadSteps.waitFor("cache list", () -> list.getChildCount() > 0);
        // There are two rows: 免费学习班, from the first discover, and 编程精品班, with its two courses.
        assertEquals(2, list.getChildCount());
        View row = DownloadSteps.rowWithText(list, "免费学习班");
        assertTrue(StudySteps.texts(row).toString(), DownloadSteps.hasText(row, "共1门课程，已缓存1个课程"));

        row.performClick();
        // Screens.start turns the recorded intent into a running screen, so that its course list
        // can be read.
        Activity courses = Screens.start(shadowOf(mine).getNextStartedActivity());
        RecyclerView courseList = courses.findViewById(R.id.recyclerView);
        Screens.settle();
        assertNotNull(DownloadSteps.rowWithText(courseList, "免费入门课-默认教学计划"));

        DownloadSteps.rowWithText(list, "编程精品班").performClick();
        RecyclerView both = Screens.start(shadowOf(mine).getNextStartedActivity()).findViewById(R.id.recyclerView);
        Screens.settle();
        // Both of 编程精品班's courses are listed even though neither has a cached lesson.
        assertEquals(2, both.getChildCount());
        // course 2's two cacheable videos
        assertTrue(DownloadSteps.hasText(DownloadSteps.rowWithText(both, "Java 进阶实战-标准班"), "已缓存0/2课时"));
    }
}
