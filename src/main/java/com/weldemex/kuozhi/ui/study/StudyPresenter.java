/*
 * Fetches the current token's live sessions for today and hands them to the study page. The time
 * window comes from TimeUtils' start and end of today, the request carries the current API token,
 * and the result goes to getMyLiveSuc.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import utils.TimeUtils;

/**
 * 获取今日直播的网络请求
 */
public class StudyPresenter extends BaseRecyclePresenter implements StudyContract.Presenter {

    private ITaskService mTaskService = new TaskServiceImpl();

    private StudyContract.View mView;

    public StudyPresenter(StudyContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        // Both bounds are recomputed on each call, so a refresh after midnight asks for the new
        // day.
        String start = TimeUtils.getTodayStartTime();
        String end = TimeUtils.getTodayEndTime();
        // Like the list requests, this subscriber joins the subscription container; it has no
        // loading flag.
        mTaskService.getMyLive(start, end, ApiTokenUtils.getToken()).subscribe(new SimpleSubscriber<List<MyLive>>(mSubscriptions) {
            @Override
            public void onNext(List<MyLive> myLives) {
                mView.getMyLiveSuc(myLives);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called whether the request succeeded or failed, which lets StudyFragment stop
                // its refresh animation.
                mView.dismissLoadingDialog();
            }
        });
    }
}
