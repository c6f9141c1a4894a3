/*
 * Pairs the homework summary view and presenter: the presenter loads a homework or exercise
 * summary and a homework status, and the view receives the summary, a summary error or the status.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface HWSummaryContract {

    interface View extends IBaseView {
        void setTaskSummary(HWSummaryBean bean);

        void setSummaryError();

        void setHomeworkStatus(Integer status);
    }

    interface Presenter extends IBasePresenter {
        void getHomeWorkSummary(int courseId, int courseTaskId, int hwId);

        void getExerciseSummary(int courseId, int courseTaskId, int hwId);

        void getHomeworkStatus(int courseId, int courseTaskId);
    }
}
