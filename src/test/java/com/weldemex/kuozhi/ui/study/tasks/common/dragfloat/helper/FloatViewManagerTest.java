/*
 * Opens discussion task 7012 and finds the finish button by its FloatView tag. It then taps 完成任务
 * and checks both the task result the school holds for user 1 and the button's text afterwards.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TaskRoutes;

/**
 * The drag-float finish button of a discussion task: its panel finishes the task on the school.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {

    @Test
    public void theFloatPanelFinishesTheDiscussionTask() {
        TaskSteps.student();
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7012));
        Screens.settle(1000);
        // Found by its tag in the activity's decor view, so the button must be attached to that
        // window.
        TextView floatView = a.getWindow().getDecorView().findViewWithTag("FloatView");
        assertNotNull(floatView);
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains("完成条件：发表一个回复"));

        TaskSteps.click(a, "完成任务");
        Screens.settle(1000);
        // taskResult reads what the school recorded, so the finish request must arrive within the
        // settled second.
        assertEquals("finish", TaskRoutes.taskResult(1, 7012, false).get("status").getAsString());
        assertEquals("已完成", floatView.getText().toString());
    }
}
