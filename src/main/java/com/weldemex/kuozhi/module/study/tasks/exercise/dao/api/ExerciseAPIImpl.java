/*
 * Builds each exercise request the same way. It takes the shared HttpUtils instance, adds the
 * caller's token header, creates an ExerciseAPI proxy, calls the matching endpoint and composes
 * RxUtils.switch2Main() onto the resulting Observable. A new proxy is created on every call, so
 * each request uses the token passed with it. The three older methods call baseOnApi() before
 * adding the header. The three v3 methods call addTokenHeader directly on the instance.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class ExerciseAPIImpl implements IExerciseAPI {
    @Override
    public Observable<HWBean> getExercise(int exerciseId, String token) {
        // addTokenHeader is applied before createApi builds the proxy that performs the request,
        // so the header step must stay ahead of createApi in the chain.
        return HttpUtils.getInstance().baseOnApi()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .getExercise(exerciseId)
                .compose(RxUtils.<HWBean>switch2Main());
    }

    @Override
    public Observable<HWBean> getExerciseInfoResult(int exerciseId, String token) {
        return HttpUtils.getInstance().baseOnApi()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .getExerciseInfoResult(exerciseId)
                .compose(RxUtils.<HWBean>switch2Main());
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, Map<String, String> fields, String token) {
        return HttpUtils.getInstance().baseOnApi()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .postExerciseResult(exerciseId, fields)
                .compose(RxUtils.<LinkedHashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> getExercise_v3(String token, int exerciseId, String targetType, int targetId) {
        // Unlike the older calls, the v3 chain starts from getInstance() without baseOnApi().
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .getExercise_v3(exerciseId, targetType, targetId)
                .compose(RxUtils.<HWBean_v3>switch2Main());
    }

    /**
     * Submits by PUT to the existing result named by resultId, with every entry of fields sent as
     * form data.
     */
    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult_v3(String token, int exerciseId, int resultId, Map<String, String> fields) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .postExerciseResult_v3(exerciseId, resultId, fields)
                .compose(RxUtils.<LinkedHashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> getExerciseInfoResult_v3(String token, int exerciseId, int resultId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ExerciseAPI.class)
                .getExerciseInfoResult_v3(exerciseId, resultId)
                .compose(RxUtils.<HWBean_v3>switch2Main());
    }
}
