/*
 * Stores the school's settings and a few local choices in one preferences file reached through the
 * application instance. Each save serializes its bean with Gson under its own key, and getSetting
 * reads any key back into the requested type, giving null for a key never written. Two saves also
 * write derived values: the course chapter and part names into a second file, and the user-terms
 * flag taken from the v3 user setting. The typed readers fall back to defaults when nothing is
 * stored.
 */
package com.weldemex.kuozhi.module.school.dao.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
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
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.lang.reflect.Type;

/**
 * Everything lives in the preferences file "School_Setting": the school's settings as Gson JSON
 * under their "*_setting" keys, plus the local choices. saveCourseSetting also writes the chapter
 * and unit names to the file "course_setting" ("chapter_name_key", "part_name_key"), and
 * saveUserSettingBean_v3 the boolean "user_protocol_setting" (user terms enabled).
 */
public class SettingSharedPrefImpl implements ISettingSharedPref {
    public static final String PREFS_NAME = "School_Setting";
    /**
     * A separate file that holds only the chapter and part names.
     */
    public static final String COURSE_PREFS_NAME = "course_setting";

    public static final String SHOW_NEW_QUESTION = "show_new_question";
    public static final String FIRST_LAUNCH_POST_THREAD = "first_launch_post_thread";
    public static final String PLAYER_CONFIG = "player_config";
    public static final String AGREE_SHOW_POLICY = "agree_show_policy";
    public static final String COURSE_SETTING = "course_setting";
    public static final String CLASSROOM_SETTING = "classroom_setting";
    public static final String USER_SETTING = "user_setting";
    public static final String CLOUD_VIDEO_SETTING = "cloud_video_setting";
    public static final String PAYMENT_SETTING = "payment_setting";
    public static final String VIP_SETTING = "vip_setting";
    public static final String FACE_SETTING = "face_setting";
    public static final String USER_SETTING_V3 = "user_setting_v3";
    public static final String CLOUD_SETTING = "cloud_setting";
    public static final String USER_PROTOCOL_SETTING = "user_protocol_setting";

    /**
     * Writes and reads share this Gson, so the stored JSON round-trips with the same field
     * mapping.
     */
    private final Gson mGson = new Gson();

    private SharedPreferences getSp() {
        return WeldemexApp.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Serializes any value; a null value is stored as the JSON text "null", which getSetting reads
     * back as null.
     */
    private void putJson(String key, Object value) {
        getSp().edit().putString(key, mGson.toJson(value)).apply();
    }

    @Override
    public int getShowNewQuestionValue() {
        // Defaults to 1 when never set.
        return getSp().getInt(SHOW_NEW_QUESTION, 1);
    }

    @Override
    public void setShowNewQuestionValue(int showNewQuestion) {
        getSp().edit().putInt(SHOW_NEW_QUESTION, showNewQuestion).apply();
    }

    @Override
    public int getFirstLaunchPostThread() {
        // Also defaults to 1 when never set.
        return getSp().getInt(FIRST_LAUNCH_POST_THREAD, 1);
    }

    @Override
    public void setFirstLaunchPostThread(int thread) {
        getSp().edit().putInt(FIRST_LAUNCH_POST_THREAD, thread).apply();
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        // Never returns null: a missing or null entry gives a new PlayerConfig with its own
        // defaults.
        PlayerConfig config = getSetting(PLAYER_CONFIG, PlayerConfig.class);
        return config == null ? new PlayerConfig() : config;
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        putJson(PLAYER_CONFIG, playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return getSp().getBoolean(AGREE_SHOW_POLICY, false);
    }

    @Override
    public void setAgreeShowPolicyValue(boolean isAgree) {
        getSp().edit().putBoolean(AGREE_SHOW_POLICY, isAgree).apply();
    }

    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        putJson(COURSE_SETTING, courseSetting);
        // The names are copied only for a non-null setting, so a null save leaves the old names in
        // the other file.
        if (courseSetting != null) {
            WeldemexApp.app.getSharedPreferences(COURSE_PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("chapter_name_key", courseSetting.getChapterName())
                    .putString("part_name_key", courseSetting.getPartName())
                    .apply();
        }
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        putJson(CLASSROOM_SETTING, classroomSetting);
    }

    @Override
    public void saveUserSetting(UserSettingBean userSettingBean) {
        putJson(USER_SETTING, userSettingBean);
    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        putJson(CLOUD_VIDEO_SETTING, cloudVideoSetting);
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        putJson(PAYMENT_SETTING, paymentSetting);
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        putJson(VIP_SETTING, vipSetting);
    }

    @Override
    public void saveFaceSetting(FaceSetting faceSetting) {
        putJson(FACE_SETTING, faceSetting);
    }

    @Override
    public void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean_v3) {
        putJson(USER_SETTING_V3, userSettingBean_v3);
        // The terms flag is written only when auth is present; otherwise the previous flag stays.
        if (userSettingBean_v3 != null && userSettingBean_v3.auth != null) {
            getSp().edit().putBoolean(USER_PROTOCOL_SETTING, userSettingBean_v3.auth.isUser_terms_enabled()).apply();
        }
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        putJson(CLOUD_SETTING, cloudSetting);
    }

    @Override
    public <T> T getSetting(String settingName, Type classOfT) {
        // Any key in this file can be read, including those written by putJson.
        String json = getSp().getString(settingName, null);
        // A key never written gives null, and a stored "null" also comes back as null from Gson.
        if (json == null) {
            return null;
        }
        // classOfT is a Type, so generic types built with a TypeToken work as well as plain
        // classes.
        return mGson.fromJson(json, classOfT);
    }

    @Override
    public PaymentSetting getPaymentSetting() {
        // Null when no payment setting has been saved.
        return getSetting(PAYMENT_SETTING, PaymentSetting.class);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        ClassroomSetting setting = getSetting(CLASSROOM_SETTING, ClassroomSetting.class);
        // Shown by default: with no stored setting the result is true; otherwise the stored flag
        // decides.
        return setting == null || setting.isShowStudentNumEnabled();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        CourseSetting setting = getSetting(COURSE_SETTING, CourseSetting.class);
        // Same rule for courses: true when nothing is stored, otherwise the course setting's flag.
        return setting == null || setting.isShowStudentNumEnabled();
    }
}
