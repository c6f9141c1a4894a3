/*
 * Declares the Retrofit endpoints for homework. The older routes take a single id under homework/
 * and homework_results/, while the v3 routes nest a result id under homeworks/{homeworkId}.
 * Retrofit turns each method into an HTTP request whose response arrives as an rx Observable.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface HomeworkAPI {
    @GET("homework/{homeworkId}")
    Observable<HWBean> getHomework(@Path("homeworkId") int homeworkRoutes);

    @GET("homework/{homeworkResultId}/result")
    Observable<HWBean> getHomeworkInfoResult(@Path("homeworkResultId") int homeworkResultId);

    /**
     * Form-encoded POST: the result id fills the path, and each entry of fields is sent as one
     * form field.
     */
    @FormUrlEncoded
    @POST("homework_results/{homeworkResultId}")
    Observable<LinkedHashMap<String, String>> postHomeworkResult(@Path("homeworkResultId") int homeworkResult,
                                                @FieldMap Map<String, String> fields);

    @GET("homework_results/{homeworkResultId}")
    Observable<HWReportBean> getHomeworkResultReport(@Path("homeworkResultId") int homeworkResultId);

    /**
     * Sent as a POST, not a GET, with targetType and targetId as form fields, and answered with an
     * HWBean_v3.
     */
    @FormUrlEncoded
    @POST("homeworks/{homeworkId}/results")
    Observable<HWBean_v3> getHomework_v3(@Path("homeworkId") int homeworkId, @Field("targetType") String targetType, @Field("targetId") int taskId);

    @GET("homeworks/{homeworkId}/results/{resultId}")
    Observable<HWBean_v3> getHomeworkInfoResult_v3(@Path("homeworkId") int homeworkId, @Path("resultId") int resultId);

    /**
     * The v3 submit uses PUT, with both ids in the path and the answers as form fields.
     */
    @FormUrlEncoded
    @PUT("homeworks/{homeworkId}/results/{resultId}")
    Observable<LinkedHashMap<String, String>> postHomeworkResult_v3(@Path("homeworkId") int homeworkResult, @Path("resultId") int resultId, @FieldMap Map<String, String> fields);
}
