/*
 * Opens course 1's question list and checks it shows the two questions but not the shared-notes
 * post. It searches for 跳出 through the editor's search action and expects one matching row that
 * fills the list's width. Leaving the result must keep the keyword in a visible search history,
 * and clearing must remove it from the stored history.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadListActivityTest {

    @Test
    public void listsSearchesAndKeepsTheKeywordInHistory() {
        ThreadTestLogin.student();
        ThreadListActivity a = ThreadTestLogin.questionList();
        List<String> contents = new ArrayList<>();
        ThreadListAdapter adapter = (ThreadListAdapter) a.rvThreadList.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            contents.add(adapter.getItem(i).content);
        }
        assertTrue(contents.toString(), contents.contains("变量和常量有什么区别？什么时候用常量？"));
        assertTrue(contents.contains("for 循环里面怎样提前跳出循环？"));
        assertFalse(contents.contains("第一章学完了，整理了一份笔记，大家一起交流。"));

        a.etSearchThread.requestFocus();
        a.etSearchThread.setText("跳出");
        // The search is fired through the IME search action on the field itself, as the keyboard
        // would send it.
        a.etSearchThread.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1000);
        assertEquals(1, a.rvThreadList.getAdapter().getItemCount());
        assertTrue(Screens.texts(a).contains("for 循环里面怎样提前跳出循环？"));
        // the row fills the list's width
        com.weldemex.kuozhi.ui.study.StudySteps.layout(a.getWindow().getDecorView());
        assertEquals(a.rvThreadList.getWidth(), a.rvThreadList.getChildAt(0).getWidth());

        // back from the result: the keyword is kept in the search history, which can be cleared
        a.onSearchResultBack(a.ivSearchResultBack);
        a.etSearchThread.requestFocus();
        Screens.settle();
        assertEquals(View.VISIBLE, a.llHistory.getVisibility());
        assertTrue(Screens.texts(a).contains("跳出"));
        a.onClearSearchHistory(a.tvClearHistory);
        // A new ThreadListPresenter reads the history here, so the cleared state must be stored
        // outside the activity's own presenter instance.
        assertFalse(new ThreadListPresenter(a, 1).getKeywordHistoryList(10).contains("跳出"));
    }
}
