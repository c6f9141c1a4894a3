/*
 * Builds the intent that opens this audio task screen with the lesson item, course task and course
 * project as extras, and starts it from the given activity. The second overload also adds the
 * remaining time as an int extra under "remain_time".
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

/**
 * The audio task screen as the learning dispatcher opens it (with the member's remaining time when
 * the plan limits it).
 */
public class AudioDocumentActivity2 extends AudioDocumentActivity {

    public static void launch(FragmentActivity activity, LessonItemBean lessonItem, CourseTaskBean courseTask, CourseProject courseProject) {
        activity.startActivity(intent(activity, lessonItem, courseTask, courseProject));
    }

    /**
     * Only this overload puts "remain_time" on the intent, so a screen opened by the first one has
     * no such extra and any getIntExtra on it returns the caller's default.
     */
    public static void launch(FragmentActivity activity, LessonItemBean lessonItem, CourseTaskBean courseTask, CourseProject courseProject, int remainTime) {
        activity.startActivity(intent(activity, lessonItem, courseTask, courseProject).putExtra("remain_time", remainTime));
    }

    /**
     * Both launch methods share this builder, so the three extras always go under the same keys;
     * the beans pass through object putExtra overloads, so they must be Serializable or
     * Parcelable.
     */
    private static Intent intent(FragmentActivity activity, LessonItemBean lessonItem, CourseTaskBean courseTask, CourseProject courseProject) {
        return new Intent(activity, AudioDocumentActivity2.class)
                .putExtra("lesson_item", lessonItem)
                .putExtra("course_task", courseTask)
                .putExtra("course_project", courseProject);
    }
}
