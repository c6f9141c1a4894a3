/*
 * Service layer for generic requests and image upload that forwards each call to a CommonDaoImpl
 * created in its constructor. Only uploadImage adds logic. It picks between two upload endpoints
 * and, on the files path, turns the JSON reply into a HashMap, so both branches give callers the
 * same result type.
 */
package com.weldemex.kuozhi.module.common.service;

import com.weldemex.kuozhi.module.common.dao.CommonDaoImpl;
import com.weldemex.kuozhi.module.common.dao.ICommonDao;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class CommonServiceImpl implements ICommonService {

    private ICommonDao mCommonDao;

    public CommonServiceImpl() {
        mCommonDao = new CommonDaoImpl();
    }

    @Override
    public Observable<ResponseBody> requestUrl(String url) {
        return mCommonDao.requestUrl(url);
    }

    @Override
    public Observable<String> requestUrlToString(String url) {
        return mCommonDao.requestUrlToString(url);

    }

    @Override
    public Observable<ResponseBody> requestUrl(String url, Map<String, String> params) {
        return mCommonDao.requestUrl(url, params);
    }

    @Override
    public Observable<HashMap<String, String>> uploadImage(File file, final String token) {
        // When CompatibleUtils.isSupportVersion(6) is true, the files endpoint is used and its
        // JsonObject reply is mapped to code and message entries. Otherwise the upload/default
        // path returns its map directly. Both branches pass WeldemexApp.app.token to the dao.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mCommonDao.uploadImage_v3(WeldemexApp.app.token, file)
                    .flatMap(new Func1<JsonObject, Observable<HashMap<String, String>>>() {
                        @Override
                        public Observable<HashMap<String, String>> call(JsonObject jsonObject) {
                            HashMap<String, String> result = new HashMap<>();
                            // A present id marks success: {"id":5,"uri":"a.jpg"} becomes
                            // {code=200, message=a.jpg}, while a reply without id gives {code=-1}
                            // with no message key. An id sent as JSON null still counts as
                            // present, because get returns null only for a missing key.
                            if (jsonObject.get("id") != null) {
                                result.put("code", "200");
                                result.put("message", jsonObject.get("uri").getAsString());
                            } else {
                                result.put("code", "-1");
                            }

                            return Observable.just(result);
                        }
                    });
        }

        return mCommonDao.uploadImage(file, WeldemexApp.app.token);
    }

    @Override
    public Observable<ResponseBody> requestUrl(String url, Map<String, String> params, Map<String, String> headers) {
        return mCommonDao.requestUrl(url, params, headers);
    }

    @Override
    public Observable<ResponseBody> uploadQiuniu(String url, RequestBody file, String token) {
        return mCommonDao.uploadQiuniu(url, file, token);
    }
}
