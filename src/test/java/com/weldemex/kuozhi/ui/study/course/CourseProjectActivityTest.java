/*
 * Drives the course page in Robolectric as a logged-in user. Each test opens a plan of course set
 * 2 through StudySteps and taps the join button, catalog rows or menu entries. It then checks the
 * activity started next, the latest toast, or the membership that StudyRoutes records. A click
 * that reaches the server is followed by StudySteps.settle, so any check of membership or pager
 * size has to come after it. Most tests first leave a course or grant VIP levels, so the page
 * begins in the state the test needs.
 */
package com.weldemex.kuozhi.ui.study.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.StudyLiveListFragment;
import com.weldemex.kuozhi.ui.study.StudySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StudyRoutes;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class CourseProjectActivityTest {

    /** Course set 2's plan (0: 标准班, ¥99; 1: 免费体验班) reached through its catalog, as one who has not joined it. */
    private static Activity open(int plan) {
        // The third argument names the catalog task handed to StudySteps.coursePage along with the
        // plan. For example, open(0) uses LinkedList and open(1) uses 课程概览.
        return StudySteps.coursePage("Java 进阶实战", plan, plan == 0 ? "LinkedList" : "课程概览");
    }

    @Test
    public void coursePageShowsIntroCatalogAndReviewsAndJoinsAFreeCourse() {
        StudySteps.login();
        Activity paid = open(0);
        List<String> shown = StudySteps.texts(paid.getWindow().getDecorView());
        // The rendered text list is passed as the failure message, so a missing string shows what
        // was actually on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("简介", "目录", "评价",
                "¥99.00", "¥129.00", "Java 进阶标准班。", "第一章 集合框架", "ArrayList 源码导读", "项目很实用。")));
        TextView buy = paid.findViewById(R.id.tv_course_project_join);
        assertEquals("立即购买", buy.getText().toString());
        // For a non-member, a paid plan's button leads to order confirmation and does not join.
        buy.performClick();
        assertEquals(ConfirmOrderActivity.class.getName(),
                Shadows.shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

        // Leaving course 5 first means the free plan's button starts in the not-joined state, so
        // the tap below really joins.
        StudySteps.leaveCourse(5);
        Activity free = open(1);
        free.findViewById(R.id.tv_course_project_join).performClick();
        // Joining is a server call, so settle lets the reply arrive before the membership and the
        // pager are checked.
        StudySteps.settle(free);
        assertTrue(StudyRoutes.isCourseMember(5, 1));
        ViewPager pages = free.findViewById(R.id.vp_course_project);
        // After joining, only the catalog page remains. A non-member sees three pages, as the
        // expired-member test shows.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("目录", pages.getAdapter().getPageTitle(0).toString());
        // Screens.next only works if the page started another activity, so this confirms the page
        // went on to the task after joining.
        Screens.next(free); // once joined, the page goes on to the task it was opened at

        // a task of the catalog is handed on to be learnt: the learning helper asks the school for that task
        StudySteps.requests();
        StudySteps.tapText(free, "课程概览");
        assertTrue(StudySteps.requests().contains("GET /api/courses/5/tasks/5001"));

        // a catalog without a download task has no materials to open
        free.findViewById(R.id.menu_course_material).performClick();
        // With no download task in the catalog, the page only shows a toast and starts nothing.
        assertEquals("本课程暂无资料", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(free).getNextStartedActivity());
    }

    private static String video(Intent player) {
        // The mediaUri of the lesson_item extra tells which video a tapped task hands to the
        // player.
        return ((LessonItemBean) player.getSerializableExtra("lesson_item")).mediaUri;
    }

    @Test
    public void aPaidCoursesTasksAreLockedForNonMembersAndOpenForMembers() {
        StudySteps.login();
        // Leaving course 2 makes the user a non-member, so the lock marks and the locked-task
        // toast can be checked.
        StudySteps.leaveCourse(2);
        Activity page = open(0);
        // the locked task is marked, the free trial not
        assertNotNull(((TextView) StudySteps.withText(page.getWindow().getDecorView(), "video")).getCompoundDrawables()[0]);
        assertNull(((TextView) StudySteps.withText(page.getWindow().getDecorView(), "免费")).getCompoundDrawables()[0]);
        assertEquals("http://cloud.vendor.example/video/2001.mp4", video(StudySteps.tapText(page, "ArrayList 源码导读")));
        // tapText yields null when nothing was started. A locked task only raises the toast
        // checked next.
        assertNull(StudySteps.tapText(page, "LinkedList"));
        assertEquals("请先加入学习", ShadowToast.getTextOfLatestToast());

        // a member's plans are in the study tab's list
        StudyRoutes.addCourseMember(2, 1);
        // Once a membership of course 2 exists, the same LinkedList task opens its own video
        // instead of being refused.
        assertEquals("http://cloud.vendor.example/video/2002.mp4", video(StudySteps.tapText(StudySteps.coursePage("标准班"), "LinkedList")));
        // Leaving course 2 again keeps the membership from carrying into the live-room path below.
        StudySteps.leaveCourse(2);
        // a member's live of course 4 (study tab's 直播 list, its course set, 继续学习) opens its room
        DefaultPageActivity main = StudySteps.studyTab();
        // The path to the room is: row in the 直播 list, then its course set, then 继续学习, then the
        // live task.
        StudySteps.row(StudySteps.tab(main, StudyLiveListFragment.class).findViewById(R.id.recyclerView), "直播答疑课").performClick();
        Activity live = StudySteps.open(StudySteps.tapText(StudySteps.open(Screens.next(main)), "继续学习"));
        // Only the prefix is compared because the room URL ends with a ticket value.
        assertTrue(StudySteps.tapText(live, "今晚答疑直播").getStringExtra("room_url").startsWith("http://live.vendor.example/room/4001?ticket="));
    }

    @Test
    public void aCoveringVipJoinsFreeWhileALowerLevelGoesToTheOrder() {
        UserRoutes.grantVip(6, 1, 4102444800L);
        StudySteps.login(6); // 白银; course 2 is free to 黄金 and above
        Activity lower = open(0);
        lower.findViewById(R.id.tv_course_project_join).performClick();
        StudySteps.settle(lower);
        // At VIP level 1 the join tap still ends at order confirmation rather than membership.
        assertEquals(ConfirmOrderActivity.class.getName(), Shadows.shadowOf(lower).getNextStartedActivity().getComponent().getClassName());

        // User 5 gets VIP level 2, which covers course 2, so joining should complete without an
        // order.
        UserRoutes.grantVip(5, 2, 4102444800L);
        StudySteps.login(5); // 黄金
        Activity gold = open(0);
        gold.findViewById(R.id.tv_course_project_join).performClick();
        StudySteps.settle(gold);
        assertTrue(StudyRoutes.isCourseMember(2, 5));
        // The join button is hidden once the user is a member.
        assertEquals(View.GONE, gold.findViewById(R.id.tv_course_project_join).getVisibility());
    }

    @Test
    public void anExpiredMemberSeesTheBuyStateAgain() {
        StudySteps.login(8);
        Activity page = open(0);
        assertEquals("立即购买", ((TextView) page.findViewById(R.id.tv_course_project_join)).getText().toString());
        // The buy label and three pages (intro, catalog, reviews) are the non-member layout, shown
        // again after membership ends.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.vp_course_project)).getAdapter().getCount());
    }
}
