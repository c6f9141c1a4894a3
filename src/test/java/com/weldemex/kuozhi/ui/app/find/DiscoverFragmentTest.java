/*
 * Tests the main page's discover tab against the server. showDiscover starts the page and lays out
 * the list by hand, and opened clicks a card and starts whatever it requested. The test checks the
 * section count and texts, the course and classroom pages, a live room URL and the open-course
 * menu request. It also checks that the list still fills from cache when the host cannot be
 * reached.
 */
package com.weldemex.kuozhi.ui.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.CustomDefaultPageActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import eslive.LiveRoomActivity;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /** The main page, which opens on its discover tab. */
    private static AppCompatActivity showDiscover() {
        AppCompatActivity host = Robolectric.buildActivity(CustomDefaultPageActivity.class).setup().get();
        Screens.settle(1500);
        RecyclerView list = host.findViewById(R.id.rv_discover);
        // Measured and laid out by hand at most 20000 px tall, so every section gets row views
        // that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        Screens.settle(200);
        return host;
    }

    private static android.app.Activity opened(AppCompatActivity host, View card, Class<? extends android.app.Activity> screen) {
        card.performClick();
        // Read from the host's shadow, so the card must start its page through the host activity.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        android.app.Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1500);
        return page;
    }

    @Test
    public void listsTheStandInsSectionsAndOpensACourse() {
        // Saved so the finally block can restore the host after the offline check.
        String host = WeldemexApp.app.host;
        SchoolServer.get();
        AppCompatActivity activity = showDiscover();
        RecyclerView list = activity.findViewById(R.id.rv_discover);
        // Of the 8 items, list children 1 to 4 are the menu row and the course, classroom and
        // open-course sections used below.
        assertEquals(8, list.getAdapter().getItemCount());
        List<String> shown = StudySteps.texts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("推荐课程", "免费入门课", "5 折", "热门班级", "编程精品班", "公开课", "正在直播", "新人立减券", "会员专区", "白银会员")));

        // a course card and a classroom card open the item they show
        RecyclerView courses = list.getChildAt(2).findViewById(R.id.rv_discover_items);
        assertTrue(Screens.texts(opened(activity, courses.getChildAt(1), CourseSetActivity.class)).contains("Java 进阶实战"));
        RecyclerView classrooms = list.getChildAt(3).findViewById(R.id.rv_discover_items);
        assertTrue(Screens.texts(opened(activity, classrooms.getChildAt(1), ClassroomActivity.class)).contains("免费学习班"));

        // a 公开课 row opens the room of its live lesson
        RecyclerView openCourses = list.getChildAt(4).findViewById(R.id.rv_discover_items);
        openCourses.getChildAt(0).performClick();
        // The longer wait covers the requests made between the tap and the room intent.
        Screens.settle(4000);
        Intent room = Screens.next(activity);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getStringExtra("room_url"), room.getStringExtra("room_url").startsWith("http://live.vendor.example/room/7005?ticket="));

        // the 公开课 menu entry asks for that open course's lesson, and opens no course page
        View menus = list.getChildAt(1);
        // The result is dropped before the click; the call after the click must contain the
        // open-course request.
        StudySteps.requests();
        ((View) StudySteps.withText(menus, "公开课").getParent()).performClick();
        Screens.settle(1000);
        assertTrue(StudySteps.requests().contains("GET /api/open_courses/5"));
        // Earlier intents were all taken by opened and next, so null here means the menu click
        // started nothing.
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());

        // with the school out of reach the last page shows from the cache
        WeldemexApp.app.host = "http://127.0.0.1:9";
        try {
            RecyclerView offline = showDiscover().findViewById(R.id.rv_discover);
            assertEquals(8, offline.getAdapter().getItemCount());
        } finally {
            // Restored in finally because WeldemexApp.app is shared by the tests that run after
            // this one.
            WeldemexApp.app.host = host;
        }
    }
}
