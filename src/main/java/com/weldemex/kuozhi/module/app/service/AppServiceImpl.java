/*
 * Builds the query maps for update checks and otherwise passes requests straight to an AppDaoImpl
 * created in the constructor. checkUpdate and the nine-argument upgrade both end in
 * IAppDao.checkUpdate and differ only in which query keys they send. The two-argument upgrade lets
 * the caller supply the map directly.
 */
package com.weldemex.kuozhi.module.app.service;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.module.app.dao.AppDaoImpl;
import com.weldemex.kuozhi.module.app.dao.IAppDao;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppServiceImpl implements IAppService {

    /**
     * Fixed at construction, and no other state is shared between calls.
     */
    private IAppDao mAppDao;

    public AppServiceImpl() {
        mAppDao = new AppDaoImpl();
    }

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> config) {
        return mAppDao.mobileRegisterInstalled(config);
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String version, String siteUrl, String os, String osVersion, String model) {
        // A new map is made per call, so separate checks never share query values. For example,
        // version "x" requests version/x-android with school_url, os, os_version and model as
        // query keys. Retrofit rejects a null value in a @QueryMap, so a null argument here makes
        // the request fail.
        HashMap<String, String> map = new HashMap<>();
        map.put("school_url", siteUrl);
        map.put("os", os);
        map.put("os_version", osVersion);
        map.put("model", model);
        return mAppDao.checkUpdate(version, map);
    }

    @Override
    public Observable<AppUpdateInfo> upgrade(String code, String version, String versionCode, String downloadSource, String clientOs, String clientOsVersion, String clientUuid, String schoolName, String schoolUrl) {
        // code fills the path and the rest become query parameters. For example, code "weldemex"
        // with version "3.0" gives version/weldemex-android?version=3.0&..., with the query keys in
        // HashMap order.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("versionCode", versionCode);
        map.put("downloadSource", downloadSource);
        map.put("clientOs", clientOs);
        map.put("clientOsVersion", clientOsVersion);
        map.put("clientUuid", clientUuid);
        map.put("schoolName", schoolName);
        map.put("schoolUrl", schoolUrl);
        return mAppDao.checkUpdate(code, map);
    }

    @Override
    public Observable<AppUpdateInfo> upgrade(String version, Map<String, String> map) {
        return mAppDao.checkUpdate(version, map);
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        return mAppDao.searchSchools(keyword);
    }

    @Override
    public Observable<LinkedHashMap> getRNVersion(String version) {
        return mAppDao.getRNVersion(version);
    }
}
