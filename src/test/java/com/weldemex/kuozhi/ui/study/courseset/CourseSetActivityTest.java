/*
 * Tests the course set page reached through discovery. It covers the plan label and tabs, the
 * favourite toggle, joining a free plan, the discount block, the consult chat and the buy label
 * for a lapsed member. Every click that reaches the server is followed by StudySteps.settle, so
 * the checks of StudyRoutes or MessageRoutes records see the result. Each test reaches the page
 * through StudySteps.discover with the set's title.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvatra.app.Screens;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import standin.MessageRoutes;
import standin.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CourseSetActivityTest {

    @Test
    public void courseSetShowsItsPlansTogglesTheFavouriteAndJoinsAFreePlan() {
        StudySteps.login();
        // Leaving course 5 first makes the free plan joinable, so the button reads 加入学习.
        StudySteps.leaveCourse(5);
        Activity page = StudySteps.discover("Java 进阶实战", 1);

        List<String> shown = StudySteps.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("教学计划：免费体验班"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("简介", "目录", "评价", "Java 进阶实战", "Java 进阶的免费体验计划。")));
        assertEquals("加入学习", ((TextView) page.findViewById(R.id.tv_join)).getText().toString());

        // favourite on, then off again, on the school
        page.findViewById(R.id.ll_favorite).performClick();
        StudySteps.settle(page);
        // The favourite is checked on the server's records, not only on the label.
        assertTrue(StudyRoutes.isFavorite(1, 2));
        assertEquals("已收藏", ((TextView) page.findViewById(R.id.tv_favorite_txt)).getText().toString());
        page.findViewById(R.id.ll_favorite).performClick();
        StudySteps.settle(page);
        // A second tap removes the favourite again, so the toggle leaves no state behind.
        assertFalse(StudyRoutes.isFavorite(1, 2));

        // joining the free plan opens its course page
        page.findViewById(R.id.tv_join).performClick();
        StudySteps.settle(page);
        assertTrue(StudyRoutes.isCourseMember(5, 1));
        // Joining starts the course page with COURSE_PROJECT_ID 5, the free plan's course.
        Intent course = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CourseProjectActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(5, course.getIntExtra(CourseProjectActivity.COURSE_PROJECT_ID, 0));

        // course set 3 (its card reads "5 折") shows its discount activity; set 2 has none
        assertEquals(View.GONE, page.findViewById(R.id.ll_limit_activities).getVisibility());
        Activity discounted = StudySteps.discover("数据结构精讲", -1);
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.ll_limit_activities).getVisibility());
        assertEquals("限时五折", ((TextView) discounted.findViewById(R.id.discount_activity_name)).getText().toString());
    }

    @Test
    public void consultOpensAChatWithTheTeacherThatSendsToTheSchool() {
        // Logs in by phone number and password; the sent message is then expected to carry fromId
        // 1.
        LoginSteps.login("13800000001", "study123");
        Activity page = StudySteps.discover("Java 进阶实战", -1);

        page.findViewById(R.id.consult_layout).performClick();
        StudySteps.settle(page);
        Activity chat = Screens.start(Shadows.shadowOf(page).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.message_input)).setText("请问这门课适合零基础吗？");
        chat.findViewById(R.id.message_send).performClick();
        // The 1500 ms give the send time to reach MessageRoutes before the last message is read.
        Screens.settle(1500);
        // The newest message is the last entry of MessageRoutes.messages.
        JsonObject last = MessageRoutes.messages.get(MessageRoutes.messages.size() - 1);
        assertEquals("请问这门课适合零基础吗？", last.get("content").getAsString());
        assertEquals(1, last.get("fromId").getAsInt());
        // the conversation is the one with the plan's teacher (user 2)
        assertTrue(MessageRoutes.conversations.get(last.get("convNo").getAsString()).getAsJsonArray("members")
                .contains(new JsonPrimitive(2)));
    }

    @Test
    public void anExpiredMemberSeesTheBuyState() {
        StudySteps.login(8); // plan 2 (¥99) ended for user 8
        Activity page = StudySteps.discover("Java 进阶实战", -1);
        // For the lapsed member the button shows the price with 购买, and no screen is started.
        assertEquals("购买 ¥99.00", ((TextView) page.findViewById(R.id.tv_join)).getText().toString());
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }
}
