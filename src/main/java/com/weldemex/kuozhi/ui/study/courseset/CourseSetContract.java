/*
 * Declares the two halves of the course-set screen's view and presenter pair. The presenter takes
 * the user's actions, such as switching plans, collecting the set, buying, consulting and starting
 * trial audio or video. Results come back through the View's display and navigation methods. The
 * outer interface is package-private, so only classes in this package can implement or use it.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

interface CourseSetContract {
    interface View extends IBaseView {
        void showProcessDialog(boolean show);

        /**
         * The course set, its plans and the selected position arrive together, so the view can
         * build its pages in one call.
         */
        void showFragments(String[] titles,
                           String[] tags,
                           CourseSet courseSet,
                           List<CourseProject> courseProjects,
                           int selectCoursePosition);

        void launchConfirmOrderActivity(CourseProject courseProject);

        void launchCourseProjectActivity(int courseId);

        void setLearnButtonText(boolean enable);

        void launchLoginActivity();

        void launchChatActivity(Teacher teacher);

        void setCourseSet(CourseSet courseSet);

        void showFavorite(boolean isFavorite);

        void showLoadView(boolean show);

        void showToast(int resId, String text);

        void setDialogData(List<CourseProject> courseProjects);

        void showFavoriteCourseSet(boolean isFavoriteCourseSet);

        /**
         * close is redeclared from IBaseView with the same signature, so a single implementation
         * satisfies both.
         */
        @Override
        void close();

        void setTrialLayoutVisible(boolean isVisible);

        void initTrialTask(CourseTaskBean trialTask);

        void playTrialVideo(CourseTaskBean task, LessonItemBean media);

        void playTrialAudio(CourseTaskBean trialTask, LessonItemBean lessonItemBean);

        void showPlanDialog(List<CourseProject> courseProject, List<VipLevel> vipLevels, CourseSet courseSet);

        void showDiscountInfo(String name, long timeLimitEnd);
    }

    interface Presenter extends IBasePresenter {

        void switchCourseById(int courseId);

        void setCourseSetState(String type);

        /**
         * Collecting and cancelling are separate calls, so the caller chooses the direction
         * instead of toggling a shared state.
         */
        void collectCourseSet();

        void cancelCollectCourseSet();

        boolean isCourseMember();

        void buy();

        void consult();

        void displayMemberState();

        void initTrialTaskInCover(int destPlanId);

        void onPlayVideoTrial(CourseTaskBean task);

        void onPlayAudioTrial(CourseTaskBean task);
    }
}
