/*
 * Retrofit declarations for a task's test paper: reading its intro, opening a result, handing
 * answers in as form fields, and reading a finished result by its id alone.
 */
package com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Test paper of a task: its intro, starting an answer sheet (which returns the questions), handing
 * it in (data[questionId][i] = answer), and a finished sheet.
 */
public interface TestpaperAPI {
    @GET("testpapers/{testId}")
    Observable<TestpaperInfo> getTestpaperInfo(@Path("testId") int testId, @Query("targetType") String targetType,
                                               @Query("targetId") int targetId);

    /**
     * A form-encoded POST, so targetType and targetId travel in the body rather than in the query
     * string as they do for getTestpaperInfo.
     */
    @FormUrlEncoded
    @POST("testpapers/{testId}/results")
    Observable<HWBean_v3> startTestpaper(@Path("testId") int testId, @Field("targetType") String targetType,
                                         @Field("targetId") int targetId);

    /**
     * The field map is sent as given, so its keys must already use the server's form; for example,
     * the entry data[12][0] = A is the first answer to question 12.
     */
    @FormUrlEncoded
    @PUT("testpapers/{testId}/results/{resultId}")
    Observable<LinkedHashMap<String, String>> handInTestpaper(@Path("testId") int testId, @Path("resultId") int resultId,
                                                             @FieldMap Map<String, String> fields);

    /**
     * This path names only the result, not the paper, so resultId alone must identify the sheet.
     */
    @GET("testpaper_results/{resultId}")
    Observable<HWBean_v3> getTestpaperResult(@Path("resultId") int resultId);
}
