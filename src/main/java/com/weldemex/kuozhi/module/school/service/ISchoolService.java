/*
 * Defines the operations the app uses for school data. These cover the current site and its login
 * history, remote fetches returned as RxJava Observables, and locally stored flags and player
 * options. They also cover nine setting groups, each with a fetch method and a matching save
 * method. Fetching and saving are separate calls, so a caller such as SettingHelper must pair each
 * getXSetting with its saveXSetting. Plain-return methods read stored state right away, while
 * Observable methods do no work until subscribed.
 */
package com.weldemex.kuozhi.module.school.service;

import android.content.Context;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.bean.setting.ClassroomSetting;
import com.weldemex.kuozhi.bean.setting.CloudSetting;
import com.weldemex.kuozhi.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.bean.setting.CourseSetting;
import com.weldemex.kuozhi.bean.setting.FaceSetting;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.setting.PlayerConfig;
import com.weldemex.kuozhi.bean.setting.UserSettingBean;
import com.weldemex.kuozhi.bean.setting.UserSettingBean_v3;
import com.weldemex.kuozhi.bean.setting.VIPSetting;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolService {

    SchoolInfo getCurrentSchool();

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    /**
     * Takes a SiteInfo, not a SchoolHistory; the implementation derives the history entry (host,
     * two-character abbreviation, login time) from it.
     */
    void saveSchoolHistory(SiteInfo siteInfo);

    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    Observable<ResponseBody> getDiscoverData();

    /**
     * The argument is a host; the implementation picks a newer or older endpoint depending on
     * whether the server supports version 6.
     */
    Observable<SchoolToken> getSchoolToken(String url);

    Observable<SystemInfo> getSystemInfo(String url);

    Observable<ResponseBody> getSiteInfo(String url);

    /**
     * Emits a SiteInfo assembled from the site's site and mobile sections, with url set to the
     * site url plus "/mapi_v2" and host left as the bare site url.
     */
    Observable<SiteInfo> getSchoolSite_v3(String url);

    Observable<Boolean> sendSuggestion(String content, String title, String contact);

    void saveApiToken(Context context, String token);

    String getSchoolHost();

    boolean isShowDiscovery();

    /**
     * type 0 asks about the live schedule and 1 about learning history; any other value, or
     * missing study-center data, gives false.
     */
    boolean isStudyCenterEnabled(int type);

    String getSchoolVersion();

    /**
     * h is appended to the site url and the result is used as a String.format pattern, so obj
     * fills placeholders written in h.
     */
    String getLocalHTML5Url(String h, Object... obj);

    boolean isShowNewQuestionLabel();

    /**
     * Any nonzero value makes isShowNewQuestionLabel return true and 0 makes it false;
     * setFirstLaunchPostThread follows the same rule.
     */
    void setShowNewQuestionLabel(int valule);

    boolean isFirstLaunchPostThread();

    void setFirstLaunchPostThread(int valule);

    Observable<HashMap<String, Boolean>> getPluginsEnabled();

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig config);

    /**
     * The three setPlayer methods change a single field of the stored PlayerConfig and keep the
     * rest: mode 1 for single, mode 2 for recycle, and the playback multiple for
     * setPlayerMultiple.
     */
    void setPlayerSingle();

    void setPlayerRecycle();

    void setPlayerMultiple(float speed);

    Observable<CourseSetting> getCourseSetting();

    Observable<ClassroomSetting> getClassroomSetting();

    /**
     * Both this and getUserSetting read the same v3 user-settings endpoint when the server
     * supports version 6; getUserSetting then converts the result.
     */
    Observable<UserSettingBean_v3> getUserProtocolSetting();

    Observable<UserSettingBean> getUserSetting();

    Observable<CloudSetting> getCloudSetting();

    Observable<FaceSetting> getFaceSetting();

    Observable<PaymentSetting> getPaymentSetting();

    /***
     * 获取学校会员运营信息
     */
    Observable<VIPSetting> getVIPSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting();

    Observable<HashMap<String, String>> getIMSetting(String key);

    /**
     * Each save method stores what its matching fetch emitted; SettingHelper passes null when that
     * fetch failed.
     */
    void saveCourseSetting(CourseSetting courseSetting);

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    void saveUserSetting(UserSettingBean userSettingBean);

    void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting);

    void savePaymentSetting(PaymentSetting paymentSetting);

    void saveVipSetting(VIPSetting vipSetting);

    void saveFaceSetting(FaceSetting faceSetting);

    void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean_v3);

    void saveCloudSetting(CloudSetting cloudSetting);

    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean valule);

    <T> T getSetting(String key, Type type);

    /**
     * Synchronous read of the stored payment setting, unlike getPaymentSetting, which fetches
     * through an Observable.
     */
    PaymentSetting getPaymentSettingSp();

    /**
     * Emits whether registration succeeded; on version-6 servers this is the "success" field of
     * the JSON reply.
     */
    Observable<Boolean> registDevice();

    /**
     * siteName is sent only to servers older than version 6.
     */
    Observable<AppH5MetaBean> getH5Version(String siteName, String version);

    void saveDiscoverDataToCache(String discoverData);

    String getDiscoverDataToCache();

    /**
     * Together with saveSplash, tracks which splash images, keyed by url, have already been
     * stored.
     */
    boolean isSplashExist(Context mContext, String url);

    void saveSplash(Context mContext, String url);

    boolean isShowClassroomStudentNum();

    boolean isShowCourseStudentNum();

}
