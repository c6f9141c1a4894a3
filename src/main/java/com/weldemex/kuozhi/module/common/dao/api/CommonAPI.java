/*
 * Retrofit interface for generic HTTP calls and file uploads, each returning an RxJava Observable
 * for the request.
 */
package com.weldemex.kuozhi.module.common.dao.api;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonAPI {

    @GET
    Observable<ResponseBody> requestUrl(@Url String url);

    /**
     * Each map entry is sent as a form-encoded field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> requestUrl(@Url String url, @FieldMap Map<String, String> params);


    @GET
    Observable<String> requestUrlToString(@Url String url);

    @POST("upload/default")
    Observable<HashMap<String, String>> uploadImage(@Body RequestBody file);

    @POST("files")
    Observable<JsonObject> uploadImage_v3(@Body RequestBody file);

    @POST
    Observable<ResponseBody> upload(@Url String url, @Body RequestBody file) ;

}
