/*
 * Pairs the 我的问答 presenter and view: the presenter requests the ask and answer lists, and the view
 * receives each list along with hideSwp when a request ends.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MyQAContract {

    interface Presenter extends IBasePresenter{

        void requestAskData();

        void requestAnswerData();
    }

    interface View extends IBaseView{

        void hideSwp();

        void showAskComplete(List<MyQAListBean> list);

        void showAnswerComplete(List<MyQAListBean> list);
    }
}
