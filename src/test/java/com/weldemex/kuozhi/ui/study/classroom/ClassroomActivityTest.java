/*
 * Checks a classroom page reached through the discover tab's card. As a member, user 1 sees the
 * intro, members, one review and the courses, and no join button. On a free classroom the button
 * joins at once and then hides. For paid classroom 1, an expired VIP is sent to the order screen,
 * while a VIP that covers the classroom joins it without paying.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.StudySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import standin.StudyRoutes;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class ClassroomActivityTest {

    @Test
    public void classroomShowsIntroMembersReviewsAndCoursesAndAFreeOneCanBeJoined() {
        StudySteps.login();
        // Membership is added before the page opens, so the page already hides the join button.
        StudyRoutes.addClassroomMember(1, 1);
        Activity page = StudySteps.discover("编程精品班", -1);
        List<String> shown = StudySteps.texts(page.getWindow().getDecorView());
        // containsAll checks only that each text is present; the frequency check below adds that
        // the review appears exactly once.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("介绍", "课程", "编程精品班", "¥199.00",
                "精选编程课程，班主任全程带学。", "王老师", "学员（1）", "学员小明", "评价（1）", "学员小明：班主任很负责。",
                "Java 进阶实战", "数据结构精讲")));
        // the one review shows once, not again as the list's first row
        assertEquals(1, java.util.Collections.frequency(shown, "学员小明：班主任很负责。"));
        // user 1 is a member of this one
        assertEquals(View.GONE, page.findViewById(R.id.tv_detail_join).getVisibility());

        Activity free = StudySteps.discover("免费学习班", -1);
        View join = free.findViewById(R.id.tv_detail_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        StudySteps.settle(free);
        // The classroom id comes first and the user id second.
        assertTrue(StudyRoutes.isClassroomMember(2, 1));
        assertEquals(View.GONE, join.getVisibility());
    }

    @Test
    public void aCoveringVipJoinsFreeWhileAnExpiredOneGoesToTheOrder() {
        StudySteps.login(7); // 黄金, expired
        Activity expired = StudySteps.discover("编程精品班", -1);
        expired.findViewById(R.id.tv_detail_join).performClick();
        StudySteps.settle(expired);
        // For the expired VIP, the join tap leads to a recorded start of ConfirmOrderActivity.
        assertEquals(ConfirmOrderActivity.class.getName(), Shadows.shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

        // grantVip runs before login(5), because login caches the user, VIP included, as
        // UserRoutes holds them at that moment.
        UserRoutes.grantVip(5, 2, 4102444800L);
        StudySteps.login(5); // 黄金; classroom 1 is free to 白银 and above
        Activity gold = StudySteps.discover("编程精品班", -1);
        gold.findViewById(R.id.tv_detail_join).performClick();
        StudySteps.settle(gold);
        assertTrue(StudyRoutes.isClassroomMember(1, 5));
        assertEquals(View.GONE, gold.findViewById(R.id.tv_detail_join).getVisibility());
    }
}
