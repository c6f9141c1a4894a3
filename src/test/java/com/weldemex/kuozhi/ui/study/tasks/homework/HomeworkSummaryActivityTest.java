/*
 * Covers homework task 7008 from its summary. One test answers all five questions, hands in, and
 * checks the graded sheet and result code; it then reopens the summary and steps through the
 * result screen to the last question. The other test hands in with nothing answered. openHomework
 * taps the start or redo button and starts HomeworkActivity, handIn opens the answer card and taps
 * 交卷, and latestSheet picks the last homework sheet from TaskRoutes.sheets.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.TaskRoutes;

/**
 * A homework task: its summary, answering and handing in (graded and kept by the school), the
 * result with the right answers, and a hand-in with nothing answered.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSummaryActivityTest {

    /**
     * The sheets are walked in TreeMap key order, so the homework sheet with the greatest key is
     * returned; the result is null when there is none.
     */
    private static JsonObject latestSheet() {
        JsonObject latest = null;
        for (JsonObject sheet : new java.util.TreeMap<>(TaskRoutes.sheets).values()) {
            if ("homework".equals(sheet.get("kind").getAsString())) {
                latest = sheet;
            }
        }
        return latest;
    }

    private static Activity openHomework(Activity summary) {
        // "再做一次" once this student has handed the homework in before
        TaskSteps.click(summary, Screens.texts(summary).contains("开始作业") ? "开始作业" : "再做一次");
        Intent doIt = Screens.next(summary);
        assertEquals(HomeworkActivity.class.getName(), doIt.getComponent().getClassName());
        Activity hw = Screens.start(doIt);
        Screens.settle(1000);
        return hw;
    }

    private static void handIn(Activity hw) {
        hw.findViewById(R.id.iv_card).performClick();
        Screens.settle();
        TaskSteps.click(hw, "交卷");
        // The one-second settle gives the hand-in reply time to come back before the sheet is
        // read.
        Screens.settle(1000);
    }

    @Test
    public void answerHandInAndReadTheGradedResult() {
        TaskSteps.student();
        Activity summary = Screens.start(TaskSteps.open(TaskSteps.host(), 7008));
        Screens.settle(1000);
        List<String> texts = Screens.texts(summary);
        assertTrue(texts.toString(), texts.contains("基础语法作业") && texts.contains("共 5 题"));

        Activity hw = openHomework(summary);
        assertTrue(Screens.texts(hw).toString(), Screens.texts(hw).contains("1/5 单选题"));
        TaskSteps.click(hw, "B. 2");
        TaskSteps.click(hw, "下一题");
        // The second question takes two options, B. 2 and D. 4, before moving on.
        TaskSteps.click(hw, "B. 2");
        TaskSteps.click(hw, "D. 4");
        TaskSteps.click(hw, "下一题");
        TaskSteps.click(hw, "正确");
        TaskSteps.click(hw, "下一题");
        // The fourth question's blank is the first child of ll_hw_options; its text is stored
        // under question id 8014, as the assertion below shows.
        EditText blank = (EditText) ((ViewGroup) hw.findViewById(R.id.ll_hw_options)).getChildAt(0);
        blank.setText("println");
        TaskSteps.click(hw, "下一题");
        TaskSteps.click(hw, "A. 3");
        handIn(hw);

        JsonObject sheet = latestSheet();
        assertEquals("finished", sheet.get("status").getAsString());
        // Four of five right: the result screen below shows question 5 answered A against the
        // right answer C, so that is the miss.
        assertEquals(4, sheet.get("rightCount").getAsInt());
        // Each answer is stored as a JSON array under its question id, so the blank comes back as
        // a one-element array.
        assertEquals("[\"println\"]", sheet.getAsJsonObject("answers").get("8014").toString());
        // The homework screen sets RESULT_DO and finishes itself after the hand-in.
        assertEquals(HomeworkActivity.RESULT_DO, shadowOf(hw).getResultCode());
        assertTrue(hw.isFinishing());

        // the task's summary now shows the latest result and its report, then the result with the right answers
        summary = Screens.start(TaskSteps.open(TaskSteps.host(), 7008));
        Screens.settle(1000);
        texts = Screens.texts(summary);
        assertTrue(texts.toString(), texts.contains("最近结果：合格") && texts.contains("答对 4 / 5 题"));
        TaskSteps.click(summary, "查看结果");
        Intent parse = Screens.next(summary);
        // 查看结果 passes the id of the sheet just graded, the same sheet latestSheet returned.
        assertEquals(sheet.get("id").getAsInt(), parse.getIntExtra(HomeworkParseActivity.HOMEWORK_RESULTID, 0));
        Activity result = Screens.start(parse);
        Screens.settle(1000);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("你的答案：B    正确答案：B    回答正确"));
        // Four 下一题 clicks move from question 1 to question 5.
        for (int i = 0; i < 4; i++) {
            TaskSteps.click(result, "下一题");
        }
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("你的答案：A    正确答案：C    回答错误"));
    }

    @Test
    public void handingInWithNothingAnsweredIsGradedAsUnanswered() {
        TaskSteps.student();
        Activity summary = Screens.start(TaskSteps.open(TaskSteps.host(), 7008));
        Screens.settle(1000);
        Activity hw = openHomework(summary);
        // handIn runs straight after opening, so no question has an answer.
        handIn(hw);

        JsonObject sheet = latestSheet();
        assertEquals("finished", sheet.get("status").getAsString());
        assertEquals(0, sheet.get("rightCount").getAsInt());
        assertEquals("unpassed", sheet.get("passedStatus").getAsString());
        assertEquals(0, sheet.getAsJsonObject("answers").size());
        assertEquals(HomeworkActivity.RESULT_DO, shadowOf(hw).getResultCode());
    }
}
