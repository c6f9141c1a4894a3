/*
 * Lists the course notices of a logged-in user and checks that clicking the join notice opens the
 * course screen for course set 2 and course 2.
 */
package com.weldemex.kuozhi.ui.message.notification.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Course notifications: the notices of the user are listed; a "joined course" notice opens its course. */
@RunWith(RobolectricTestRunner.class)
public class CourseNotificationActivityTest {

    @Test
    public void joinNoticeOpensCourse() {
        LoginSteps.login("13800000001", "study123");
        // The "type" extra selects course notices; the screen reads it to decide what to list.
        Activity notices = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CourseNotificationActivity.class)
                .putExtra("type", CourseNotificationActivity.COURSE));
        RecyclerView list = notices.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getItemCount());
        String texts = String.join("|", Screens.texts(notices));
        assertTrue(texts, texts.contains("你已加入课程《Java 进阶实战》"));

        // newest first: the join notice is the third
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.settle(1500);
        Intent next = Screens.next(notices);
        assertEquals(CourseSetActivity.class.getName(), next.getComponent().getClassName());
        // Both extras fall back to 0, so a missing id fails against the expected 2.
        assertEquals(2, next.getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
        assertEquals(2, next.getIntExtra(CourseSetActivity.COURSE_ID, 0));
    }
}
