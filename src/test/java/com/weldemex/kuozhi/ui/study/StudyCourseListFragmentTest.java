/*
 * Checks that the study tab's course list shows user 1's courses with their progress, keeps the
 * live course set out, and opens CourseProjectActivity for the tapped course.
 */
package com.weldemex.kuozhi.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyCourseListFragmentTest {

    @Test
    public void courseTabListsMyCoursesAndOpensTheCoursePage() {
        StudySteps.login();
        DefaultPageActivity main = StudySteps.studyTab();
        RecyclerView courses = StudySteps.tab(main, StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        List<String> shown = StudySteps.texts(courses);
        // Each assertion passes the shown texts as its message, so a failure prints what the list
        // actually held.
        assertTrue(shown.toString(), shown.contains("免费入门课"));
        assertTrue(shown.toString(), shown.contains("已学到1/18课时"));
        // the live course set is listed on its own tab, not here
        assertFalse(shown.toString(), shown.contains("直播答疑课"));

        StudySteps.row(courses, "免费入门课").performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CourseProjectActivity.class.getName(), opened.getComponent().getClassName());
        // The course id travels in the COURSE_PROJECT_ID extra; 0 is the default when the extra is
        // missing, so 1 proves it was set.
        assertEquals(1, opened.getIntExtra(CourseProjectActivity.COURSE_PROJECT_ID, 0));
    }
}
