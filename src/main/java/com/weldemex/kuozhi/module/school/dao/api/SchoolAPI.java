/*
 * Retrofit description of the school endpoints. Each relative path resolves against the base URL
 * that SchoolAPIImpl configures on HttpUtils before calling createApi.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface SchoolAPI {

    /**
     * A fixed Cache-Control header is sent with this request and with getAppChannels.
     */
    @Headers("Cache-Control:1")
    @GET("School/getSchoolBanner")
    Observable<List<SchoolBanner>> getBanner();

    @Headers("Cache-Control:1")
    @GET("app/channels")
    Observable<List<AppChannel>> getAppChannels();

    /**
     * Kept as ResponseBody so the caller receives the raw body and parses it itself.
     */
    @GET("pages/apps/discoveries?format=list")
    Observable<ResponseBody> getDiscoverData();

    @GET("mobileschools/token")
    Observable<SchoolToken> getSchoolToken();

    @GET("app/push_token")
    Observable<SchoolToken> getSchoolToken_v3();

    @GET("systeminfo?version=2")
    Observable<SystemInfo> getSystemInfo();

    @GET("School/getSchoolSite")
    Observable<ResponseBody> getSchoolSite();

    /**
     * The types[] array query is written out literally, asking for the site and mobile groups in
     * one response.
     */
    @GET("settings?types[0]=site&types[1]=mobile")
    Observable<SchoolInfo> getSchoolSite_v3();

    /**
     * FormUrlEncoded sends the three fields as a form body. The v3 variant posts the same fields
     * to another path.
     */
    @FormUrlEncoded
    @POST("School/sendSuggestion")
    Observable<Boolean> sendSuggestion(@Field("info") String info, @Field("type") String type, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("app/suggestions")
    Observable<JsonObject> sendSuggestion_v3(@Field("info") String info, @Field("type") String type, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("School/registDevice")
    Observable<Boolean> registDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/devices")
    Observable<JsonObject> registDevice_v3(@FieldMap Map<String, String> params);

    /**
     * In Retrofit a full URL in the annotation overrides the base URL, so this request ignores
     * whatever base HttpUtils holds.
     */
    @GET("http://www.vendor.example/version/{appCode}-html5-main")
    Observable<AppH5MetaBean> getH5Version_v3(@Path("appCode") String appCode);

    @GET("mobile/{appCode}/version")
    Observable<AppH5MetaBean> getH5Version(@Path("appCode") String appCode, @Query("code") String code);

    @GET
    Observable<ResponseBody> parse(@Url String url);
}
