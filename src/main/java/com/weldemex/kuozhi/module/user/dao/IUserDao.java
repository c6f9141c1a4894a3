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

/**
 * Single entry point for user data. Methods that return Observable are remote calls. Token,
 * profile and setting methods return their result directly instead.
 */
public interface IUserDao {

    void setOfflineType(int offlineType);
    int getOfflineType();

    void setEnableImchat(boolean enable);
    boolean isEnableImchat();
    void setMsgVibrate(int isOpen);
    int getMsgVibrate();
    void setMsgSound(int isOpen);
    int getMsgSound();

    Observable<Session> getFaceSession(String baseUrl, String branchIds, String type);

    void saveMediaSupportType(int mediaSupportType);

    int getMediaSupportType();

    Observable<UserResult> login(String mobile);

    Observable<UserResult> login(Map<String, String> params);

    Observable<Boolean> changePassword(Map<String, String> params, String url);

    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> kvMaps, String apiPrefix);

    Observable<JsonObject> bindEmails(Map<String, String> params);

    Observable<JsonObject> requestSms(String type, String returnUrlStr, String mobileStr, String key);

    Observable<JsonObject> requestResetPasswordSms(String toUrl, String mobile);

    Observable<User> resetPasswordByMail(String toUrl, String email);

    Observable<UserResult> login(String username, String password);

    Observable<UserResult> login_v3(String username, String password);

    Observable<User> getOtherUserInfo(int userId);

    Observable<User> getUserInfo(int userId);

    Observable<UserResult> loginWithThirdParty(Map<String, String> params);

    Observable<UserResult> loginWithToken(int userId, String password);

    Observable<UserResult> loginWithToken_v3(String token, String from, String type, String fromUrl);

    Observable<JsonObject> logout_v3(String token);

    Observable<Boolean> logout();

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * Raw Observable: no element type is declared, so subscribers receive Object and must cast to
     * whatever the implementation emits. The same applies to cancelAccountDestroy and
     * accountPasswordValidate.
     */
    Observable applyAccountDestroy(String password);

    Observable cancelAccountDestroy();

    Observable accountPasswordValidate(String password);

    Observable<User> getLoginUser(String token);

    Observable<UserResult> quickLogin(String registerUrl, String type, String mobile,String resetCode,String inventApp);

    Observable<JsonObject> settingPayPassword(String payPasswordUrl,String postFix,String payPasswordKey,String payPasswordConfirm);

    Observable<JsonObject> updatePayPassword(String updatePayPasswordUrl,String originPayPasswordKey,String payPasswordKey,String payPasswordConfirmKey);

    Observable<Member> getCourseMember(int courseId);

    Observable<User> getMyInfo(String token);

    /**
     * Shares its name with sendSms(Map, String) but returns a different type, MsgCode rather than
     * FindPasswordSmsCodeBean. Check which overload a call resolves to.
     */
    Observable<MsgCode> sendSms(String mobile);

    Observable<User> register(String mobile, String nickname,String password,String smsToken);

    Observable<UserResult> register(Map<String, String> params);

    Observable<User> getUser(String url, String fieldName, String fieldValue);

    Observable<User> resetPasswordBySMS(String toUrl,String mobile,String password,String token);

    /**
     * Token, profile and the settings above are read and written synchronously. Only remote calls
     * are wrapped in Observables.
     */
    void saveToken(Context context, UserResult userResult);

    String getToken(Context context);

    void removeToken(Context context);

    /**
     * Unlike getUserInfo(int), this overload takes no id and returns a User directly rather than
     * through an Observable.
     */
    User getUserInfo();

    void saveUserInfo(User user);

    void clearUser(int userId);

    void saveUser(User user);

    Observable<DragCaptcha> getDragCaptcha(String type);

    Observable<JsonObject> validateDragCaptcha(String token);

    Observable<JsonObject> requestRegisterSms(String type, String captchaId, String mobileStr);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponUrl);

    /**
     * Arguments bind by position, not by name, and the implementation uses different parameter
     * names. Callers follow the order declared here.
     */
    Observable<LinkedHashMap<String,String>> uploadFaceFinishResults(String token,String userId,String faceType,int faceTime);

    Observable<ResponseBody> uploadFaceImage(String token,Session.Upload.Form uploadForm,File faceImage);

    Observable<Session> createFaceSession(String url,Map<String,String> params);
}
