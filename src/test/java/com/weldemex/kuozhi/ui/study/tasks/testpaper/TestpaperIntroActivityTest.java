/*
 * Drives one test paper task end to end. The intro screen opened for task 7010 names the paper and
 * its totals, and 开始考试 previews the questions and starts TestpaperActivity. There, the answer card
 * moves between questions while two of the three are answered, and 交卷 leads to
 * TestpaperResultActivity. Each screen is reached by taking the intent the previous one started
 * and starting it, with a settle after each step so loaded data reaches the views.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A test paper task: the paper's intro; once started, its questions (fill-in blanks hidden) are
 * answered, one left empty, and handed in; the school grades the sheet and its result is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TestpaperIntroActivityTest {

    @Test
    public void answerHandInAndReadTheGradedResult() {
        TaskSteps.student();
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7010));
        Screens.settle(1000);
        List<String> texts = Screens.texts(a);
        // the paper's name in the header and above its description
        assertTrue(texts.toString(), texts.indexOf("期中测验") < texts.lastIndexOf("期中测验") && texts.contains("共 3 题，总分 100 分，限时 30 分钟"));

        TaskSteps.click(a, "开始考试");
        Screens.settle(1000);
        texts = Screens.texts(a);
        assertTrue(texts.toString(), texts.contains("1. Java 源文件的扩展名是？") && texts.contains("3. 声明整数变量的关键字是 (1)____。"));
        Intent doIt = Screens.next(a);
        assertEquals(TestpaperActivity.class.getName(), doIt.getComponent().getClassName());
        Activity tp = Screens.start(doIt);
        Screens.settle(1000);

        // the answer card jumps to the fill-in question, whose stem shows the blank, not the answer
        tp.findViewById(R.id.iv_card).performClick();
        Screens.settle();
        TaskSteps.click(tp, "3");
        texts = Screens.texts(tp);
        assertTrue(texts.toString(), texts.contains("3/3 填空题") && texts.contains("声明整数变量的关键字是 (1)____。"));
        ((EditText) ((ViewGroup) tp.findViewById(R.id.ll_hw_options)).getChildAt(0)).setText("int");
        TaskSteps.click(tp, "上一题");
        TaskSteps.click(tp, "上一题");
        TaskSteps.click(tp, "A. .java");
        // question 2 is left unanswered
        tp.findViewById(R.id.iv_card).performClick();
        Screens.settle();
        TaskSteps.click(tp, "交卷");
        Screens.settle(1000);

        assertTrue(tp.isFinishing());

        Intent resultIntent = Screens.next(tp);
        assertEquals(TestpaperResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = Screens.start(resultIntent);
        Screens.settle(1000);
        String shown = Screens.texts(result).toString();
        // The expected 66.7 equals 2 × 100 / 3 = 66.67 shown with one decimal: two correct answers
        // out of three on a 100 point paper.
        assertTrue(shown, shown.contains("期中测验, 合格，得分 66.7 分，答对 2 / 3 题"));
        // Question 2's line reports 未作答 both as the answer and as the verdict, while the answered
        // lines end in 回答正确.
        assertTrue(shown, shown.contains("你的答案：A    正确答案：A    回答正确")
                && shown.contains("你的答案：未作答    正确答案：正确    未作答")
                && shown.contains("3. 声明整数变量的关键字是 (1)____。\n你的答案：int    正确答案：int    回答正确"));
    }
}
