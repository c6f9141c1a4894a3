/*
 * Removes a course from the study tab through its row menu and checks that it stays removed. User
 * 1 is first made a member of course 3. The row's menu opens a plain Dialog, whose move item leads
 * to a confirm DialogFragment tagged ESAlertDialog. Confirming must drop the membership on the
 * server, take the row off the list and leave the other course shown, also after a new main page
 * is built.
 */
package com.weldemex.kuozhi.ui.study;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class BaseStudyTypeListFragmentTest {

    @Test
    public void exitingACourseFromItsMenuRemovesItForGood() {
        StudySteps.login();
        StudyRoutes.addCourseMember(3, 1);
        DefaultPageActivity main = StudySteps.studyTab();
        RecyclerView courses = StudySteps.tab(main, StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        StudySteps.row(courses, "数据结构精讲").findViewById(R.id.ivMenu).performClick();

        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_more_move).performClick();
        StudySteps.settle(main);
        // The confirm is a fragment, so after settling it is found through the activity's fragment
        // manager, not through ShadowDialog.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        confirm.requireView().findViewById(R.id.tv_alert_confirm).performClick();
        StudySteps.settle(main);

        assertFalse(StudyRoutes.isCourseMember(3, 1));
        assertFalse(StudySteps.texts(courses).contains("数据结构精讲"));
        assertTrue(StudySteps.texts(courses).contains("免费入门课"));

        // reloaded, the course stays gone
        courses = StudySteps.tab(StudySteps.studyTab(), StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        assertFalse(StudySteps.texts(courses).contains("数据结构精讲"));
        assertTrue(StudySteps.texts(courses).contains("免费入门课"));
    }
}
