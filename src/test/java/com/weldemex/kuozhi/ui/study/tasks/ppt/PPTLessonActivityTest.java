/*
 * Opens PPT task 7004 and checks the 1/4 page label, the pager's four pages and the first page's
 * tag, which holds its image URL. It then moves to index 2 and expects the label to read 3/4, the
 * pager index plus one.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A PPT task lists the pages of the task's resource, one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTLessonActivityTest {

    @Test
    public void listsThePagesOfTheTask() {
        TaskSteps.student();
        PPTLessonActivity a = (PPTLessonActivity) Screens.start(TaskSteps.open(TaskSteps.host(), 7004));
        Screens.settle(1000);
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains("1/4"));
        assertEquals(4, a.pptViewPager.getAdapter().getCount());
        assertEquals("http://cloud.vendor.example/ppt/7004/1.png", a.pptViewPager.getChildAt(0).getTag());
        // setCurrentItem is zero-based, so item 2 is the third of four pages.
        a.pptViewPager.setCurrentItem(2);
        Screens.settle();
        assertTrue(Screens.texts(a).contains("3/4"));
    }
}
