/*
 * Declares the settings data layer: local choices such as the question flag, the post-thread
 * launch flag, the player config and policy consent, fetches of each school setting from the
 * server, and saving and reading those settings on the device. Fetch methods return Observables,
 * and save methods store the value given to them. Some settings have both a plain and a _v3 fetch.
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
import java.lang.reflect.Type;
import java.util.HashMap;
import rx.Observable;

/**
 * School settings: the ones kept on the device and the fetches from the school's server.
 */
public interface ISettingDao {
    int getShowNewQuestionValue();

    void setShowNewQuestionValue(int showNewQuestion);

    int getFirstLaunchPostThread();

    void setFirstLaunchPostThread(int thread);

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean isAgree);

    /**
     * pluginCodes is a single string; the reply maps names to enabled flags.
     */
    Observable<HashMap<String, Boolean>> getPluginsEnabled(String pluginCodes);

    Observable<CourseSetting> getCourseSet();

    Observable<CourseSetting> getCourseSet_v3();

    Observable<ClassroomSetting> getClassroomSetting();

    Observable<UserSettingBean> getUserSetting();

    Observable<UserSettingBean_v3> getUserSetting_v3();

    Observable<CloudSetting> getCloudSetting();

    Observable<FaceSetting> getFaceSetting();

    Observable<PaymentSetting> getPaymentSetting();

    Observable<VIPSetting> getVIPSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    /**
     * IM settings come back as string pairs, and unlike the other setting fetches these need the
     * user's token.
     */
    Observable<HashMap<String, String>> getIMSetting(String token);

    Observable<HashMap<String, String>> getIMSetting_v3(String token);

    void saveCourseSetting(CourseSetting courseSetting);

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    void saveUserSetting(UserSettingBean userSettingBean);

    void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting);

    void savePaymentSetting(PaymentSetting paymentSetting);

    void saveVipSetting(VIPSetting vipSetting);

    void saveFaceSetting(FaceSetting faceSetting);

    void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean_v3);

    void saveCloudSetting(CloudSetting cloudSetting);

    <T> T getSetting(String settingName, Type classOfT);

    /**
     * Reads the payment setting stored on the device, unlike getPaymentSetting, which fetches it.
     */
    PaymentSetting getPaymentSettingSp();

    /**
     * Local reads of whether student counts are shown.
     */
    boolean isShowClassroomStudentNum();

    boolean isShowCourseStudentNum();
}
