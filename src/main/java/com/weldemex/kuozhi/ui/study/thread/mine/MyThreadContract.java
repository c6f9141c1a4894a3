/*
 * Contract for the my-threads screen: each load request, given a start offset and a limit, answers
 * through its matching View callback with that list of threads.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

/**
 * My threads: the ones I started and the ones I replied to, each paged by start and limit.
 */
public interface MyThreadContract {

    interface Presenter extends IBasePresenter {

        void loadMyThreads(int start, int limit);

        void loadThreadsByMyPost(int start, int limit);
    }

    interface View extends IBaseView {

        void onShowMyThreads(List<MyQAListBean> threads);

        void onShowThreadsByMyPost(List<MyQAListBean> threads);
    }
}
