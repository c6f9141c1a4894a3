/*
 * Ties the view and presenter roles of the course Q&A list together: the presenter fetches a page
 * from a start value, and the view gets back entries, an error or a status change.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface CourseQAContract {

    interface View extends IBaseView {

        void changeAdapterMoreStatus(int status);

        void showCompleteView(List<QAResultBean.ResourcesBean> bean);

        void goToDiscussDetailActivity(QAResultBean.ResourcesBean bean);

        void showError();

    }

    interface Presenter extends IBasePresenter {

        void getListData(int start);

    }

}
