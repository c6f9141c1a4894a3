/*
 * Declares the school data layer: the current site and the history of visited schools on the
 * device, cached discover data, splash images, and the school's server calls. Several server calls
 * come in a plain form and a _v3 form with different result shapes. The local reads return values
 * directly, while the server calls return Observables.
 */
package com.weldemex.kuozhi.module.school.dao;

import android.content.Context;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The current school and its history kept on the device, and the school's server calls.
 */
public interface ISchoolDao {
    /**
     * Returns null when no school has been saved.
     */
    SchoolInfo getCurrentSchool();

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    /**
     * Saving an entry for a host replaces any older entry for that host and puts the new one
     * first.
     */
    void saveSchoolHistory(SchoolHistory schoolHistory);

    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    /**
     * Returns the raw body; the text can be kept through saveDiscoverDataToCache.
     */
    Observable<ResponseBody> getDiscoverData();

    Observable<SchoolToken> getSchoolToken(String host);

    Observable<SchoolToken> getSchoolToken_v3(String host);

    Observable<SystemInfo> getSystemInfo(String url);

    Observable<ResponseBody> getSiteInfo(String url);

    Observable<SchoolInfo> getSchoolSite_v3(String url);

    Observable<Boolean> sendSuggestion(String info, String type, String contact);

    Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact);

    Observable<Boolean> registDevice(Map<String, String> params);

    Observable<JsonObject> registDevice_v3(Map<String, String> params);

    Observable<AppH5MetaBean> getH5Version(String appCode, String code);

    Observable<AppH5MetaBean> getH5Version_v3(String appCode);

    void saveApiToken(Context context, String token);

    void saveDiscoverDataToCache(String discoverData);

    /**
     * Returns an empty string when nothing is cached.
     */
    String getDiscoverDataToCache();

    /**
     * Only checks for the local file and does not download.
     */
    boolean isSplashExist(Context context, String url);

    /**
     * Starts the download and returns at once.
     */
    void saveSplash(Context context, String url);
}
