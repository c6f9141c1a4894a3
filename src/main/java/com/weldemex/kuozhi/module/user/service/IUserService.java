/*
 * Declares the user module's service in two parts. Remote calls return rx Observables and cover
 * login, registration, SMS and drag-captcha steps, password changes, face sessions, account
 * destruction and profile lookups. Local calls match IUserSharedPref and IUserDataBase for the
 * token, the cached user, the settings and stored users, and return their values directly.
 */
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

public interface IUserService {

    /**
     * The three login overloads and register(Map) emit UserResult, the same type saveToken takes,
     * so a result can be stored directly.
     */
    Observable<UserResult> login(Map<String, String> params);

    Observable<UserResult> login(String username, String password);

    Observable<UserResult> login(String mobile);

    Observable<UserResult> register(Map<String, String> params);

    /**
     * The mobile-only overload emits MsgCode, while the overload taking params and an SMS type
     * emits FindPasswordSmsCodeBean.
     */
    Observable<MsgCode> sendSms(String mobile);

    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType);

    Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String encryptedPassword);

    Observable<User> resetPasswordByMail(String email, String dragCaptchaToken);

    Observable<UserResult> checkSchoolAndUserInfo(SystemInfo schoolInfo);

    /**
     * Some remote calls take the token as an argument, while others, such as logout and
     * getUserAccountDestroyInfo, take none.
     */
    Observable<UserResult> loginWithToken(String token);

    /**
     * The host is passed alongside the token for this variant.
     */
    Observable<UserResult> loginWithToken_v3(String host, String token);

    Observable<Boolean> logout();

    Observable<UserResult> getMyAndSchoolInfo(String host);

    Observable<Boolean> changePassword(Map<String, String> params, String token);

    Observable<User> getLoginUser(String token);

    Observable<User> getUser(String host, String identifyType, String identify);

    Observable<UserResult> loginWithThirdParty(Map<String, String> params);

    /**
     * Shares its name with register(Map) but takes separate fields and emits a User rather than a
     * UserResult.
     */
    Observable<User> register(String mobile, String smsToken, String smsCode, String encryptedPassword);

    Observable<JsonObject> settingPayPassword(String payPassword, String confirmPayPassword, String loginPassword, String token);

    Observable<JsonObject> updatePayPassword(String payPassword, String confirmPayPassword, String oldPayPassword, String token);

    Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId);

    Observable<DragCaptcha> getDragCaptcha(String type);

    Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken, String nickname, String client);

    Observable<JsonObject> bindEmails(Map<String, String> params);

    Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken);

    Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken);

    Observable<JsonObject> validateDragCaptcha(String data);

    Observable<Session> createFaceSession(String baseUrl, Map<String, String> params);

    Observable<Session> getFaceSession(String baseUrl, String sessionId, String type);

    /**
     * Takes a Session.Upload.Form, a type nested in the Session that createFaceSession and
     * getFaceSession emit.
     */
    Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File image);

    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String baseUrl, String token, String sessionId, int status);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * These three are declared with a raw Observable, so subscribers receive untyped items.
     */
    Observable accountPasswordValidate(String password);

    Observable applyAccountDestroy(String reason);

    Observable cancelAccountDestroy();

    Observable<Member> getCourseMember(int courseId);

    /**
     * Remote lookup by id; the no-argument getUserInfo below instead returns the locally cached
     * user synchronously.
     */
    Observable<User> getUserInfo(int userId);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code);

    /**
     * This method and every method after uploadAvatar up to getMsgSound has a counterpart in
     * IUserSharedPref with the same parameter types.
     */
    String getToken(Context context);

    Observable<ResponseBody> uploadAvatar(String url, File file, String token);

    void saveToken(Context context, UserResult userResult);

    void removeToken(Context context);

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
     * clearUserDB and saveUserDB take the same arguments as clearUser and saveUser in
     * IUserDataBase.
     */
    void clearUserDB(int schoolId);

    void saveUserDB(User userInfo);
}
