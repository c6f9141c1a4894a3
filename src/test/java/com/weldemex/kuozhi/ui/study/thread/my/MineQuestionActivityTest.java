/*
 * Logs in a student, opens the My Q&A screen from the study tab and checks both tabs of its one
 * list: questions asked first, then threads replied to. Rows are read by binding fresh view
 * holders through the adapter, so `titles` sees every row the adapter holds at that moment. For
 * that reason the screen must be settled before each read. `open` and `titles` are public and
 * static, so other test classes can call them.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineQuestionActivityTest {

    @Test
    public void listsMyQuestionsThenMyReplies() {
        // Login comes first, because the list is expected to hold this student's own questions and
        // replies.
        ThreadTestLogin.student();
        MineQuestionActivity a = open();
        assertEquals("我的问答", a.getSupportActionBar().getTitle().toString());
        RecyclerView list = a.findViewById(R.id.rv_my_qa);
        List<String> asked = titles(list);
        // Each row reads "title|content" as `titles` joins them; passing the whole list as the
        // message shows what was bound when a check fails.
        assertTrue(asked.toString(), asked.contains("变量和常量有什么区别？|变量和常量有什么区别？什么时候用常量？"));
        assertTrue(asked.contains("作业什么时候截止？|第一次作业的截止时间是什么时候？"));
        // The class-plan thread is only replied to, not asked, so it must stay out of the first
        // tab.
        assertFalse(asked.toString(), asked.toString().contains("班级学习计划讨论"));

        // tab "我的回复": the thread I replied to, with my reply
        ((ViewGroup) a.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        Screens.settle(1000);
        List<String> replied = titles(list);
        // Only the title is fixed here; the part after "|" is the reply text.
        assertTrue(replied.toString(), replied.stream().anyMatch(row -> row.startsWith("班级学习计划讨论|")));
        assertFalse(replied.toString().contains("作业什么时候截止？"));
    }

    /** My Q&A, opened from the study tab's 我的问答. */
    public static MineQuestionActivity open() {
        MineQuestionActivity a = (MineQuestionActivity) StudySteps.tap(StudySteps.studyTab(), R.id.tvMenuQuestion);
        Screens.settle(2000);
        return a;
    }

    /** The titles of all rows of the list, as its adapter binds them. */
    public static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding through the adapter reaches rows the RecyclerView has not laid out on
            // screen; the adapter must already be set, and each row's layout must hold both text
            // views.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_my_qa_title)).getText().toString()
                    + "|" + ((TextView) holder.itemView.findViewById(R.id.tv_my_qa_content)).getText().toString());
        }
        return out;
    }
}
