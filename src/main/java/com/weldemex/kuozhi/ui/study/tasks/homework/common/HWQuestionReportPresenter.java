/*
 * Loads one homework result report through the homework service and routes the outcome to the view
 * passed to the constructor. Each call to getHomeworkResultReport starts a new service request and
 * subscription, and the view's loading dialog is dismissed when that stream terminates. On success
 * the view receives the report; a null report, a report with id 0 and a failed request all end in
 * the same error callback.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.module.study.tasks.homework.service.HomeworkServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.service.IHomeworkService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import rx.functions.Action0;

public class HWQuestionReportPresenter extends BaseRecyclePresenter<HWQuestionReportContract.View>
        implements HWQuestionReportContract.Presenter {

    private HWQuestionReportContract.View mView;

    private IHomeworkService mHomeworkService = new HomeworkServiceImpl();

    public HWQuestionReportPresenter(HWQuestionReportContract.View view) {
        mView = view;
    }

    @Override
    public void getHomeworkResultReport(int courseId, int testId, int testResultId) {
        mHomeworkService.getHomeworkReport(courseId, testId, testResultId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs on both normal completion and error, so the dialog
                        // closes whatever the result.
                        mView.dismissLoadingDialog();
                    }
                })
                .subscribe(
                        new SimpleSubscriber<HWReportBean>(mSubscriptions) {
                            @Override
                            public void onNext(HWReportBean bean) {
                                // A report with id 0 is treated as missing
                                if (bean == null || bean.getId() == 0) {
                                    mView.setHomeworkReportError();
                                } else {
                                    mView.setHomeworkReport(bean);
                                }
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                // Request failures reach the view the same way as an empty report,
                                // so the view cannot tell them apart.
                                mView.setHomeworkReportError();
                            }
                        });
    }
}
