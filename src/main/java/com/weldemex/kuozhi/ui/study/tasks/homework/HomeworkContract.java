/*
 * Pairs the homework screen with its presenter. The presenter loads a homework or a saved result
 * and submits answers, then reports back through the view's callbacks.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface HomeworkContract {

    interface Presenter extends IBasePresenter {

        void getHomework(int mHomeWorkId, int mCourseTaskId);

        void getHomeworkResult(int mHomeWorkId, int mResultId);

        /**
         * The answers currently held by each question in the list are what get submitted.
         */
        void postHomeworkResult(int mHomeWorkId, int mResultId, List<HWQuestionBean> mHomeWorkQuestionList);

    }

    interface View extends IBaseView {

        void setHomework(HWBean homework);

        void setHomeworkError();

        void postResultSuccess(String homeworkId);

        void postResultError();

    }
}
