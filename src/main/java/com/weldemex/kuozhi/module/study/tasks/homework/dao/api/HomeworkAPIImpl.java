/*
 * Builds each homework request from the HttpUtils singleton: it attaches the caller's token as a
 * header, creates a HomeworkAPI proxy and invokes the matching endpoint. The resulting Observable
 * is then composed with RxUtils.switch2Main(). Each call builds a fresh chain, so no state is kept
 * between calls. The four older methods also call baseOnApi() before adding the token; the three
 * v3 methods do not.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.FieldMap;

import rx.Observable;

public class HomeworkAPIImpl implements IHomeworkAPI {

    @Override
    public Observable<HWBean> getHomework(int routes, String token) {
        // Retrofit's RxJava adapter yields a cold Observable, so no request is sent until
        // something subscribes.
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .getHomework(routes)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HWBean> getHomeworkInfoResult(int homeworkResultId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .getHomeworkInfoResult(homeworkResultId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HWReportBean> getHomeworkResultReport(int homeworkResultId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .getHomeworkResultReport(homeworkResultId)
                .compose(RxUtils.switch2Main());
    }

    /**
     * The FieldMap annotation here does not shape the request, because Retrofit reads parameter
     * annotations only from the HomeworkAPI interface, which declares its own.
     */
    @Override
    public Observable<LinkedHashMap<String, String>> postHomeworkResult(int homeworkResultId, @FieldMap Map<String, String> answers, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .postHomeworkResult(homeworkResultId, answers)
                .compose(RxUtils.switch2Main());
    }

    /**
     * Parameter order differs from the older methods: the token comes first, then the ids.
     * targetType is passed through unchanged as a form field.
     */
    @Override
    public Observable<HWBean_v3> getHomework_v3(String token, int homeworkId, String targetType, int taskId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .getHomework_v3(homeworkId, targetType, taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HWBean_v3> getHomeworkInfoResult_v3(String token, int homeworkId, int resultId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .getHomeworkInfoResult_v3(homeworkId, resultId)
                .compose(RxUtils.switch2Main());
    }

    /**
     * The results map is sent as form fields with PUT, and the Observable emits the response body
     * parsed into a LinkedHashMap of strings.
     */
    @Override
    public Observable<LinkedHashMap<String, String>> postHomeworkResult_v3(String token, int homeworkId, int resultId, Map<String, String> results) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(HomeworkAPI.class)
                .postHomeworkResult_v3(homeworkId, resultId, results)
                .compose(RxUtils.switch2Main());
    }
}
