/*
 * Turns each ISchoolAPI call into a Retrofit request. Every method takes HttpUtils.getInstance(),
 * applies any base or header setting, creates the SchoolAPI proxy, calls the endpoint and composes
 * the result with RxUtils.switch2Main(). Base and header calls come before createApi in every
 * method.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class SchoolAPIImpl implements ISchoolAPI {

    /**
     * Uses baseOnMapiV2, as do sendSuggestion, registDevice and getH5Version.
     */
    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .createApi(SchoolAPI.class)
                .getBanner()
                .compose(RxUtils.switch2Main());
    }

    /**
     * There is no base call here, so app/channels resolves against the base HttpUtils already
     * holds. sendSuggestion_v3 and registDevice_v3 do the same.
     */
    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return HttpUtils.getInstance()
                .createApi(SchoolAPI.class)
                .getAppChannels()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        // The token is read from WeldemexApp.app when this method runs, not when the Observable is
        // subscribed. A token changed in between is not picked up.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(SchoolAPI.class)
                .getDiscoverData()
                .compose(RxUtils.switch2Main());
    }

    /**
     * The domain becomes the base with /api/ appended. For a domain d the request goes to
     * d/api/mobileschools/token, and a d ending in a slash yields a double slash before api.
     */
    @Override
    public Observable<SchoolToken> getSchoolToken(String schoolDomain) {
        return HttpUtils.getInstance()
                .setUrl(schoolDomain + "/api/")
                .createApi(SchoolAPI.class)
                .getSchoolToken()
                .compose(RxUtils.switch2Main());
    }

    /**
     * addTokenHeader is given a header name and value here, setting Accept to the v2 vendor media
     * type. getSchoolSite_v3 sends the same pair.
     */
    @Override
    public Observable<SchoolToken> getSchoolToken_v3(String schoolDomain) {
        return HttpUtils.getInstance()
                .addTokenHeader("Accept", "application/vnd.weldemex.v2+json")
                .setUrl(schoolDomain + "/api/")
                .createApi(SchoolAPI.class)
                .getSchoolToken_v3()
                .compose(RxUtils.switch2Main());
    }

    /**
     * Here the base is the domain plus a bare slash, not /api/, so the request goes to
     * d/systeminfo?version=2. getSiteInfo uses the same base.
     */
    @Override
    public Observable<SystemInfo> getSystemInfo(String schoolDomain) {
        return HttpUtils.getInstance()
                .setUrl(schoolDomain + "/")
                .createApi(SchoolAPI.class)
                .getSystemInfo()
                .compose(RxUtils.switch2Main());
    }

    /**
     * Calls the getSchoolSite endpoint and returns the body unparsed.
     */
    @Override
    public Observable<ResponseBody> getSiteInfo(String schoolDomain) {
        return HttpUtils.getInstance()
                .setUrl(schoolDomain + "/")
                .createApi(SchoolAPI.class)
                .getSchoolSite()
                .compose(RxUtils.switch2Main());

    }

    /**
     * Uses the same /api/ base and Accept header as getSchoolToken_v3, set here in the opposite
     * order.
     */
    @Override
    public Observable<SchoolInfo> getSchoolSite_v3(String schoolDomain) {
        return HttpUtils.getInstance()
                .setUrl(schoolDomain + "/api/")
                .addTokenHeader("Accept", "application/vnd.weldemex.v2+json")
                .createApi(SchoolAPI.class)
                .getSchoolSite_v3()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> sendSuggestion(String info, String type, String contact) {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .createApi(SchoolAPI.class)
                .sendSuggestion(info, type, contact)
                .compose(RxUtils.switch2Main());
    }

    /**
     * The reply is decoded as a JsonObject rather than the Boolean of sendSuggestion.
     */
    @Override
    public Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact) {
        return HttpUtils.getInstance()
                .createApi(SchoolAPI.class)
                .sendSuggestion_v3(info, type, contact)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> registDevice(Map<String, String> params) {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .createApi(SchoolAPI.class)
                .registDevice(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> registDevice_v3(Map<String, String> params) {
        return HttpUtils.getInstance()
                .createApi(SchoolAPI.class)
                .registDevice_v3(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String appCode, String code) {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .createApi(SchoolAPI.class)
                .getH5Version(appCode, code)
                .compose(RxUtils.switch2Main());
    }

    /**
     * The base set on HttpUtils does not affect this call, since the endpoint annotation holds a
     * full URL.
     */
    @Override
    public Observable<AppH5MetaBean> getH5Version_v3(String appCode) {
        return HttpUtils.getInstance()
                .createApi(SchoolAPI.class)
                .getH5Version_v3(appCode)
                .compose(RxUtils.switch2Main());
    }
}
