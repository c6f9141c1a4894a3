/*
 * Runs exercise task 7009 the same way the homework test runs 7008. The summary's 开始练习 starts
 * ExerciseActivity, two questions are answered, and the answer card is opened before 交卷. The sheet
 * the school graded is then looked up in TaskRoutes.sheets and must be finished, with two right
 * answers, for task 7009.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TaskRoutes;

/**
 * An exercise task runs like a homework: summary, answering, hand-in graded by the school.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSummaryActivityTest {

    @Test
    public void answerAndHandInAnExercise() {
        TaskSteps.student();
        Activity summary = Screens.start(TaskSteps.open(TaskSteps.host(), 7009));
        Screens.settle(1000);
        assertTrue(Screens.texts(summary).toString(), Screens.texts(summary).contains("运算练习"));
        TaskSteps.click(summary, "开始练习");
        Intent doIt = Screens.next(summary);
        assertEquals(ExerciseActivity.class.getName(), doIt.getComponent().getClassName());
        Activity ex = Screens.start(doIt);
        Screens.settle(1000);
        assertTrue(Screens.texts(ex).toString(), Screens.texts(ex).contains("练习"));
        TaskSteps.click(ex, "A. 3");
        TaskSteps.click(ex, "下一题");
        TaskSteps.click(ex, "正确");
        // Opening the answer card is what shows 交卷, which click then finds.
        ex.findViewById(R.id.iv_card).performClick();
        Screens.settle();
        TaskSteps.click(ex, "交卷");
        Screens.settle(1000);

        JsonObject sheet = null;
        // The sheets are copied into a TreeMap so they are visited in key order, and the last
        // exercise sheet in that order is kept. If none exists, sheet stays null and the test
        // fails on the next line.
        for (JsonObject s : new java.util.TreeMap<>(TaskRoutes.sheets).values()) {
            if ("exercise".equals(s.get("kind").getAsString())) {
                sheet = s;
            }
        }
        assertEquals("finished", sheet.get("status").getAsString());
        assertEquals(2, sheet.get("rightCount").getAsInt());
        assertEquals(7009, sheet.get("taskId").getAsInt());
    }
}
