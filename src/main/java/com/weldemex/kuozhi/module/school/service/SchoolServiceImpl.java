/*
 * Implements ISchoolService by handing calls to two DAOs built in the constructor, one for school
 * data and one for settings. Many remote calls branch on CompatibleUtils.isSupportVersion(6),
 * choosing a _v3 DAO method and reshaping its result into the type the interface promises.
 * Examples are reading the "success" field of a JSON object or converting UserSettingBean_v3 into
 * UserSettingBean. Accessors for the current school call getCurrentSchool afresh each time and
 * read its site or mobile section. Player changes load the stored PlayerConfig, change one field
 * and store it back.
 */
package com.weldemex.kuozhi.module.school.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.dao.ISchoolDao;
import com.weldemex.kuozhi.module.school.dao.ISettingDao;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;
import com.weldemex.kuozhi.module.school.dao.SettingDaoImpl;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.DeviceParamHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

import utils.TimeUtils;

public class SchoolServiceImpl implements ISchoolService {

    /**
     * Each service instance builds its own DAOs; since SettingHelper creates a new service per
     * call, state shared between instances exists only in what the DAOs persist.
     */
    private ISchoolDao mSchoolDao;
    private ISettingDao mSettingDao;

    public SchoolServiceImpl() {
        mSchoolDao = new SchoolDaoImpl();
        mSettingDao = new SettingDaoImpl();
    }

    @Override
    public SchoolInfo getCurrentSchool() {
        return mSchoolDao.getCurrentSchool();
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        mSchoolDao.saveCurrentSiteInfo(siteInfo);
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        return mSchoolDao.getSchoolHistories();
    }

    @Override
    public void saveSchoolHistory(SiteInfo siteInfo) {
        // Builds the host kept in history. Uri.getPort() returns -1 when the url names no port, so
        // only the host is kept; a url with port 8080 gives the host followed by ":8080".
        Uri uri = Uri.parse(siteInfo.url);
        String host;
        if (uri.getPort() == -1) {
            host = uri.getHost();
        } else {
            host = uri.getHost() + ":" + uri.getPort();
        }
        // The abbreviation is the first two characters of the name; a name of one character gives
        // "". The name must not be null, because length() is called on it.
        String abbr = siteInfo.getName().length() >= 2 ? siteInfo.getName().substring(0, 2) : "";
        // A new entry starts with the fixed account label "登录账号：未登录" (login account: not logged
        // in) and the current time formatted with TimeUtils.LOGIN_FORMAT.
        SchoolHistory schoolHistory = new SchoolHistory(siteInfo.getName(), abbr, TimeUtils.getTime(TimeUtils.LOGIN_FORMAT), host, "登录账号：未登录", siteInfo.getVersion());
        mSchoolDao.saveSchoolHistory(schoolHistory);
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return mSchoolDao.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return mSchoolDao.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return mSchoolDao.getDiscoverData();
    }

