/*
 * Remote user operations returned as RxJava Observables: SMS and drag-captcha checks,
 * registration, several login paths, password and pay-password changes, logout, account removal,
 * coupon claims and face-check sessions. Several methods are overloaded by parameter list, so the
 * request that goes out depends on the argument types the caller picks.
 */
package com.weldemex.kuozhi.module.user.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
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
 * Remote user calls.
 */
public interface IUserAPI {

    Observable<MsgCode> sendSms(String mobile);

    Observable<UserResult> register(Map<String, String> params);

    Observable<User> getUserInfo(int userId);

    Observable<User> getOtherUserInfo(int userId);

    Observable<User> getMyInfo(String token);

    /**
     * Three login overloads: by mobile only, by a params map, or by username with the
     * encryptedPassword argument.
     */
    Observable<UserResult> login(String mobile);

    Observable<UserResult> login(Map<String, String> params);

    Observable<UserResult> login(String username, String encryptedPassword);

    /**
     * login_v3 takes an authorization string and a client name instead of separate credentials.
     */
    Observable<UserResult> login_v3(String authorization, String client);

    Observable<UserResult> loginWithThirdParty(Map<String, String> params);

    Observable<Boolean> changePassword(Map<String, String> params, String token);

    /**
     * This sendSms overload takes a params map plus smsType and returns a FindPasswordSmsCodeBean,
     * unlike the mobile-only overload.
     */
    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType);

    Observable<JsonObject> bindEmails(Map<String, String> params);

    Observable<UserResult> loginWithToken(int version, String token);

    Observable<UserResult> loginWithToken_v3(String host, String token, String type, String client);

    Observable<User> getLoginUser(String token);

    Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken, String nickname, String client);

    Observable<JsonObject> settingPayPassword(String payPassword, String confirmPayPassword, String loginPassword, String token);

    Observable<JsonObject> updatePayPassword(String payPassword, String confirmPayPassword, String oldPayPassword, String token);

    Observable<Boolean> logout();

    Observable<JsonObject> logout_v3(String token);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * These three methods return a raw Observable, so their items are untyped and callers must
     * cast them.
     */
    Observable applyAccountDestroy(String reason);

    Observable cancelAccountDestroy();

    Observable accountPasswordValidate(String password);

    Observable<Member> getCourseMember(int courseId);

    /**
     * The host is supplied per call here, as baseUrl is for the face-session methods below.
     */
    Observable<User> getUser(String host, String identifyType, String identify);

    Observable<User> register(String mobile, String smsToken, String smsCode, String encryptedPassword);

    Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String encryptedPassword);

    Observable<User> resetPasswordByMail(String email, String dragCaptchaToken);

    Observable<DragCaptcha> getDragCaptcha(String type);

    Observable<JsonObject> validateDragCaptcha(String data);

    /**
     * All three SMS requests carry a dragCaptchaToken; requestSms also carries a sessionId.
     */
    Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken);

    Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken);

    Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code);

    Observable<Session> getFaceSession(String baseUrl, String sessionId, String type);

    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String baseUrl, String token, String sessionId, int status);

    /**
     * Takes a full url rather than a base URL, together with the session's upload form and the
     * image file.
     */
    Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File image);

    Observable<Session> createFaceSession(String baseUrl, Map<String, String> params);
}
