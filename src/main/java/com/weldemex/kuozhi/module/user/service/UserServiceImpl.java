package com.weldemex.kuozhi.module.user.service;

import android.content.Context;
import android.util.Base64;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.DragCaptcha;
import com.weldemex.kuozhi.bean.user.FindPasswordSmsCodeBean;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.common.dao.CommonDaoImpl;
import com.weldemex.kuozhi.module.common.dao.ICommonDao;
import com.weldemex.kuozhi.module.school.dao.ISchoolDao;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;
import com.weldemex.kuozhi.module.user.dao.IUserDao;
import com.weldemex.kuozhi.module.user.dao.UserDaoImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * This service forwards user, account and settings calls to the user, school and common daos. It
 * branches only where server version 6 needs a different endpoint or needs school and user data
 * combined.
 */
public class UserServiceImpl implements IUserService {

    private IUserDao mUserDao;
    private ISchoolDao mSchoolDao;
    private ICommonDao mCommonDao;

    /**
     * Each instance builds its own dao instances and does not share them.
     */
    public UserServiceImpl() {
        mUserDao = new UserDaoImpl();
        mSchoolDao = new SchoolDaoImpl();
        mCommonDao = new CommonDaoImpl();
    }

    @Override
    public Observable<MsgCode> sendSms(String phoneNumber) {
        return mUserDao.sendSms(phoneNumber);
    }

    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return mUserDao.register(params);
    }

    @Override
    public Observable<User> getUserInfo(int userId) {
        // Version 6 and later fetch the profile through the other-user endpoint. Older servers use
        // getUserInfo.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mUserDao.getOtherUserInfo(userId);
        }
        return mUserDao.getUserInfo(userId);
    }

    @Override
    public Observable<UserResult> getMyAndSchoolInfo(String host) {
        // Both requests run in parallel on the io scheduler, and zip waits for one value from
        // each. Each source swaps its error for a fallback value, so a failure on one side does
        // not fail the combined stream.
        return Observable.zip(
                mSchoolDao.getSchoolSite_v3(host).subscribeOn(Schedulers.io())
                        .onErrorReturn(new Func1<Throwable, SchoolInfo>() {
                            @Override
                            public SchoolInfo call(Throwable throwable) {
                                return new SchoolInfo();
                            }
                        }),
                mUserDao.getMyInfo(WeldemexApp.app.token).subscribeOn(Schedulers.io())
                        .onErrorReturn(new Func1<Throwable, User>() {
                            @Override
                            public User call(Throwable throwable) {
                                return null;
                            }
                        }),
                new Func2<SchoolInfo, User, UserResult>() {
                    @Override
                    public UserResult call(SchoolInfo schoolInfo, User user) {
                        UserResult userResult = new UserResult();
                        // The token comes from the app state, not from the response, so it is
                        // whatever was current when the combiner ran.
                        userResult.token = WeldemexApp.app.token;
                        userResult.user = user;
                        // The site is filled in only when the school response has a site. All
                        // mobile fields are then read from getMobile() on the same response.
                        if (schoolInfo.getSite() != null) {
                            SiteInfo site = new SiteInfo();
                            site.name = schoolInfo.getSite().getName();
                            site.url = schoolInfo.getSite().getUrl() + "/mapi_v2";
                            site.host = schoolInfo.getSite().getUrl();
                            site.logo = schoolInfo.getMobile().getLogo();
                            site.splashs = schoolInfo.getMobile().getSplashs();
                            site.appDiscoveryVersion = schoolInfo.getMobile().getAppDiscoveryVersion();
                            site.studyCenter = schoolInfo.getMobile().studyCenter;
                            userResult.site = site;
                        }
                        return userResult;
                    }
                }
        );
    }

    @Override
    public Observable<UserResult> login(String token) {
        return mUserDao.login(token);
    }

    @Override
    public Observable<UserResult> login(Map<String, String> params) {
        return mUserDao.login(params);
    }

    @Override
    public Observable<UserResult> login(String username, String password) {
        // Version 6 and later sends HTTP Basic credentials. "user" and "pass" become "Basic " plus
        // Base64 of "user:pass", with NO_WRAP so no line break ends up inside the header value.
        if (CompatibleUtils.isSupportVersion(6)) {
            // getBytes() uses the platform default charset, so non-ASCII names and passwords
            // encode under that charset.
            byte[] bytes = String.format("%s:%s", username, password).getBytes();
            String base64 = String.format("Basic %s", Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP));
            return mUserDao.login_v3(base64, "app");
        }
        // Older servers take the password XXTEA-encrypted with the app domain as the key, and
        // Base64 encoded.
        return mUserDao.login(username, XXTEA.encryptToBase64String(password, WeldemexApp.app.domain));
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> params) {
        return mUserDao.loginWithThirdParty(params);
    }

    @Override
    public Observable<Boolean> changePassword(Map<String, String> params, String apiToken) {
        return mUserDao.changePassword(params, apiToken);
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType) {
        return mUserDao.sendSms(params, smsType);
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> params) {
        return mUserDao.bindEmails(params);
    }

    @Override
    public Observable<ResponseBody> uploadAvatar(String requestUrl, File file, String type) {
        // Avatar upload goes through the generic common-dao upload rather than the user dao.
        return mCommonDao.upload(requestUrl, file, type);
    }

    @Override
    public Observable<User> getLoginUser(String username) {
        return mUserDao.getLoginUser(username);
    }

    @Override
    public Observable<UserResult> loginWithToken(String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // This follows the same zip pattern as getMyAndSchoolInfo. Each side falls back on
            // error, so the stream emits even when both calls fail.
            return Observable.zip(
                    mSchoolDao.getSchoolSite_v3(WeldemexApp.app.host).subscribeOn(Schedulers.io())
                            .onErrorReturn(new Func1<Throwable, SchoolInfo>() {
                                @Override
                                public SchoolInfo call(Throwable throwable) {
                                    return new SchoolInfo();
                                }
                            }),
                    mUserDao.loginWithToken_v3(WeldemexApp.app.host, token, "token", "app").subscribeOn(Schedulers.io())
                            .onErrorReturn(new Func1<Throwable, UserResult>() {
                                @Override
                                public UserResult call(Throwable throwable) {
                                    return new UserResult();
                                }
                            }),
                    new Func2<SchoolInfo, UserResult, UserResult>() {
                        @Override
                        public UserResult call(SchoolInfo schoolInfo, UserResult userResult) {
                            // Unlike getMyAndSchoolInfo, this path does not copy studyCenter and
                            // does not reset token or user. The result keeps whatever the login
                            // response held.
                            if (schoolInfo.getSite() != null) {
                                SiteInfo site = new SiteInfo();
                                site.name = schoolInfo.getSite().getName();
                                site.url = schoolInfo.getSite().getUrl() + "/mapi_v2";
                                site.host = schoolInfo.getSite().getUrl();
                                site.logo = schoolInfo.getMobile().getLogo();
                                site.splashs = schoolInfo.getMobile().getSplashs();
                                site.appDiscoveryVersion = schoolInfo.getMobile().getAppDiscoveryVersion();
                                userResult.site = site;
                            }
                            return userResult;
                        }
                    }
            );
        }
        // Older servers use the non-v3 token login; 2 is passed through unchanged.
        return mUserDao.loginWithToken(2, token);
    }

    @Override
    public Observable<UserResult> quickLogin(String mobile, String captcha, String openId, String nickname, String unionId) {
        return mUserDao.quickLogin(mobile, captcha, openId, nickname, unionId);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String payPassword, String payPasswordConfirm, String oldPassword, String smsToken) {
        return mUserDao.settingPayPassword(payPassword, payPasswordConfirm, oldPassword, smsToken);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String payPassword, String payPasswordConfirm, String oldPassword, String smsToken) {
        return mUserDao.updatePayPassword(payPassword, payPasswordConfirm, oldPassword, smsToken);
    }

    @Override
    public Observable<Boolean> logout() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 logout reply is reduced to its "success" field. A reply without that field
            // makes get() return null and the call to getAsBoolean fail inside the stream.
            return mUserDao.logout_v3(WeldemexApp.app.token).flatMap(new Func1<JsonObject, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(JsonObject jsonObject) {
                    return Observable.just(jsonObject.get("success").getAsBoolean());
                }
            });
        }
        // Older servers return the Boolean from the dao directly.
        return mUserDao.logout();
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return mUserDao.getUserAccountDestroyInfo();
    }

    @Override
    public Observable applyAccountDestroy(String password) {
        return mUserDao.applyAccountDestroy(password);
    }

    @Override
    public Observable cancelAccountDestroy() {
        return mUserDao.cancelAccountDestroy();
    }

    @Override
    public Observable accountPasswordValidate(String smsToken) {
        return mUserDao.accountPasswordValidate(smsToken);
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return mUserDao.getCourseMember(courseId);
    }

    @Override
    public Observable<User> getUser(String host, String token, String key) {
        return mUserDao.getUser(host, token, key);
    }

    @Override
    public void saveToken(Context context, UserResult userResult) {
        mUserDao.saveToken(context, userResult);
    }

    @Override
    public String getToken(Context context) {
        return mUserDao.getToken(context);
    }

    @Override
    public void removeToken(Context context) {
        mUserDao.removeToken(context);
    }

    @Override
    public User getUserInfo() {
        return mUserDao.getUserInfo();
    }

    @Override
    public void clearUserDB(int userId) {
        mUserDao.clearUser(userId);
    }

    @Override
    public void saveUserDB(User user) {
        mUserDao.saveUser(user);
    }

    @Override
    public Observable<User> register(String mobile, String nickname, String password, String smsToken) {
        return mUserDao.register(mobile, nickname, password, smsToken);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String passwordConfirm, String password, String smsToken) {
        return mUserDao.resetPasswordBySMS(mobile, passwordConfirm, password, smsToken);
    }

    @Override
    public Observable<User> resetPasswordByMail(String mobile, String passwordConfirm) {
        return mUserDao.resetPasswordByMail(mobile, passwordConfirm);
    }

    @Override
    public Observable<DragCaptcha> getDragCaptcha(String operate) {
        return mUserDao.getDragCaptcha(operate);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String sessionId) {
        return mUserDao.validateDragCaptcha(sessionId);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String payPasswordConfirm, String password, String sessionId) {
        return mUserDao.requestRegisterSms(payPasswordConfirm, password, sessionId);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String payPasswordConfirm, String sessionId) {
        return mUserDao.requestResetPasswordSms(payPasswordConfirm, sessionId);
    }

    @Override
    public Observable<JsonObject> requestSms(String smsType, String to, String sessionId, String oldPassword) {
        return mUserDao.requestSms(smsType, to, sessionId, oldPassword);
    }

    @Override
    public Observable<UserResult> checkSchoolAndUserInfo(SystemInfo systemInfo) {
        // On version 6 and later this refreshes the site and profile with the stored token.
        // Otherwise it logs in again with that token. The systemInfo argument is not read.
        if (CompatibleUtils.isSupportVersion(6)) {
            return getMyAndSchoolInfo(WeldemexApp.app.host);
        }
        return loginWithToken(WeldemexApp.app.token);
    }

    @Override
    public Observable<UserResult> loginWithToken_v3(String app_host, String token) {
        // "token" and "app" are the fixed login type and client values also used by
        // loginWithToken.
        return mUserDao.loginWithToken_v3(app_host, token, "token", "app");
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code) {
        return mUserDao.collectCoupon(code);
    }

    @Override
    public Observable<Session> getFaceSession(String token, String with, String action) {
        return mUserDao.getFaceSession(token, with, action);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String token, String sessionId, String with, int status) {
        return mUserDao.uploadFaceFinishResults(token, sessionId, with, status);
    }

    @Override
    public Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File file) {
        return mUserDao.uploadFaceImage(url, form, file);
    }

    @Override
    public Observable<Session> createFaceSession(String token, Map<String, String> params) {
        return mUserDao.createFaceSession(token, params);
    }


    @Override
    public void saveUserInfo(User userInfo) {
        mUserDao.saveUserInfo(userInfo);
    }

    @Override
    public void setOfflineType(int offlineType) {
        mUserDao.setOfflineType(offlineType);
    }

    @Override
    public int getOfflineType() {
        return mUserDao.getOfflineType();
    }

    @Override
    public void saveMediaSupportType(int type) {
        mUserDao.saveMediaSupportType(type);
    }

    @Override
    public int getMediaSupportType() {
        return mUserDao.getMediaSupportType();
    }

    @Override
    public void setEnableImchat(boolean enable) {
        mUserDao.setEnableImchat(enable);
    }

    @Override
    public boolean isEnableImchat() {
        return mUserDao.isEnableImchat();
    }

    @Override
    public void setMsgVibrate(int vibrate) {
        mUserDao.setMsgVibrate(vibrate);
    }

    @Override
    public int getMsgVibrate() {
        return mUserDao.getMsgVibrate();
    }

    @Override
    public void setMsgSound(int sound) {
        mUserDao.setMsgSound(sound);
    }

    @Override
    public int getMsgSound() {
        return mUserDao.getMsgSound();
    }
}
