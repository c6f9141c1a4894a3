/*
 * Declares the device-side store for school settings and local choices. It has get/set pairs for
 * the flags and the player config, one save per school setting, and typed reads. getSetting reads
 * any stored setting by its key into a given type.
 */
package com.weldemex.kuozhi.module.school.dao.file;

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

/**
 * School settings and local choices kept on the device.
 */
public interface ISettingSharedPref {
    /**
     * The show-new-question flag as an int; SettingSharedPrefImpl returns 1 when it is unset.
     */
    int getShowNewQuestionValue();

    void setShowNewQuestionValue(int showNewQuestion);

    int getFirstLaunchPostThread();

    void setFirstLaunchPostThread(int thread);

    /**
     * Read and write pair for the player config; the implementation never returns null.
     */
    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    /**
     * Policy consent, which is false until saved.
     */
    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean isAgree);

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
     * Reads the saved payment setting, or null if none is stored.
     */
    PaymentSetting getPaymentSetting();

    /**
     * Whether classroom student counts are shown, taken from the saved classroom setting and true
     * when none is saved.
     */
    boolean isShowClassroomStudentNum();

    /**
     * The same for courses, taken from the saved course setting.
     */
    boolean isShowCourseStudentNum();
}
