/*
 * Loads the question-and-answer lists tied to the token in WeldemexApp.app: loadMyThreads fetches
 * the threads that were asked and loadThreadsByMyPost fetches those that were answered. Each call
 * passes the caller's start and limit straight to IThreadService. Each subscribes with a
 * SubscriberProcessor built on the inherited mSubscriptions. Results reach the view only through
 * onShowMyThreads or onShowThreadsByMyPost.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.util.List;

/**
 * 我的问答：我的提问与我的回复列表
 */
class MyThreadPresenter extends BaseRecyclePresenter implements MyThreadContract.Presenter {
    private MyThreadContract.View mView;

    /**
     * Each presenter builds its own ThreadServiceImpl, and nothing sets this field from outside.
     */
    private IThreadService mThreadService = new ThreadServiceImpl();

    MyThreadPresenter(MyThreadContract.View view) {
        mView = view;
    }

    @Override
    public void loadMyThreads(int start, int limit) {
        // Paging is left to the caller, and the token is read at call time rather than when the
        // presenter is constructed.
        mThreadService.getQAMyAskList(start, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyQAListBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<MyQAListBean> myQAListBeans) {
                        mView.onShowMyThreads(myQAListBeans);
                    }

                    // Failures go only to SubscriberProcessor's handling, and the view gets no
                    // callback, so any loading state it shows must be cleared by other code.
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }

    @Override
    public void loadThreadsByMyPost(int start, int limit) {
        mThreadService.getQAMyAnswerList(start, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyQAListBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<MyQAListBean> bean) {
                        mView.onShowThreadsByMyPost(bean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }
}
