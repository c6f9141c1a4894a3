/*
 * Forwards each app request unchanged to an IAppAPI created once in the constructor and returns
 * that layer's Observable as is. AppServiceImpl sits above this class and AppAPIImpl below it.
 */
package com.weldemex.kuozhi.module.app.dao;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.module.app.dao.api.AppAPIImpl;
import com.weldemex.kuozhi.module.app.dao.api.IAppAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppDaoImpl implements IAppDao {

    /**
     * Set only by the constructor, so every call on one instance goes through the same AppAPIImpl.
     */
    private IAppAPI mAppAPI;

    public AppDaoImpl() {
        mAppAPI = new AppAPIImpl();
    }

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> config) {
        return mAppAPI.mobileRegisterInstalled(config);
    }

    /**
     * version reaches AppAPI as the {code} path value placed before "-android", and map becomes
     * the query string.
     */
    @Override
    public Observable<AppUpdateInfo> checkUpdate(String version, Map<String, String> map) {
        return mAppAPI.checkUpdate(version, map);
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        return mAppAPI.searchSchools(keyword);
    }

    @Override
    public Observable<LinkedHashMap> getRNVersion(String version) {
        return mAppAPI.getRNVersion(version);
    }
}
