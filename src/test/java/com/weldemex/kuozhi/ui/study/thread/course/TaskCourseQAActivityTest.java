/*
 * Launches TaskCourseQAActivity for discuss task 5 of course 1 from a bare FragmentActivity and
 * replays the started intent. It then checks the listed titles: the course's two discussions
 * appear and the classroom discussion does not.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;
import com.weldemex.kuozhi.ui.study.thread.classroom.ClassroomQAAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskCourseQAActivityTest {

    @Test
    public void aDiscussTaskListsItsCoursesDiscussions() {
        ThreadTestLogin.student();
        // what the task dispatcher's "discuss" branch passes: the task id first, then the course id
        CourseTaskBean task = new CourseTaskBean();
        task.id = 5;
        task.courseId = 1;
        task.type = "discuss";
        task.title = "讨论：学习心得";
        CourseProject project = new CourseProject();
        project.id = 1;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // project.id equals task.courseId here, so the course passed and the task's own course
        // agree.
        TaskCourseQAActivity.launch(host, task.id, project.id, task, project);
        Activity a = Screens.start(Screens.next(host));
        Screens.settle(2000);

        RecyclerView list = a.findViewById(R.id.rv);
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's list rather than from laid-out rows, so items outside
        // the visible area count too.
        for (QAResultBean.ResourcesBean row : ((ClassroomQAAdapter) list.getAdapter()).getmList()) {
            titles.add(row.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("分享一下我的学习笔记"));
        assertTrue(titles.contains("变量和常量有什么区别？"));
        // Checks the list is scoped by course: the classroom's discussion must not appear.
        assertFalse(titles.contains("班级学习计划讨论"));
    }
}
