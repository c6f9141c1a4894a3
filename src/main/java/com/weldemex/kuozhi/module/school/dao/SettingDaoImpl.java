/*
 * Fronts the school module's settings held in two stores. Every method here passes its call
 * straight to one of two delegates. settingSp is read and written synchronously. settingApi
 * returns Observables for settings fetched over HTTP. Nothing passes between the two inside this
 * class, so a fetched setting reaches settingSp only when the caller takes the emitted bean and
 * hands it to the matching save method.
 */
package com.weldemex.kuozhi.module.school.dao;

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
import com.weldemex.kuozhi.module.school.dao.api.ISettingAPI;
import com.weldemex.kuozhi.module.school.dao.api.SettingAPIImpl;
import com.weldemex.kuozhi.module.school.dao.file.ISettingSharedPref;
import com.weldemex.kuozhi.module.school.dao.file.SettingSharedPrefImpl;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public class SettingDaoImpl implements ISettingDao {
    /**
     * Source of every Observable-returning method below. Each of its calls builds a new request
     * through HttpUtils, so nothing fetched is kept here.
     */
    private ISettingAPI settingApi;
    /**
     * Backs the synchronous getters and setters. Every save method writes here.
     */
    private ISettingSharedPref settingSp;

    /**
     * The delegates are created here and cannot be passed in, so every instance uses
     * SettingAPIImpl and SettingSharedPrefImpl.
     */
    public SettingDaoImpl() {
        settingApi = new SettingAPIImpl();
        settingSp = new SettingSharedPrefImpl();
    }

    @Override
    public int getShowNewQuestionValue() {
        return settingSp.getShowNewQuestionValue();
    }

    @Override
    public void setShowNewQuestionValue(int showNewQuestion) {
        settingSp.setShowNewQuestionValue(showNewQuestion);
    }

    @Override
    public int getFirstLaunchPostThread() {
        return settingSp.getFirstLaunchPostThread();
    }

    @Override
    public void setFirstLaunchPostThread(int thread) {
        settingSp.setFirstLaunchPostThread(thread);
    }

    /**
     * Read from settingSp with no network counterpart in this class. Within this class it changes
     * only through setPlayerConfig.
     */
    @Override
    public PlayerConfig getPlayerConfig() {
        return settingSp.getPlayerConfig();
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        settingSp.setPlayerConfig(playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return settingSp.isAgreeShowPolicy();
    }

    @Override
    public void setAgreeShowPolicyValue(boolean isAgree) {
        settingSp.setAgreeShowPolicyValue(isAgree);
    }

    /**
     * pluginCodes is forwarded unchanged and ends up as one query parameter. The emitted map holds
     * whatever keys the response decodes to, each with a Boolean.
     */
    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled(String pluginCodes) {
        return settingApi.getPluginsEnabled(pluginCodes);
    }

    @Override
    public Observable<CourseSetting> getCourseSet() {
        return settingApi.getCourseSet();
    }

    /**
     * The plain and _v3 variants reach different endpoint paths but emit the same bean type where
     * the signatures match, e.g. both course calls emit CourseSetting.
     */
    @Override
    public Observable<CourseSetting> getCourseSet_v3() {
        return settingApi.getCourseSet_v3();
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return settingApi.getClassroomSetting();
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        return settingApi.getUserSetting();
    }

    @Override
    public Observable<UserSettingBean_v3> getUserSetting_v3() {
        return settingApi.getUserSetting_v3();
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return settingApi.getCloudSetting();
    }

    @Override
    public Observable<FaceSetting> getFaceSetting() {
        return settingApi.getFaceSetting();
    }

    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return settingApi.getPaymentSetting();
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return settingApi.getVIPSetting();
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        return settingApi.getCloudVideoSetting();
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
        return settingApi.getCloudVideoSetting_v3();
    }

    /**
     * The token is only forwarded. SettingAPIImpl adds it as a request header, and this class
     * neither reads nor keeps it.
     */
    @Override
    public Observable<HashMap<String, String>> getIMSetting(String token) {
        return settingApi.getIMSetting(token);
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting_v3(String token) {
        return settingApi.getIMSetting_v3(token);
    }

    /**
     * This is the write half of the fetch-then-store flow. For example, the CourseSetting emitted
     * by getCourseSet or getCourseSet_v3 is handed here to be kept in settingSp.
     */
    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        settingSp.saveCourseSetting(courseSetting);
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        settingSp.saveClassroomSetting(classroomSetting);
    }

    @Override
    public void saveUserSetting(UserSettingBean userSettingBean) {
        settingSp.saveUserSetting(userSettingBean);
    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        settingSp.saveCloudVideoSetting(cloudVideoSetting);
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        settingSp.savePaymentSetting(paymentSetting);
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        settingSp.saveVipSetting(vipSetting);
    }

    @Override
    public void saveFaceSetting(FaceSetting faceSetting) {
        settingSp.saveFaceSetting(faceSetting);
    }

    @Override
    public void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean_v3) {
        settingSp.saveUserSettingBean_v3(userSettingBean_v3);
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        settingSp.saveCloudSetting(cloudSetting);
    }

    /**
     * Generic read of a stored setting by name, decoded as classOfT. Taking a Type rather than a
     * Class lets a caller ask for parameterized types such as a list of beans.
     */
    @Override
    public <T> T getSetting(String settingName, Type classOfT) {
        return settingSp.getSetting(settingName, classOfT);
    }

    /**
     * Local counterpart of getPaymentSetting, read from settingSp. The Sp suffix is needed because
     * a Java overload cannot differ from getPaymentSetting only in return type.
     */
    @Override
    public PaymentSetting getPaymentSettingSp() {
        return settingSp.getPaymentSetting();
    }

    /**
     * Both student-number flags are read from settingSp, and this class has no setter for either.
     */
    @Override
    public boolean isShowClassroomStudentNum() {
        return settingSp.isShowClassroomStudentNum();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return settingSp.isShowCourseStudentNum();
    }
}
