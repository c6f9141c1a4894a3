/*
 * Turns the service observables into view calls: the two overview loaders share one subscription
 * path, and the task-record loader has its own. Every subscriber is created with the base class's
 * mSubscriptions. Failures and empty results end in the view's error or unknown state instead of
 * being passed on.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.service.HWSummaryServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.service.IHWSummaryService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import rx.Observable;

/**
 * Loads the overview of a homework or exercise task and the task's learning status.
 */
public class HWSummaryPresenter extends BaseRecyclePresenter<HWSummaryContract.View> implements HWSummaryContract.Presenter {

    private final HWSummaryContract.View mView;
    private final IHWSummaryService mSummaryService = new HWSummaryServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();

    public HWSummaryPresenter(HWSummaryContract.View view) {
        mView = view;
    }

    @Override
    public void getHomeWorkSummary(int courseId, int courseTaskId, int hwId) {
        showSummary(mSummaryService.getHomeworkSummary(courseId, courseTaskId, hwId));
    }

    @Override
    public void getExerciseSummary(int courseId, int courseTaskId, int hwId) {
        showSummary(mSummaryService.getExerciseSummary(courseId, courseTaskId, hwId));
    }

    /**
     * doOnTerminate runs on both completion and error, so the loading dialog is dismissed however
     * the request ends.
     */
    private void showSummary(Observable<HWSummaryBean> observable) {
        observable.doOnTerminate(mView::dismissLoadingDialog)
                .subscribe(new SimpleSubscriber<HWSummaryBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWSummaryBean bean) {
                        // A null bean is reported to the view in the same way as a failed request.
                        if (bean == null) {
                            mView.setSummaryError();
                        } else {
                            mView.setTaskSummary(bean);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base error handling runs first, then the view is told to show its
                        // error state.
                        super.onError(error);
                        mView.setSummaryError();
                    }
                });
    }

    /**
     * 1 when the task is finished, 0 when not, null when unknown.
     */
    @Override
    public void getHomeworkStatus(int courseId, int courseTaskId) {
        // Uses the app-wide token from WeldemexApp. Unlike the overview requests, no loading
        // dialog is dismissed here.
        mTaskService.getCourseTask(courseId, courseTaskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseTaskBean>(mSubscriptions) {
                    @Override
                    public void onNext(CourseTaskBean task) {
                        mView.setHomeworkStatus(task == null ? null : (task.isFinished() ? 1 : 0));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // A failed request reports null, the same as a missing task.
                        mView.setHomeworkStatus(null);
                    }
                });
    }
}
