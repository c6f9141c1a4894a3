/*
 * Logs in, opens the main page through the plugin intent and switches to the news tab. It checks
 * one conversation through the flattened screen text and the others through the list's ConvEntity
 * items. Last, it clicks the course-notice entry and checks the screen it starts. An
 * ActivityController is kept so the page can be paused, stopped and destroyed once the checks end.
 */
package com.weldemex.kuozhi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.norvatra.app.CustomDefaultPageActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.ui.message.notification.course.CourseNotificationActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Messages tab: the news tab lists the synced conversations and notice entries with unread counts. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void newsTabListsConversationsAndNotices() {
        LoginSteps.login("13800000001", "study123");
        Context app = RuntimeEnvironment.getApplication();
        Intent mainIntent = CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app);
        // The controller is kept rather than only the activity, because the lifecycle calls at the
        // end need it.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(CustomDefaultPageActivity.class, mainIntent).setup();
        Activity main = page.get();
        main.findViewById(R.id.tab_news).performClick();
        Screens.settle(1500);

        // The "name|last message|unread" check relies on those three texts coming back next to
        // each other in Screens.texts order.
        String texts = String.join("|", Screens.texts(main));
        assertTrue(texts, texts.contains("王老师|有问题随时问我|2"));
        ListView list = main.findViewById(R.id.lv_news_conversations);
        List<String> rows = new ArrayList<>();
        // Rows are rebuilt in the same "name|message|unread" form from the adapter items, and
        // contains is used, so their order is not checked.
        for (int i = 0; i < list.getCount(); i++) {
            ConvEntity c = (ConvEntity) list.getItemAtPosition(i);
            rows.add(c.getTargetName() + "|" + c.getLaterMsg() + "|" + c.getUnRead());
        }
        assertTrue(rows.toString(), rows.contains("新粉丝|找回密码的学员 关注了你|3"));
        assertTrue(rows.toString(), rows.contains("Python 学习群|今晚八点直播答疑|1"));
        assertTrue(rows.toString(), rows.contains("问答通知|王老师回答了你的问题|1"));
        assertTrue(rows.toString(), rows.contains("课程通知|你的试卷已批阅|3"));

        // the course notices entry opens the course notifications
        int pos = -1;
        // Looks for the entry whose conversation number is "notify". There is no break, so the
        // last match wins, and with no match pos stays -1 and the click below fails.
        for (int i = 0; i < list.getCount(); i++) {
            if ("notify".equals(((ConvEntity) list.getItemAtPosition(i)).getConvNo())) {
                pos = i;
            }
        }
        // The row view comes from the adapter because the list need not have laid out its
        // children. The position also serves as the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = Screens.next(main);
        assertEquals(CourseNotificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CourseNotificationActivity.COURSE, next.getStringExtra("type"));
        // the main page closes, so its news tab stops listening for later logins
        page.pause().stop().destroy();
    }
}
