/*
 * Opens the friend notice list and checks the two follower rows, each with its relation label. It
 * then follows back from the first row and checks the toast, the relation recorded between users 1
 * and 3, and the row's new label.
 */
package com.weldemex.kuozhi.ui.message.imNotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MessageRoutes;

/** Friend notices: one row per follower with the relation; following back updates it. */
@RunWith(RobolectricTestRunner.class)
public class FriendNoticeActivityTest {

    @Test
    public void followBackUpdatesRelation() {
        LoginSteps.login("13800000001", "study123");
        Activity notice = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FriendNoticeActivity.class));
        ListView list = notice.findViewById(R.id.friend_news_list);
        assertEquals(2, list.getCount());
        String texts = String.join("|", Screens.texts(notice));
        assertTrue(texts, texts.contains("找回密码的学员|关注了你|2026-12-10 09:00:00|+ 关注"));
        assertTrue(texts, texts.contains("王老师|关注了你|2026-12-05 09:00:00|互相关注"));

        // Row 0 must be the notice not yet followed back, since its label is expected to change to
        // mutual follow after the click.
        TextView relation = list.getChildAt(0).findViewById(R.id.friend_news_relation);
        relation.performClick();
        Screens.settle(1500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("friend", MessageRoutes.relation(1, 3));
        // The view is looked up again after the click because the list may rebind its rows, which
        // would leave the old reference showing stale text.
        relation = list.getChildAt(0).findViewById(R.id.friend_news_relation);
        assertEquals("互相关注", relation.getText().toString());
    }
}
