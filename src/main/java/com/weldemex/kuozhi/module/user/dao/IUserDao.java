/*
 * Declares the user data operations the app relies on, in two kinds: calls that return an rx
 * Observable of a parsed result (logins, SMS and captcha requests, password and pay-password
 * changes, account destruction, face sessions, coupons), and plain synchronous getters and setters
 * for the token, the stored user and a few int and boolean settings. Several names are overloaded
 * with different parameters and result types, so callers pick the variant by argument list: login
 * has three forms, sendSms and register two each, and getUserInfo exists both as an Observable
 * lookup by id and as a direct read with no arguments.
 */
package com.weldemex.kuozhi.module.user.dao;

import android.content.Context;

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

public interface IUserDao {

    /**
     * The offline type and the media support type are plain ints, and this interface sets no range
     * for either.
     */
    void setOfflineType(int offlineType);
    int getOfflineType();

    void setEnableImchat(boolean enable);
    boolean isEnableImchat();
    /**
     * Vibrate and sound are int flags named isOpen, unlike the boolean used for the IM chat
     * switch; which int values mean on is not fixed here.
     */
    void setMsgVibrate(int isOpen);
    int getMsgVibrate();
    void setMsgSound(int isOpen);
    int getMsgSound();

    /**
     * Unlike most calls here, the face-session methods take the base URL, or the full URL, as a
     * parameter.
     */
    Observable<Session> getFaceSession(String baseUrl, String sessionId, String type);

    void saveMediaSupportType(int mediaSupportType);

    int getMediaSupportType();

    Observable<UserResult> login(String mobile);

    Observable<UserResult> login(Map<String, String> params);

    Observable<Boolean> changePassword(Map<String, String> params, String token);

    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType);

    Observable<JsonObject> bindEmails(Map<String, String> params);

    Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId);

    Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken);

    Observable<User> resetPasswordByMail(String email, String dragCaptchaToken);

    Observable<UserResult> login(String username, String encryptedPassword);

    Observable<UserResult> login_v3(String authorization, String client);

    Observable<User> getOtherUserInfo(int userId);

    Observable<User> getUserInfo(int userId);

    Observable<UserResult> loginWithThirdParty(Map<String, String> params);

    Observable<UserResult> loginWithToken(int version, String token);

    Observable<UserResult> loginWithToken_v3(String host, String token, String type, String client);

    Observable<JsonObject> logout_v3(String token);

    Observable<Boolean> logout();

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * These three return a raw Observable, so subscribers receive items typed as Object and must
     * cast them.
     */
    Observable applyAccountDestroy(String reason);

    Observable cancelAccountDestroy();

    Observable accountPasswordValidate(String password);

    Observable<User> getLoginUser(String token);

    Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken,String nickname,String client);

    Observable<JsonObject> settingPayPassword(String payPassword,String confirmPayPassword,String loginPassword,String token);

    Observable<JsonObject> updatePayPassword(String payPassword,String confirmPayPassword,String oldPayPassword,String token);

    Observable<Member> getCourseMember(int courseId);

    Observable<User> getMyInfo(String token);

    Observable<MsgCode> sendSms(String mobile);

    Observable<User> register(String mobile, String smsToken,String smsCode,String encryptedPassword);

    Observable<UserResult> register(Map<String, String> params);

    Observable<User> getUser(String host, String identifyType, String identify);

    Observable<User> resetPasswordBySMS(String mobile,String smsToken,String smsCode,String encryptedPassword);

    /**
     * The token methods take a Context, while getUserInfo() and saveUserInfo do not.
     */
    void saveToken(Context context, UserResult userResult);

    String getToken(Context context);

    void removeToken(Context context);

    User getUserInfo();

    void saveUserInfo(User user);

    void clearUser(int userId);

    void saveUser(User user);

    Observable<DragCaptcha> getDragCaptcha(String type);

    Observable<JsonObject> validateDragCaptcha(String data);

    Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code);

    Observable<LinkedHashMap<String,String>> uploadFaceFinishResults(String baseUrl,String token,String sessionId,int status);

    /**
     * The form parameter is the Session.Upload.Form nested type of the Session returned by
     * createFaceSession and getFaceSession.
     */
    Observable<ResponseBody> uploadFaceImage(String url,Session.Upload.Form form,File image);

    Observable<Session> createFaceSession(String baseUrl,Map<String,String> params);
}
