/*
 * Checks the study tab in both login states. When logged in, a refresh must fill the today-live
 * block, and its enter button must start LiveRoomActivity with a room URL that carries a ticket.
 * When logged out, the block is hidden and a login prompt shows. Tapping the course list's status
 * view must then start the login screen.
 */
package com.weldemex.kuozhi.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import eslive.LiveRoomActivity;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    @Test
    public void studyTabShowsTodaysLivesWhenLoggedInAndAsksForLoginOtherwise() {
        StudySteps.login();
        DefaultPageActivity main = StudySteps.studyTab();
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        // a pull on the refresh layout (its listener is the tab); Robolectric doesn't run the layout's pull animation
        study.onRefresh((com.scwang.smart.refresh.layout.SmartRefreshLayout) study.getView().findViewById(R.id.smartRefreshLayout));
        StudySteps.settle(main);
        View todayLive = study.getView().findViewById(R.id.todayLiveView);
        assertEquals(View.VISIBLE, todayLive.getVisibility());
        List<String> shown = StudySteps.texts(todayLive);
        assertTrue(shown.toString(), shown.contains("今晚答疑直播"));
        assertTrue(shown.toString(), shown.contains("正在直播"));
        assertTrue(shown.toString(), shown.contains("直播答疑课"));
        // the row's 进入教室 opens the room of its live task
        StudySteps.withText(todayLive, "进入教室").performClick();
        // A longer settle than the others, so the requests behind the room's ticket can return
        // before the started intent is read.
        Screens.settle(4000);
        Intent room = Screens.next(main);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getStringExtra("room_url"), room.getStringExtra("room_url").startsWith("http://live.vendor.example/room/4001?ticket="));

        StudySteps.logout();
        // A fresh main page reads the cleared token, so it shows the logged-out state; the tab
        // fragment is looked up again because the earlier one belongs to the old activity.
        main = StudySteps.studyTab();
        study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        assertEquals(View.GONE, study.getView().findViewById(R.id.todayLiveView).getVisibility());
        assertTrue(StudySteps.texts(study.getView()).contains("登录后查看学习内容"));
        // a tap on the prompt opens login
        while (Screens.next(main) != null) {
            // what the page started before
        }
        // Screens.next returns the intent this tap asks for only after the earlier starts have
        // been drained.
        StudySteps.tab(main, StudyCourseListFragment.class).findViewById(R.id.statusView).performClick();
        assertEquals("com.norvatra.app.CustomLoginActivity", Screens.next(main).getComponent().getClassName());
    }
}
