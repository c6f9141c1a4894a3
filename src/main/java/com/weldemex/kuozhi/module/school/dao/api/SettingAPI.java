/*
 * Retrofit description of the settings endpoints. Each is a GET whose JSON body is decoded into
 * the declared bean or map.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.setting.ClassroomSetting;
import com.weldemex.kuozhi.bean.setting.CloudSetting;
import com.weldemex.kuozhi.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.bean.setting.CourseSetting;
import com.weldemex.kuozhi.bean.setting.FaceSetting;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.setting.UserSettingBean;
import com.weldemex.kuozhi.bean.setting.UserSettingBean_v3;
import com.weldemex.kuozhi.bean.setting.VIPSetting;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingAPI {
    /**
     * Paths under setting/ and settings/ are separate endpoints. SettingAPIImpl requests
     * setting/course, setting/user, setting/cloud_video and setting/app_im after baseOnApi, and
     * the rest without a base call.
     */
    @GET("setting/course")
    Observable<CourseSetting> getCourseSet();

    @GET("settings/course")
    Observable<CourseSetting> getCourseSet_v3();

    @GET("settings/classroom")
    Observable<ClassroomSetting> getClassroomSetting();

    @GET("setting/user")
    Observable<UserSettingBean> getUserSetting();

    @GET("settings/user")
    Observable<UserSettingBean_v3> getUserSetting_v3();

    @GET("setting/cloud_video")
    Observable<CloudVideoSetting> getCloudVideoSetting();

    @GET("settings/cloudVideo")
    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    /**
     * The whole pluginCodes string becomes a single query parameter.
     */
    @GET("settings/hasPluginInstalled")
    Observable<HashMap<String, Boolean>> getPluginsEnabled(@Query("pluginCodes") String pluginCodes);

    /**
     * There is no token parameter here. SettingAPIImpl adds the token as a header before creating
     * this proxy.
     */
    @GET("setting/app_im")
    Observable<HashMap<String, String>> getIMSetting();

    @GET("settings/appIm")
    Observable<HashMap<String, String>> getIMSetting_v3();

    @GET("settings/cloud")
    Observable<CloudSetting> getCloudSetting();

    @GET("settings/face")
    Observable<FaceSetting> getFaceSetting();

    /**
     * Unlike the other setting/ paths, SettingAPIImpl requests this one without baseOnApi.
     */
    @GET("setting/payment")
    Observable<PaymentSetting> getPaymentSetting();

    @GET("settings/vip")
    Observable<VIPSetting> getVIPSetting();
}
