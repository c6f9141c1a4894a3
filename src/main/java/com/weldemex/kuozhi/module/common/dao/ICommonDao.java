/*
 * Declares the data-layer contract for generic URL requests and uploads that CommonDaoImpl
 * implements.
 */
package com.weldemex.kuozhi.module.common.dao;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public interface ICommonDao {

    Observable<ResponseBody>
    requestUrl(String url);

    Observable<String>
    requestUrlToString(String url);

    Observable<ResponseBody>
    requestUrl(String url, Map<String, String> map);

    /**
     * map is the header map here, as in CommonDaoImpl, while params carries the request
     * parameters.
     */
    Observable<ResponseBody>
    requestUrl(String url, Map<String, String> params, Map<String, String> map);

    Observable<HashMap<String, String>>
    uploadImage(File file, String token);

    Observable<JsonObject>
    uploadImage_v3(String token, File file);

    /**
     * schoolUrl is passed to addTokenHeader alongside the name "token" and is not used in the URL.
     */
    Observable<ResponseBody>
    upload(String url, File file, String schoolUrl);

    Observable<ResponseBody>
    uploadQiuniu(String url, RequestBody requestBody, String token);
}
