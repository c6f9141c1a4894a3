package com.weldemex.kuozhi.module.user.service;

import android.content.Context;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.DragCaptcha;
import com.weldemex.kuozhi.bean.user.FindPasswordSmsCodeBean;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Remote user and account calls return Observables. The synchronous methods below act on local
 * storage: token, cached user, settings and the database.
 */
public interface IUserService {

    Observable<UserResult> login(Map<String, String> condition);

    Observable<UserResult> login(String username, String password);

    Observable<UserResult> login(String username);

    Observable<UserResult> register(Map<String, String> condition);

    Observable<MsgCode> sendSms(String userName);

    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> condition, String mobileUrl);

    Observable<User> resetPasswordBySMS(String mobile, String sms, String newPassword, String url);

    Observable<User> resetPasswordByMail(String mail, String url);

    Observable<UserResult> checkSchoolAndUserInfo(SystemInfo schoolInfo);

    Observable<UserResult> loginWithToken(String token);

    /**
     * The version string is passed alongside the token for this variant.
     */
    Observable<UserResult> loginWithToken_v3(String token, String version);

    Observable<Boolean> logout();

    Observable<UserResult> getMyAndSchoolInfo(String token);

    Observable<Boolean> changePassword(Map<String, String> passwords, String token);

    Observable<User> getLoginUser(String token);

    Observable<User> getUser(String schoolUrl, String token, String userId);

    Observable<UserResult> loginWithThirdParty(Map<String, String> condition);

    Observable<User> register(String nickname, String email, String password, String url);

    Observable<JsonObject> settingPayPassword(String password, String confirmedPassword, String captchaToken, String sessionId);

    Observable<JsonObject> updatePayPassword(String password, String confirmedPassword, String originPassword, String sessionId);

    Observable<JsonObject> requestSms(String mobile, String smsType, String nonceStr, String sign);

    Observable<DragCaptcha> getDragCaptcha(String captchaToken);

    Observable<UserResult> quickLogin(String mobile, String code, String token, String rand, String sessionId);

    Observable<JsonObject> bindEmails(Map<String, String> condition);

    Observable<JsonObject> requestRegisterSms(String mobile, String smsType, String plateNumber);

    Observable<JsonObject> requestResetPasswordSms(String mobile, String captchaToken);

    Observable<JsonObject> validateDragCaptcha(String sessionId);

    Observable<Session> createFaceSession(String token, Map<String, String> params);

    Observable<Session> getFaceSession(String token, String sessionId, String url);

    Observable<ResponseBody> uploadFaceImage(String token, Session.Upload.Form params, File file);

    /**
     * Maps are typed LinkedHashMap so the server's key order is kept.
     */
    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String access_token, String session_id, String type, int sourceId);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * These three return a raw Observable, so callers must cast the emitted value themselves.
     */
    Observable accountPasswordValidate(String password);

    Observable applyAccountDestroy(String password);

    Observable cancelAccountDestroy();

    Observable<Member> getCourseMember(int courseId);

    Observable<User> getUserInfo(int userId);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code);

    String getToken(Context context);

    Observable<ResponseBody> uploadAvatar(String token, File avatar, String url);

    void saveToken(Context context, UserResult userResult);

    void removeToken(Context context);

    /**
     * Local cached user, which may be null. This is separate from getUserInfo(int), which fetches
     * from the server.
     */
    User getUserInfo();

    void saveUserInfo(User data);

    void setOfflineType(int index);

    int getOfflineType();

    void saveMediaSupportType(int index);

    int getMediaSupportType();

    void setEnableImchat(boolean status);

    boolean isEnableImchat();

    void setMsgVibrate(int status);

    int getMsgVibrate();

    void setMsgSound(int status);

    int getMsgSound();

    /**
     * Clears the database records for the given school only.
     */
    void clearUserDB(int schoolId);

    void saveUserDB(User userInfo);
}