    @Override
    public Observable<SchoolToken> getSchoolToken(String host) {
        // Version 6 and later use the _v3 token endpoint; older servers use the original one with
        // the same host.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSchoolDao.getSchoolToken_v3(host);
        } else {
            return mSchoolDao.getSchoolToken(host);
        }
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String url) {
        return mSchoolDao.getSystemInfo(url);
    }

    @Override
    public Observable<ResponseBody> getSiteInfo(String url) {
        return mSchoolDao.getSiteInfo(url);
    }

    @Override
    public Observable<SiteInfo> getSchoolSite_v3(String url) {
        // flatMap with Observable.just yields exactly one SiteInfo per response. Given a site url
        // X, url becomes X + "/mapi_v2" while host stays X, so the two fields differ by that
        // suffix.
        return mSchoolDao.getSchoolSite_v3(url).flatMap(siteInfo_v3 -> {
            SiteInfo siteInfo = new SiteInfo();
            siteInfo.name = siteInfo_v3.getSite().getName();
            siteInfo.url = siteInfo_v3.getSite().getUrl() + "/mapi_v2";
            siteInfo.host = siteInfo_v3.getSite().getUrl();
            siteInfo.version = siteInfo_v3.getSite().getVersion();
            siteInfo.logo = siteInfo_v3.getMobile().getLogo();
            siteInfo.splashs = siteInfo_v3.getMobile().getSplashs();
            siteInfo.setEnable(siteInfo_v3.getMobile().isEnabled());
            siteInfo.appDiscoveryVersion = siteInfo_v3.getMobile().getAppDiscoveryVersion();
            siteInfo.studyCenter = siteInfo_v3.getMobile().studyCenter;
            return Observable.just(siteInfo);
        });
    }

    @Override
    public Observable<Boolean> sendSuggestion(String content, String title, String contact) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 reply is a JSON object whose "success" field becomes the emitted Boolean. If
            // the field is absent, get returns null and the exception thrown inside flatMap
            // reaches subscribers as an error.
            return mSchoolDao.sendSuggestion_v3(content, title, contact).flatMap(jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean()));
        } else {
            return mSchoolDao.sendSuggestion(content, title, contact);
        }
    }

    @Override
    public void saveApiToken(Context context, String token) {
        mSchoolDao.saveApiToken(context, token);
    }

    public String getSchoolHost() {
        // Requires a current school with a non-null site, since both are dereferenced with no
        // check.
        String schoolHost = getCurrentSchool().getSite().getHost();
        final String httpHeader = "http://";
        if (!TextUtils.isEmpty(schoolHost) && !schoolHost.startsWith("http")) {
            schoolHost = httpHeader + schoolHost;
        }
        return schoolHost;
    }

    @Override
    public boolean isShowDiscovery() {
        // Only the exact string "1" enables discovery; null, "0" or any other value gives false.
        return "1".equals(getCurrentSchool().getMobile().getAppDiscoveryVersion());
    }

    @Override
    public boolean isStudyCenterEnabled(int type) {
        // Missing mobile data or a missing studyCenter means every study-center feature reports
        // false.
        if (getCurrentSchool().getMobile() == null || getCurrentSchool().getMobile().studyCenter == null) {
            return false;
        }
        // 0: live schedule, 1: learning history
        switch (type) {
            case 0:
                return "1".equals(getCurrentSchool().getMobile().studyCenter.getLiveScheduleEnabled());
            case 1:
                return "1".equals(getCurrentSchool().getMobile().studyCenter.getHistoryLearningEnabled());
        }
        return false;
    }

    @Override
    public String getSchoolVersion() {
        return getCurrentSchool().getSite().getVersion();
    }

    @Override
    public String getLocalHTML5Url(String h, Object... obj) {
        // h joins the pattern, not the arguments. For example, h "course/%s" with obj 12 gives the
        // site url followed by "/course/12".
        return String.format(getCurrentSchool().getSite().getUrl() + "/" + h, obj);
    }

    @Override
    public boolean isShowNewQuestionLabel() {
        // The stored int is read as a flag: 0 is false and every other value is true.
        return mSettingDao.getShowNewQuestionValue() != 0;
    }

    @Override
    public void setShowNewQuestionLabel(int valule) {
        mSettingDao.setShowNewQuestionValue(valule);
    }

    @Override
    public boolean isFirstLaunchPostThread() {
        return mSettingDao.getFirstLaunchPostThread() != 0;
    }

    @Override
    public void setFirstLaunchPostThread(int valule) {
        mSettingDao.setFirstLaunchPostThread(valule);
    }

    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled() {
        // Requests every plugin code listed in Constants.PluginCodes.LIST in one call.
        return mSettingDao.getPluginsEnabled(Constants.PluginCodes.LIST);
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mSettingDao.getPlayerConfig();
    }

    @Override
    public void setPlayerConfig(PlayerConfig config) {
        mSettingDao.setPlayerConfig(config);
    }

    @Override
    public void setPlayerSingle() {
        // Loads, edits and then stores the whole config, so setting the mode keeps the stored
        // multiple, and setPlayerMultiple likewise keeps the mode.
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        playerConfig.setMode(1);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void setPlayerRecycle() {
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        playerConfig.setMode(2);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void setPlayerMultiple(float speed) {
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        playerConfig.setMultiple(speed);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return mSettingDao.isAgreeShowPolicy();
    }

    @Override
    public void setAgreeShowPolicyValue(boolean valule) {
        mSettingDao.setAgreeShowPolicyValue(valule);
    }

    @Override
    public Observable<CourseSetting> getCourseSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Version-6 servers use the _v3 course endpoint; both branches emit CourseSetting, so
            // callers are unaffected by the choice.
            return mSettingDao.getCourseSet_v3();
        } else {
            return mSettingDao.getCourseSet();
        }
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return mSettingDao.getClassroomSetting();
    }

    @Override
    public Observable<UserSettingBean_v3> getUserProtocolSetting() {
        return mSettingDao.getUserSetting_v3();
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Converts the v3 bean to the older shape: register_mode is copied, and each
            // login-bind boolean becomes the string "1" or "0". For example, QQ enabled true gives
            // qq_enabled "1". Fields not set here keep UserSettingBean's defaults.
            return mSettingDao.getUserSetting_v3().flatMap(userSettingBean_v3 -> {
                UserSettingBean userSettingBean = new UserSettingBean();
                userSettingBean.register_mode = userSettingBean_v3.auth.getRegister_mode();
                userSettingBean.weibo_enabled = userSettingBean_v3.loginBind.isWeibo_enabled() ? "1" : "0";
                userSettingBean.qq_enabled = userSettingBean_v3.loginBind.isQq_enabled() ? "1" : "0";
                userSettingBean.weixinmob_enabled = userSettingBean_v3.loginBind.isWeixinmob_enabled() ? "1" : "0";
                return Observable.just(userSettingBean);
            });
        } else {
            return mSettingDao.getUserSetting();
        }
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return mSettingDao.getCloudSetting();
    }

    @Override
    public Observable<FaceSetting> getFaceSetting() {
        return mSettingDao.getFaceSetting();
    }

    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return mSettingDao.getPaymentSetting();
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return mSettingDao.getVIPSetting();
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        // The same version-6 switch as for course settings, choosing between two DAO methods that
        // both emit CloudVideoSetting.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getCloudVideoSetting_v3();
        } else {
            return mSettingDao.getCloudVideoSetting();
        }
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting(String data) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The argument is passed unchanged to whichever IM-setting endpoint matches the server
            // version.
            return mSettingDao.getIMSetting_v3(data);
        } else {
            return mSettingDao.getIMSetting(data);
        }
    }

    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        mSettingDao.saveCourseSetting(courseSetting);
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        mSettingDao.saveClassroomSetting(classroomSetting);
    }

    @Override
    public void saveUserSetting(UserSettingBean userSettingBean) {
        mSettingDao.saveUserSetting(userSettingBean);
    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        mSettingDao.saveCloudVideoSetting(cloudVideoSetting);
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        mSettingDao.savePaymentSetting(paymentSetting);
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        mSettingDao.saveVipSetting(vipSetting);
    }

    @Override
    public void saveFaceSetting(FaceSetting faceSetting) {
        mSettingDao.saveFaceSetting(faceSetting);
    }

    @Override
    public void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean_v3) {
        mSettingDao.saveUserSettingBean_v3(userSettingBean_v3);
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        mSettingDao.saveCloudSetting(cloudSetting);
    }

    @Override
    public <T> T getSetting(String key, Type type) {
        return mSettingDao.getSetting(key, type);
    }

    @Override
    public PaymentSetting getPaymentSettingSp() {
        return mSettingDao.getPaymentSettingSp();
    }

    @Override
    public Observable<Boolean> registDevice() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Sends the platform info from DeviceParamHelper; on version 6 the JSON reply's
            // "success" field is unwrapped to a Boolean, as in sendSuggestion.
            return mSchoolDao.registDevice_v3(DeviceParamHelper.getRegisterPlatformInfo()).flatMap(jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean()));
        } else {
            return mSchoolDao.registDevice(DeviceParamHelper.getRegisterPlatformInfo());
        }
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String siteName, String version) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 endpoint takes only the version, so siteName is not sent on this branch.
            return mSchoolDao.getH5Version_v3(version);
        } else {
            return mSchoolDao.getH5Version(siteName, version);
        }
    }

    @Override
    public void saveDiscoverDataToCache(String discoverData) {
        mSchoolDao.saveDiscoverDataToCache(discoverData);
    }

    @Override
    public String getDiscoverDataToCache() {
        return mSchoolDao.getDiscoverDataToCache();
    }

    @Override
    public boolean isSplashExist(Context context, String url) {
        return mSchoolDao.isSplashExist(context, url);
    }

    @Override
    public void saveSplash(Context context, String url) {
        mSchoolDao.saveSplash(context, url);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        return mSettingDao.isShowClassroomStudentNum();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return mSettingDao.isShowCourseStudentNum();
    }

}
