/*
 * Makes user 1 a member of classroom 1 and checks that the study tab's classroom list shows its
 * title and course count. Tapping the row must then ask to start ClassroomActivity for that
 * classroom.
 */
package com.weldemex.kuozhi.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyClassroomListFragmentTest {

    @Test
    public void classroomTabListsMyClassroomsAndOpensTheClassroom() {
        StudySteps.login();
        StudyRoutes.addClassroomMember(1, 1);
        DefaultPageActivity main = StudySteps.studyTab();
        RecyclerView classrooms = StudySteps.tab(main, StudyClassroomListFragment.class).findViewById(R.id.recyclerView);
        assertTrue(StudySteps.texts(classrooms).contains("编程精品班"));
        assertTrue(StudySteps.texts(classrooms).contains("共2门课程"));

        StudySteps.row(classrooms, "编程精品班").performClick();
        // Robolectric only records the start, so the intent is read back from the main activity
        // and checked by its target and by its Classroom_id extra, which must be 1.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ClassroomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("Classroom_id", 0));
    }
}
