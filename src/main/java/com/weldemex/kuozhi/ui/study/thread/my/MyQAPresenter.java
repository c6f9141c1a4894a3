/*
 * Fetches the threads the current token asked (requestAskData) and answered (requestAnswerData)
 * through IThreadService, and hands each list to MyQAContract.View. Both requests are fixed at
 * start 0 and limit 1000, so there is no paging and one call returns at most 1000 entries. The
 * success path and both error overloads each call the view's hideSwp.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.util.List;

class MyQAPresenter extends BaseRecyclePresenter implements MyQAContract.Presenter {
    private IThreadService mThreadService = new ThreadServiceImpl();
    private MyQAContract.View mView;

    MyQAPresenter(MyQAContract.View view){
        this.mView = view;
    }

    @Override
    public void requestAskData() {
        // With start 0 and limit 1000, a user with 1500 asked threads would get only the first
        // 1000 back.
        mThreadService.getQAMyAskList(0,1000,WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyQAListBean>>(mSubscriptions) {
                    // This String overload skips super, so only hideSwp runs; the
                    // ErrorResult.Error overload below calls super first.
                    @Override
                    public void onError(String s) {
                        mView.hideSwp();
                    }

                    @Override
                    public void onNext(List<MyQAListBean> bean) {
                        // hideSwp runs before the list is handed over, matching the error paths.
                        mView.hideSwp();
                        mView.showAskComplete(bean);
                    }
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.hideSwp();
                    }
                });
    }

    @Override
    public void requestAnswerData() {
        // Mirrors requestAskData for answered threads; the callbacks differ only in ending with
        // showAnswerComplete.
        mThreadService.getQAMyAnswerList(0,1000,WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<MyQAListBean>>(mSubscriptions) {
                    @Override
                    public void onError(String s) {
                        mView.hideSwp();
                    }

                    @Override
                    public void onNext(List<MyQAListBean> bean) {
                        mView.hideSwp();
                        mView.showAnswerComplete(bean);
                    }
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.hideSwp();
                    }
                });
    }
}
