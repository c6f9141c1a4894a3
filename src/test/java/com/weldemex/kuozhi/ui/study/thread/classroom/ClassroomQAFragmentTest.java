/*
 * Opens classroom 1 for a student, finds its ClassroomQAFragment, opens the discussion titled
 * 班级学习计划讨论 and posts a reply. It then checks both the reply list and the posts held by
 * ThreadRoutes. The classroom is reached through a bare host activity whose started intent is
 * replayed, and each wait for data is a bounded poll of 100 ms settles.
 */
package com.weldemex.kuozhi.ui.study.thread.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.thread.DiscussDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StudyRoutes;
import standin.ThreadRoutes;

@RunWith(RobolectricTestRunner.class)
public class ClassroomQAFragmentTest {

    @Test
    public void classroomDiscussionsOpenWithTheirRepliesAndTakeANewOne() {
        ThreadTestLogin.student();
        StudyRoutes.addClassroomMember(1, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClassroomActivity.launch(host, 1);
        FragmentActivity classroom = (FragmentActivity) Screens.start(Screens.next(host));
        Screens.settle(1000);
        ClassroomQAFragment qa = null;
        // Keeps the last ClassroomQAFragment found among the classroom's fragments. If none is
        // present, qa stays null and the lookup of its view fails.
        for (Fragment f : classroom.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassroomQAFragment) {
                qa = (ClassroomQAFragment) f;
            }
        }
        RecyclerView list = qa.getView().findViewById(R.id.lv_discuss);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Screens.settle(100);
        }
        // two discussions of classroom 1 plus the footer row
        assertEquals(3, list.getAdapter().getItemCount());
        ClassroomQAAdapter adapter = (ClassroomQAAdapter) list.getAdapter();
        // The two discussions may arrive in either order, so the row is picked by title: row 0
        // when its title matches, otherwise row 1.
        int row = "班级学习计划讨论".equals(adapter.getmList().get(0).getTitle()) ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        DiscussDetailActivity detail = (DiscussDetailActivity) Screens.start(Screens.next(classroom));
        Screens.settle(1000);
        assertTrue(Screens.texts(detail).contains("班级学习计划讨论"));
        assertTrue(Screens.texts(detail).contains("我打算每周学习五个小时。"));

        RecyclerView replies = detail.findViewById(R.id.rv_discuss_detail);
        // Counting before the send lets the poll below stop as soon as the list grows, and the
        // assertion then demands exactly one new row.
        int before = replies.getAdapter().getItemCount();
        ((EditText) detail.findViewById(R.id.et_discuss_reply)).setText("我每周学习十个小时");
        detail.findViewById(R.id.tv_discuss_send).performClick();
        for (int i = 0; i < 50 && replies.getAdapter().getItemCount() == before; i++) {
            Screens.settle(100);
        }
        assertEquals(before + 1, replies.getAdapter().getItemCount());
        boolean stored = false;
        for (JsonObject post : ThreadRoutes.posts) {
            // |= keeps any earlier match, so the check passes if at least one stored post has
            // thread 4, user 1 and the exact reply text.
            stored |= post.get("threadId").getAsInt() == 4 && post.get("userId").getAsInt() == 1
                    && "我每周学习十个小时".equals(post.get("content").getAsString());
        }
        assertTrue(stored);
    }
}
