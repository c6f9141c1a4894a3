/*
 * Pairs the course catalog view with its presenter: the presenter loads the chapter tree and my
 * progress and pushes them back through the view callbacks.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;
import java.util.Map;

public interface CourseTasksContract {
    interface View extends IBaseView {
        /**
         * Keys are the parent items and the values list their children; notifyDiff chooses between
         * a diff update and a full refresh.
         */
        void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTaskMapInfo, boolean notifyDiff);

        /**
         * The presenter passes learnFinished as true once progress reaches 100.
         */
        void showNextTaskOnCover(CourseTaskBean nextTask, boolean learnFinished);

        void showLearnProgress(CourseLearningProgress progress);

        /**
         * taskPosition is a row index in the flattened list, where each group row is followed by
         * its children.
         */
        void setTaskLocation(int taskPosition, CourseTaskBean taskBean);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Set this before subscribe, since every load reads the project id.
         */
        void setCourseProject(int projectId);

        void updateCourseProgress();

        void updateCourseTaskItemWithLessonStatus();

        /**
         * Works out where nextTask sits in the given map and reports it through the view's
         * setTaskLocation.
         */
        void getNextTaskLocation(Map<CourseItemBean,List<CourseItemBean>> courseTaskMapInfo, CourseTaskBean nextTask);
    }
}
