package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A test paper task shows the paper's intro and, once started, its questions.
 */
@RunWith(RobolectricTestRunner.class)
public class TestpaperIntroActivityTest {

    @Test
    public void showsTheIntroThenTheQuestions() {
        TaskSteps.student();
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7010));
        Screens.settle(1000);
        List<String> texts = Screens.texts(a);
        assertTrue(texts.toString(), texts.contains("期中测验") && texts.contains("共 3 题，总分 100 分，限时 30 分钟"));

        TaskSteps.click(a, "开始考试");
        Screens.settle(1000);
        texts = Screens.texts(a);
        assertTrue(texts.toString(), texts.contains("1. Java 源文件的扩展名是？") && texts.contains("3. 声明整数变量的关键字是 [[int]]。"));
    }
}
