/*
 * Fetches nine groups of school settings from the server together and stores each one through the
 * school service. sync does nothing when no host is set; otherwise it subscribes to getSettingZip
 * with a bare SubscriberProcessor. getSettingZip turns each request's error into a null item, so
 * one failed request does not cancel the others. Its combiner then saves all nine results, nulls
 * included, and emits null. getSetting reads a stored value back by key.
 */
package com.weldemex.kuozhi.module.school.dao.helper;

import android.content.Context;

import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.lang.reflect.Type;

import rx.Observable;

import utils.StringUtils;

public class SettingHelper {

    public static void sync(final Context context) {
        // Returns before any request is built when the app's host is empty, so nothing is fetched
        // or overwritten.
        if (StringUtils.isEmpty(WeldemexApp.app.host)) {
            return;
        }
        // Subscribing is what starts the nine requests; the anonymous SubscriberProcessor
        // overrides nothing, so the emitted null and any error go only to its base-class handlers.
        SettingHelper.getSettingZip()
                .subscribe(new SubscriberProcessor() {
                });
    }

    public static Observable getSettingZip() {
        ISchoolService service = new SchoolServiceImpl();

        // zip emits only after each of the nine sources has produced one item. Because each has
        // onErrorReturn, a failed request still yields an item: for example, if the payment
        // request fails, the other eight results are saved and null is passed to
        // savePaymentSetting.
        return Observable.zip(
                service.getCourseSetting().onErrorReturn(throwable -> null),
                service.getClassroomSetting().onErrorReturn(throwable -> null),
                service.getUserSetting().onErrorReturn(throwable -> null),
                service.getCloudVideoSetting().onErrorReturn(throwable -> null),
                service.getPaymentSetting().onErrorReturn(throwable -> null),
                service.getVIPSetting().onErrorReturn(throwable -> null),
                service.getFaceSetting().onErrorReturn(throwable -> null),
                service.getUserProtocolSetting().onErrorReturn(throwable -> null),
                service.getCloudSetting().onErrorReturn(throwable -> null), (courseSetting, classroomSetting, userSettingBean, cloudVideoSetting, paymentSetting, vipSetting, faceSetting, userSettingBean_v3, cloudSetting) -> {
                    // The lambda's parameters follow the order of the zip sources, so
                    // userSettingBean_v3 is the result of getUserProtocolSetting, not
                    // getUserSetting.
                    service.saveCourseSetting(courseSetting);
                    service.saveClassroomSetting(classroomSetting);
                    service.saveUserSetting(userSettingBean);
                    service.saveCloudVideoSetting(cloudVideoSetting);
                    service.savePaymentSetting(paymentSetting);
                    service.saveVipSetting(vipSetting);
                    service.saveFaceSetting(faceSetting);
                    service.saveUserSettingBean_v3(userSettingBean_v3);
                    service.saveCloudSetting(cloudSetting);
                    // The combined Observable emits null after the saves, so subscribers learn
                    // only that the save step ran, not what was stored.
                    return null;
                });
    }

    public static <T> T getSetting(Type type, Context context, String key) {
        // A new service, and with it new DAOs, is built on every call; the value is whatever the
        // setting DAO holds under key, with T inferred at the call site.
        ISchoolService service = new SchoolServiceImpl();
        return service.getSetting(key, type);
    }
}
