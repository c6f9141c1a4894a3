/*
 * Declares the API-layer contract that AppDaoImpl holds and AppAPIImpl implements by delegating to
 * the Retrofit interface AppAPI.
 */
package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IAppAPI {

    Observable<Boolean> mobileRegisterInstalled(Map<String, String> config);

    /**
     * version becomes the AppAPI {code} path segment and map the query string, so each map key
     * arrives as a query parameter name.
     */
    Observable<AppUpdateInfo> checkUpdate(@Path("code") String version, @QueryMap Map<String, String> map);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    Observable<LinkedHashMap> getRNVersion(@Path("code") String code);
}
