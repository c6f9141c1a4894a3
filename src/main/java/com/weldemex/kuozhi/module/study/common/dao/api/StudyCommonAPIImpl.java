/*
 * Performs each study request by getting HttpUtils, attaching the token header, creating a
 * StudyCommonAPI proxy and calling the matching endpoint, then composing RxUtils.switch2Main onto
 * the result. All four methods follow this same chain and differ only in the endpoint and its
 * arguments. Retrofit's Rx adapters return cold Observables, so no request is sent until the
 * caller subscribes.
 */
package com.weldemex.kuozhi.module.study.common.dao.api;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.Map;

import rx.Observable;

public class StudyCommonAPIImpl implements IStudyCommonAPI {

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event) {
        // addTokenHeader comes before createApi because this step is how the token reaches the
        // request; StudyCommonAPI methods take no token argument.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(StudyCommonAPI.class)
                .upStudyHistory(targetType, targetId, event)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(StudyCommonAPI.class)
                .getMyCourseLearningProgress(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(StudyCommonAPI.class)
                .setCourseTaskFinish(courseId, taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> postOptions) {
        // postOptions is passed to Retrofit unchanged as the request body; no default keys are
        // added here.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(StudyCommonAPI.class)
                .setCourseTaskDoing(courseId,taskId,postOptions)
                .compose(RxUtils.switch2Main());
    }
}
