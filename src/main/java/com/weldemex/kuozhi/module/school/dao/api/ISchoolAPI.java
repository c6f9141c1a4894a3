/*
 * Declares the school-level HTTP calls that SchoolAPIImpl carries out. Each returns an Observable
 * of a decoded bean, a raw ResponseBody or a JsonObject.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolAPI {
    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    Observable<ResponseBody> getDiscoverData();

    /**
     * The argument is the school's domain. SchoolAPIImpl builds the base URL from it instead of
     * using the configured one, as it does for the other methods taking baseUrl.
     */
    Observable<SchoolToken> getSchoolToken(String baseUrl);

    Observable<SchoolToken> getSchoolToken_v3(String baseUrl);

    Observable<SystemInfo> getSystemInfo(String baseUrl);

    Observable<ResponseBody> getSiteInfo(String baseUrl);

    Observable<SchoolInfo> getSchoolSite_v3(String baseUrl);

    Observable<Boolean> sendSuggestion(String info, String type, String contact);

    Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact);

    /**
     * Each map entry is sent as one form field.
     */
    Observable<Boolean> registDevice(Map<String, String> params);

    Observable<JsonObject> registDevice_v3(Map<String, String> params);

    Observable<AppH5MetaBean> getH5Version(String appCode, String code);

    Observable<AppH5MetaBean> getH5Version_v3(String appCode);
}
