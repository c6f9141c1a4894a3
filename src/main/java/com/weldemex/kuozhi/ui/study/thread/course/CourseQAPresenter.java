/*
 * Loads one page of course Q&A entries for the course project id fixed at construction and reports
 * the result to the view.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

public class CourseQAPresenter extends BaseRecyclePresenter implements CourseQAContract.Presenter {

    private IThreadService mThreadService = new ThreadServiceImpl();
    private CourseQAContract.View mView;
    private int mCourseProjectId;

    public CourseQAPresenter(CourseQAContract.View view, int courseProjectId) {
        mView = view;
        mCourseProjectId = courseProjectId;
    }

    /**
     * Nothing loads on subscribe, so the list fills only when getListData is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getListData(int start) {
        // The page size is fixed at 15 and is sent along with the caller's start value.
        mThreadService.getCourseQAList(mCourseProjectId, start, 15)
                .doOnTerminate(() -> {
                    mView.changeAdapterMoreStatus(2);
                    mView.dismissLoadingDialog();
                })
                .subscribe(new SubscriberProcessor<QAResultBean>(mSubscriptions) {
                    @Override
                    public void onError(String message) {
                        mView.showError();
                    }

                    @Override
                    public void onError(ErrorResult.Error errorResult) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(QAResultBean qaResultBean) {
                        // A null result or an empty list is reported with showError, the same as a
                        // failed request, so the view cannot tell the two apart.
                        if (qaResultBean == null || qaResultBean.getResources() == null || qaResultBean.getResources().size() == 0) {
                            mView.showError();
                            return;
                        }

                        mView.showCompleteView(qaResultBean.getResources());
                    }
                });
    }

}
