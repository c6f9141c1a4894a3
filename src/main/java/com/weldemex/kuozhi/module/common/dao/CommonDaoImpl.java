package com.weldemex.kuozhi.module.common.dao;

import com.weldemex.kuozhi.module.common.dao.api.CommonAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public class CommonDaoImpl implements ICommonDao {

    @Override
    public Observable<ResponseBody> requestUrl(String url) {
        return HttpUtils.getInstance()
                .createApi(CommonAPI.class)
                .requestUrl(url)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<String> requestUrlToString(String url) {
        return HttpUtils.getInstance()
                .createApi(CommonAPI.class)
                .requestUrlToString(url)
                .compose(RxUtils.switch2Main());
    }

    /**
     * map is treated as headers, not parameters, and a null or empty map skips header setup.
     */
    @Override
    public Observable<ResponseBody> requestUrl(String url, Map<String, String> map) {
        return addAddHeaders(HttpUtils.getInstance(), map)
                .createApi(CommonAPI.class)
                .requestUrl(url)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody>
    requestUrl(String url, Map<String, String> params, Map<String, String> header) {
        return addAddHeaders(HttpUtils.getInstance(), header)
                .createApi(CommonAPI.class)
                .requestUrl(url, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> uploadImage(File file, String token) {

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .baseOnApi()
                .createApi(CommonAPI.class)
                .uploadImage(requestBody)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> uploadImage_v3(String token, File file) {
        // Adds a second form field, group set to "default", next to the file part. Unlike
        // uploadImage, no baseOnApi() call is made before createApi.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("group", "default")
                .build();

        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CommonAPI.class)
                .uploadImage_v3(requestBody)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> upload(String url, File file, String schoolUrl) {

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        // The literal "token" and schoolUrl go to the two-argument addTokenHeader as key and
        // value, the same form addAddHeaders uses for each map entry.
        return HttpUtils.getInstance()
                .addTokenHeader("token", schoolUrl)
                .baseOnMapiV2()
                .createApi(CommonAPI.class)
                .upload(url, requestBody)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> uploadQiuniu(String url, RequestBody requestBody, String token) {

        // The body is sent as given, so the caller builds its parts. Only the token header and the
        // target url are set here.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CommonAPI.class)
                .upload(url, requestBody)
                .compose(RxUtils.switch2Main());
    }

    /**
     * Returns the httpUtils it was given in every case and ignores addTokenHeader's return value.
     * Entries are applied one by one in the map's iteration order, each key as the name and each
     * value as the value.
     */
    private HttpUtils addAddHeaders(HttpUtils httpUtils, Map<String, String> header) {
        if (header == null || header.size() <= 0) {
            return httpUtils;
        }
        Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            httpUtils.addTokenHeader(next.getKey(), next.getValue());
        }
        return httpUtils;
    }
}
