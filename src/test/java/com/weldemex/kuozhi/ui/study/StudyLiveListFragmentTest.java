/*
 * Checks that the study tab's live list shows user 1's live course set, and that tapping it asks
 * to start CourseSetActivity for course set 4.
 */
package com.weldemex.kuozhi.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StudyLiveListFragmentTest {

    @Test
    public void liveTabListsMyLiveCourseSetsAndOpensTheCourseSet() {
        StudySteps.login();
        DefaultPageActivity main = StudySteps.studyTab();
        RecyclerView lives = StudySteps.tab(main, StudyLiveListFragment.class).findViewById(R.id.recyclerView);
        // The list's texts are the failure message, so a missing title shows what was listed
        // instead.
        assertTrue(StudySteps.texts(lives).toString(), StudySteps.texts(lives).contains("直播答疑课"));

        StudySteps.row(lives, "直播答疑课").performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CourseSetActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default for a missing COURSE_SET_ID extra, so this check also proves the extra
        // was set.
        assertEquals(4, opened.getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
    }
}
