/*
 * Declares the Retrofit endpoints for exercises in two sets: older paths under exercise/ and
 * exercise_results/, and v3 paths under exercises/{exerciseId}/results. Each call returns an rx
 * Observable of the reply. The form-encoded calls send their extra arguments as body fields. The
 * GET calls carry only path ids.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;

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

public interface ExerciseAPI {
    @GET("exercise/{exerciseId}")
    Observable<HWBean> getExercise(@Path("exerciseId") int exerciseId);

    @GET("exercise/{exerciseId}/result")
    Observable<HWBean> getExerciseInfoResult(@Path("exerciseId") int exerciseId);

    @FormUrlEncoded
    @POST("exercise_results/{exerciseId}")
    Observable<LinkedHashMap<String, String>> postExerciseResult(@Path("exerciseId") int exerciseId, @FieldMap Map<String, String> fields);

    /**
     * Despite its get prefix this is a POST that sends targetType and targetId as form fields.
     * ExerciseServiceImpl stores the id of its reply as the resultId that the two calls below put
     * in their paths.
     */
    @FormUrlEncoded
    @POST("exercises/{exerciseId}/results")
    Observable<HWBean_v3> getExercise_v3(@Path("exerciseId") int exerciseId, @Field("targetType") String targetType, @Field("targetId") int targetId);

    @FormUrlEncoded
    @PUT("exercises/{exerciseId}/results/{resultId}")
    Observable<LinkedHashMap<String, String>> postExerciseResult_v3(@Path("exerciseId") int exerciseId, @Path("resultId") int resultId, @FieldMap Map<String, String> fields);

    @GET("exercises/{exerciseId}/results/{resultId}")
    Observable<HWBean_v3> getExerciseInfoResult_v3(@Path("exerciseId") int exerciseId, @Path("resultId") int resultId);
}
