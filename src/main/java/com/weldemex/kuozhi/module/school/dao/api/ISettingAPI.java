/*
 * Declares the remote settings calls that SettingDaoImpl delegates to. SettingAPIImpl answers each
 * with an Observable from one HTTP request.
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

import rx.Observable;

public interface ISettingAPI {
    /**
     * The codes string is sent as given, and the map comes straight from the decoded response.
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
     * Both IM calls take a token that SettingAPIImpl puts on the request as a header. No other
     * method here takes credentials.
     */
    Observable<HashMap<String, String>> getIMSetting(String token);

    Observable<HashMap<String, String>> getIMSetting_v3(String token);
}
