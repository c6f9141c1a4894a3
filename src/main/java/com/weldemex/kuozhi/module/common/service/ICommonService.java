/*
 * Contract for generic URL requests and file uploads; CommonServiceImpl forwards each call to its
 * dao.
 */
package com.weldemex.kuozhi.module.common.service;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public interface ICommonService {

    Observable<ResponseBody> requestUrl(String url);

    Observable<String> requestUrlToString(String url);

    Observable<ResponseBody> requestUrl(String url, Map<String, String> params);

    Observable<HashMap<String,String>> uploadImage(File file, String token );

    /**
     * Like the two-argument form, but it also takes a map of extra headers.
     */
    Observable<ResponseBody> requestUrl(String url, Map<String, String> params, Map<String, String> headers);

    Observable<ResponseBody> uploadQiuniu(String url, RequestBody file, String token);

}
