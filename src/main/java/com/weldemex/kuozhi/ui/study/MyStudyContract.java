/*
 * MVP contract for the My Study lists: the presenter fetches courses, live course sets and
 * classrooms from an offset, and the view receives each list through its matching show method.
 * Only showStudyCourse carries paging numbers back; live courses and classrooms arrive as bare
 * lists.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

/**
 * 我的学习列表（课程、班级、直播）MVP 接口
 */
public interface MyStudyContract {
    interface View extends IBaseView {

        /**
         * One page of courses, with the server's offset of that page and the total count.
         */
        void showStudyCourse(List<StudyCourse> courseList, int offset, int total);

        void showLiveCourse(List<Study> courseList);

        void showClassRoom(List<ClassroomBean> classroomList);
    }

    interface Presenter extends IBasePresenter {

        void getMyStudyCourse(int offset);

        void getMyStudyLiveCourseSet(int offset);

        void getMyStudyClassRoom(int offset);
    }
}
