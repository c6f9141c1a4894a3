/*
 * Declares the data-layer contract that AppServiceImpl calls and AppDaoImpl implements, each
 * method returning an Observable of one remote result.
 */
package com.weldemex.kuozhi.module.app.dao;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IAppDao {

    Observable<Boolean> mobileRegisterInstalled(Map<String, String> config);

    /**
     * os carries the {code} path value and data the query pairs once AppAPIImpl hands them on to
     * AppAPI.
     */
    Observable<AppUpdateInfo>
    checkUpdate(@Path("code") String os, @QueryMap Map<String, String> data);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    Observable<LinkedHashMap>
    getRNVersion(@Path("code") String code);
}
