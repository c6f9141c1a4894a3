/*
 * Connects the homework service to the screen. The two load calls fetch a homework or a stored
 * result, hide the loading views when the request ends, and pass the bean or an error to the view.
 * postHomeworkResult turns the answers into form fields before submitting them. Every subscription
 * is added to the inherited mSubscriptions, and all callbacks go to the view stored in mView.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.module.study.tasks.homework.service.HomeworkServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.service.IHomeworkService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.tasks.exercise.ExerciseContract;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Action0;

public class HomeworkPresenter extends BaseRecyclePresenter<ExerciseContract.View> implements HomeworkContract.Presenter {

    private HomeworkContract.View mView;
    private IHomeworkService mHomeworkService;

    public HomeworkPresenter(HomeworkContract.View view) {
        mHomeworkService = new HomeworkServiceImpl();
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getHomework(int mHomeWorkId, int mCourseTaskId) {
        // doOnTerminate runs on both completion and error, so the loading views disappear either
        // way. A null bean is reported as an error, just like a failed request.
        mHomeworkService.getHomework(mHomeWorkId, mCourseTaskId).doOnTerminate(new Action0() {
            @Override
            public void call() {
                mView.dismissLoadingDialog();
            }
        }).subscribe(new SimpleSubscriber<HWBean>(mSubscriptions) {
            @Override
            public void onNext(HWBean homeworkBean) {
                if (homeworkBean == null) {
                    mView.setHomeworkError();
                } else {
                    mView.setHomework(homeworkBean);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.setHomeworkError();
            }

        });
    }

    @Override
    public void getHomeworkResult(int mHomeWorkId, int mResultId) {
        // Same flow as getHomework, but it fetches the stored result for the given result id.
        mHomeworkService.getHomeworkInfoResult(mHomeWorkId, mResultId).doOnTerminate(new Action0() {
            @Override
            public void call() {
                mView.dismissLoadingDialog();
            }
        }).subscribe(new SimpleSubscriber<HWBean>(mSubscriptions) {
            @Override
            public void onNext(HWBean homeworkBean) {
                if (homeworkBean == null) {
                    mView.setHomeworkError();
                } else {
                    mView.setHomework(homeworkBean);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.setHomeworkError();
            }

        });
    }

    /**
     * Builds one form field per answer, keyed by question id and answer position. For example,
     * question 12 with answers A and C gives data[12][0]=A and data[12][1]=C. An empty list still
     * sends data[12][0] as an empty string, while a null list leaves the question out.
     */
    @Override
    public void postHomeworkResult(int mHomeWorkId, int mResultId, List<HWQuestionBean> mHomeWorkQuestionList) {
        // The TreeMap keeps the keys sorted as strings, so the fields go out in that order.
        Map<String, String> params = new TreeMap<>();
        for (HWQuestionBean questionBean : mHomeWorkQuestionList) {
            List<String> answerList = questionBean.getAnswer();
            if (answerList == null) {
                continue;
            }
            if (answerList.size() == 0) {
                params.put(String.format("data[%d][%d]", questionBean.getId(), 0), "");
            } else {
                for (int index = 0; index < answerList.size(); index++) {
                    params.put(String.format("data[%d][%d]", questionBean.getId(), index), answerList.get(index));
                }
            }
        }
        // usedTime is added as 0 only when CompatibleUtils reports support for 6.
        if (CompatibleUtils.isSupportVersion(6)) {
            params.put("usedTime", 0 + "");
        }

        // A null map or an id equal to the empty string reports failure; otherwise the map's id is
        // passed to the view.
        mHomeworkService.postHomeworkResult(mHomeWorkId, mResultId, params).subscribe(new SimpleSubscriber<HashMap<String, String>>(mSubscriptions) {
            @Override
            public void onNext(HashMap<String, String> stringStringHashMap) {
                if (stringStringHashMap == null || "".equals(stringStringHashMap.get("id"))) {
                    mView.postResultError();
                } else {
                    mView.postResultSuccess(stringStringHashMap.get("id"));
                }
            }

            // Unlike the load calls, this does not call super.onError. The view only shows a toast
            // and stays open.
            @Override
            public void onError(ErrorResult.Error error) {
                mView.postResultError();
            }
        });
    }
}
