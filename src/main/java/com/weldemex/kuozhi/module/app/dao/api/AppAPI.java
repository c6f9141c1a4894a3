package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Absolute URLs ignore the Retrofit base URL, while getRNVersion's relative path is resolved
 * against it. In checkUpdate the code comes before "-android", so "weldemex" gives
 * version/weldemex-android. searchSchools sends keyword unencoded, so callers must percent-encode
 * it first.
 */
public interface AppAPI {

    /**
     * 注册统计
     */
    @FormUrlEncoded
    @POST("http://open.vendor.example/mobstat/installed")
    Observable<Boolean> registerMobileInstalled(@FieldMap Map<String, String> config);

    /**
     * 获取app更新版本
     */
    @GET("http://www.vendor.example/version/{code}-android")
    Observable<AppUpdateInfo>
    checkUpdate(@Path("code") String os, @QueryMap Map<String, String> data);

    /**
     * 搜索学校
     */
    @GET("https://open.cloudvendor.example/api/v1/schools")
    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(@Query(value = "keyword", encoded = true) String keyword);

    /**
     * 获取rn版本信息
     */
    @GET("version/weldemex-rn-{code}")
    Observable<LinkedHashMap>
    getRNVersion(@Path("code") String code);
}
