/*
 * Pairs the classroom discussion list screen with its presenter: the presenter loads a page from
 * an offset, and the view receives either the entries or an error signal.
 */
package com.weldemex.kuozhi.ui.study.thread.classroom;

import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ClassroomQAContract {

    interface Presenter extends IBasePresenter {
        void getListData(int start);
    }

    interface View extends IBaseView {

        void setListDataError();

        void setListDataSuccess(List<QAResultBean.ResourcesBean> list);
    }
}
