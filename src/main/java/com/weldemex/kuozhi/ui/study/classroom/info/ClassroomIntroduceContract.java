/*
 * MVP contract for the classroom introduction tab: the presenter loads the classroom, head
 * teacher, members, reviews and vip level, and the view renders each result through its own show
 * method. getTeachers takes the classroom that was already loaded, and showTeachersError lets the
 * view hide the teacher block when that lookup fails.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

/**
 * 班级介绍：班级信息、班主任、会员等级、学员与评价。
 */
public interface ClassroomIntroduceContract {
    interface View extends IBaseView {
        void showComplete(ClassroomBean classroomBean);

        void showTeachers(Teacher headTeacher);

        void showTeachersError();

        void showMembers(ClassroomMemberResult memberResult);

        void showReviews(ClassroomReviewDetail reviewDetail);

        void showVipAdvertising(String vipName);
    }

    interface Presenter extends IBasePresenter {
        void getClassroomInfo();

        void getTeachers(ClassroomBean bean);

        void getMembers();

        void getReviews();

        void showVip(int vipLevelId);
    }
}
