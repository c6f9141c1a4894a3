/*
 * Declares the service-level app operations that callers use, implemented by AppServiceImpl on top
 * of IAppDao.
 */
package com.weldemex.kuozhi.module.app.service;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Path;

import rx.Observable;

public interface IAppService {

    Observable<Boolean> mobileRegisterInstalled(Map<String, String> config);

    Observable<AppUpdateInfo>
    checkUpdate(String version, String siteUrl, String os, String osVersion, String model);

    /**
     * Both upgrade overloads and checkUpdate share one endpoint. This form names each query value,
     * while the other takes a prepared map.
     */
    Observable<AppUpdateInfo>
    upgrade(String code, String version, String versionCode, String downloadSource, String clientOs, String clientOsVersion, String clientUuid, String schoolName, String schoolUrl);

    Observable<AppUpdateInfo>
    upgrade(String version, Map<String, String> map);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    /**
     * code is appended to "weldemex-rn-" in the request path.
     */
    Observable<LinkedHashMap>
    getRNVersion(@Path("code") String code);
}
