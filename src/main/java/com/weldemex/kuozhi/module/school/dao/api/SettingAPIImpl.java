/*
 * Implements ISettingAPI with one Retrofit request per call. Each method takes
 * HttpUtils.getInstance(), optionally calls baseOnApi or adds a token header, creates the
 * SettingAPI proxy, calls the endpoint and composes the Observable with RxUtils.switch2Main().
 * Nothing is cached or stored here, since SettingDaoImpl only passes the Observables on.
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
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.HashMap;

import rx.Observable;

public class SettingAPIImpl implements ISettingAPI {
    /**
     * Runs without a base call and forwards pluginCodes untouched.
     */
    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled(String pluginCodes) {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getPluginsEnabled(pluginCodes)
                .compose(RxUtils.switch2Main());
    }

    /**
     * baseOnApi is called before createApi so that the proxy is built for it. getUserSetting,
     * getCloudVideoSetting and getIMSetting follow the same order.
     */
    @Override
    public Observable<CourseSetting> getCourseSet() {
        return HttpUtils.getInstance()
                .baseOnApi()
                .createApi(SettingAPI.class)
                .getCourseSet()
                .compose(RxUtils.switch2Main());
    }

    /**
     * Skips baseOnApi and requests settings/course on the base HttpUtils already holds.
     */
    @Override
    public Observable<CourseSetting> getCourseSet_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCourseSet_v3()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getClassroomSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        return HttpUtils.getInstance()
                .baseOnApi()
                .createApi(SettingAPI.class)
                .getUserSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserSettingBean_v3> getUserSetting_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getUserSetting_v3()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCloudSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<FaceSetting> getFaceSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getFaceSetting()
                .compose(RxUtils.switch2Main());
    }

    /**
     * Requests setting/payment without baseOnApi, unlike the other setting/ paths in this class.
     */
    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getPaymentSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getVIPSetting()
                .compose(RxUtils.switch2Main());
    }

    /**
     * The plain and _v3 cloud video calls emit the same CloudVideoSetting type from different
     * paths and bases.
     */
    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        return HttpUtils.getInstance()
                .baseOnApi()
                .createApi(SettingAPI.class)
                .getCloudVideoSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCloudVideoSetting_v3()
                .compose(RxUtils.switch2Main());
    }

    /**
     * baseOnApi comes first and the token header second, both set before createApi builds the
     * proxy.
     */
    @Override
    public Observable<HashMap<String, String>> getIMSetting(String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(SettingAPI.class)
                .getIMSetting()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting_v3(String token) {
        // Unlike getIMSetting, this keeps the default base, so settings/appIm resolves there rather
        // than under baseOnApi.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(SettingAPI.class)
                .getIMSetting_v3()
                .compose(RxUtils.switch2Main());
    }
}
