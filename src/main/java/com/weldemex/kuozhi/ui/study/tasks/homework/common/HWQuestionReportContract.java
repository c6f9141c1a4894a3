/*
 * Pairs the homework report view and presenter: the presenter fetches a report by course, test and
 * result ids and gives the view the report or an error.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface HWQuestionReportContract {

    interface View extends IBaseView {
        void setHomeworkReport(HWReportBean bean);

        void setHomeworkReportError();
    }

    interface Presenter extends IBasePresenter {
        void getHomeworkResultReport(int courseId, int testId, int testResultId);
    }
}
