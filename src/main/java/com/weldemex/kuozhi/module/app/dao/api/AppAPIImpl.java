/*
 * Turns each app request into a call on a Retrofit proxy of AppAPI obtained from
 * HttpUtils.getInstance().createApi. It composes the returned Observable with
 * RxUtils.switch2Main() before handing it up to AppDaoImpl. No state is kept, and every call asks
 * HttpUtils for the proxy again.
 */
package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppAPIImpl implements IAppAPI {

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> config) {
        // The config map goes out as form-encoded POST fields, not as query parameters or headers.
        return HttpUtils.getInstance()
                .createApi(AppAPI.class)
                .registerMobileInstalled(config)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String version, Map<String, String> map) {
        return HttpUtils.getInstance()
                .createApi(AppAPI.class)
                .checkUpdate(version, map)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        return HttpUtils.getInstance()
                .createApi(AppAPI.class)
                .searchSchools(keyword)
                .compose(RxUtils.switch2Main());
    }

    /**
     * For example, code "1.2" requests version/weldemex-rn-1.2, resolved against whatever base URL
     * the HttpUtils instance holds at call time.
     */
    @Override
    public Observable<LinkedHashMap> getRNVersion(String code) {
        return HttpUtils.getInstance()
                .createApi(AppAPI.class)
                .getRNVersion(code)
                .compose(RxUtils.switch2Main());
    }
}
