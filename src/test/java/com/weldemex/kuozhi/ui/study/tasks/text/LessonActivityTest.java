/*
 * Opens text task 7014 and checks three things: it reaches LessonActivity, it shows the task's
 * title and body, and tapping 学过了 stores the finish.
 */
package com.weldemex.kuozhi.ui.study.tasks.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.TaskRoutes;

/**
 * A text task opens the "LessonActivity" plugin, which shows the task's content from the school
 * and stores the finish there.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    @Test
    public void showsTheTextOfTheTaskAndFinishesIt() {
        TaskSteps.student();
        Intent intent = TaskSteps.open(TaskSteps.host(), 7014);
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        LessonActivity a = (LessonActivity) Screens.start(intent);
        Screens.settle(1000);
        List<String> texts = Screens.texts(a);
        assertTrue(texts.toString(), texts.contains("图文：学习方法") && texts.contains("先看视频，再做练习。"));

        TaskSteps.click(a, "学过了");
        Screens.settle(1000);
        // The finish is checked through TaskRoutes rather than on screen: the status stored for
        // task 7014 under arguments 1 and false must read finish.
        assertEquals("finish", TaskRoutes.taskResult(1, 7014, false).get("status").getAsString());
    }
}
