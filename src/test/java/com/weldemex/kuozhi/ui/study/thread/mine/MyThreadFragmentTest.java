package com.weldemex.kuozhi.ui.study.thread.mine;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;
import com.weldemex.kuozhi.ui.study.thread.my.MineQuestionActivity;
import com.weldemex.kuozhi.ui.study.thread.my.MineQuestionActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyThreadFragmentTest {

    @Test
    public void listsMyThreadsAndTheThreadsIRepliedTo() {
        ThreadTestLogin.student();
        // My Q&A's third tab shows my threads
        MineQuestionActivity qa = MineQuestionActivityTest.open();
        ((ViewGroup) ((ViewGroup) qa.findViewById(com.weldemex.kuozhi.R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        Screens.settle(2000);
        MyThreadFragment fragment = (MyThreadFragment) qa.getSupportFragmentManager().findFragmentById(com.weldemex.kuozhi.R.id.fl_my_thread);
        RecyclerView list = fragment.getView().findViewById(com.weldemex.kuozhi.R.id.rv_my_qa);
        assertTrue(MineQuestionActivityTest.titles(list).contains("循环语句怎么跳出？|for 循环里面怎样提前跳出循环？"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(com.weldemex.kuozhi.R.id.tab_my_thread)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Screens.settle(1000);
        assertTrue(MineQuestionActivityTest.titles(list).stream().anyMatch(row -> row.startsWith("班级学习计划讨论|")));
    }
}
