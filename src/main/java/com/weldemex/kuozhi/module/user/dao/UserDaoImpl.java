/*
 * Implements the user data interface as a pure pass-through over three helpers: every
 * Observable-returning call goes to userApi, the token, user-info and settings methods go to
 * userSp, and only clearUser and saveUser go to userDb. No method adds caching, transformation,
 * threading or error handling, so each result, including nulls and errors, is whatever the helper
 * produces. This class keeps no state beyond the three helper fields and imposes no order of calls
 * itself.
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
import com.weldemex.kuozhi.module.user.dao.api.IUserAPI;
import com.weldemex.kuozhi.module.user.dao.api.UserAPIImpl;
import com.weldemex.kuozhi.module.user.dao.database.IUserDataBase;
import com.weldemex.kuozhi.module.user.dao.database.UserDataBaseImpl;
import com.weldemex.kuozhi.module.user.dao.file.IUserSharedPref;
import com.weldemex.kuozhi.module.user.dao.file.UserSharedPrefImpl;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class UserDaoImpl implements IUserDao{

    /**
     * Each UserDaoImpl builds its own helper instances when it is constructed, so two DAO objects
     * never hold the same helper objects; the fields are package-private and non-final, so code in
     * the same package can replace them afterwards.
     */
    IUserAPI userApi = new UserAPIImpl();

    /**
     * Holds the token, the current user record and every int and boolean setting read and written
     * below.
     */
    IUserSharedPref userSp = new UserSharedPrefImpl();

    /**
     * Used only by clearUser and saveUser; no other method touches it.
     */
    IUserDataBase userDb = new UserDataBaseImpl();

    /**
     * This one-argument overload yields MsgCode, while the Map overload further down yields
     * FindPasswordSmsCodeBean.
     */
    @Override
    public Observable<MsgCode> sendSms(String mobile) {
        return userApi.sendSms(mobile);
    }

    /**
     * The Map form of register yields a UserResult, while the four-string form near the end yields
     * a User.
     */
    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return userApi.register(params);
    }

    /**
     * Looks the user up by id through userApi; the no-argument getUserInfo below reads through
     * userSp instead and returns synchronously.
     */
    @Override
    public Observable<User> getUserInfo(int userId) {
        return userApi.getUserInfo(userId);
    }

    @Override
    public Observable<User> getOtherUserInfo(int userId) {
        return userApi.getOtherUserInfo(userId);
    }

    @Override
    public Observable<User> getMyInfo(String token) {
        return userApi.getMyInfo(token);
    }

    @Override
    public Observable<UserResult> login(String mobile) {
        return userApi.login(mobile);
    }

    @Override
    public Observable<UserResult> login(Map<String, String> params) {
        return userApi.login(params);
    }

    /**
     * The three login overloads differ only in parameters: a mobile alone, a parameter map, or a
     * username with an already encrypted password. None of them calls saveToken, so storing the
     * returned token is left to the caller.
     */
    @Override
    public Observable<UserResult> login(String username, String encryptedPassword) {
        return userApi.login(username, encryptedPassword);
    }

    @Override
    public Observable<UserResult> login_v3(String authorization, String client) {
        return userApi.login_v3(authorization, client);
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> params) {
        return userApi.loginWithThirdParty(params);
    }

    @Override
    public Observable<Boolean> changePassword(Map<String,String> params, String token) {
        return userApi.changePassword(params, token);
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType) {
        return userApi.sendSms(params, smsType);
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> params) {
        return userApi.bindEmails(params);
    }

    /**
     * This variant passes an int version, while the v3 variant takes a host, a type and a client
     * string instead.
     */
    @Override
    public Observable<UserResult> loginWithToken(int version, String token) {
        return userApi.loginWithToken(version, token);
    }

    @Override
    public Observable<UserResult> loginWithToken_v3(String host,String token,String type,String client){
        return userApi.loginWithToken_v3(host,token,type,client);
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return userApi.getLoginUser(token);
    }

    @Override
    public Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken, String nickname, String client) {
        return userApi.quickLogin(mobile, smsCode, smsToken, nickname, client);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String payPassword, String confirmPayPassword, String loginPassword, String token) {
        return userApi.settingPayPassword(payPassword, confirmPayPassword, loginPassword, token);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String payPassword, String confirmPayPassword, String oldPayPassword, String token) {
        return userApi.updatePayPassword(payPassword, confirmPayPassword, oldPayPassword, token);
    }

    /**
     * This logout takes no token and emits a Boolean, while logout_v3 needs the token and emits a
     * JsonObject; neither calls removeToken, so clearing the stored token is a separate step.
     */
    @Override
    public Observable<Boolean> logout() {
       return userApi.logout();
    }

    @Override
    public Observable<JsonObject> logout_v3(String token) {
        return userApi.logout_v3(token);
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return userApi.getUserAccountDestroyInfo();
    }

    /**
     * The raw Observable from userApi is returned unchanged, so subscribers get untyped items.
     */
    @Override
    public Observable applyAccountDestroy(String reason) {
        return userApi.applyAccountDestroy(reason);
    }

    @Override
    public Observable cancelAccountDestroy() {
        return userApi.cancelAccountDestroy();
    }

    @Override
    public Observable accountPasswordValidate(String password) {
        return userApi.accountPasswordValidate(password);
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return userApi.getCourseMember(courseId);
    }

    @Override
    public Observable<User> getUser(String host, String identifyType, String identify) {
        return userApi.getUser(host, identifyType, identify);
    }

    /**
     * saveToken, getToken and removeToken each need a Context and go to userSp; getUserInfo and
     * saveUserInfo use userSp without one.
     */
    @Override
    public void saveToken(Context context, UserResult userResult) {
        userSp.saveToken(context, userResult);
    }

    @Override
    public String getToken(Context context) {
        return userSp.getToken(context);
    }

    @Override
    public void removeToken(Context context) {
        userSp.removeToken(context);
    }

    @Override
    public User getUserInfo() {
        return userSp.getUserInfo();
    }

    @Override
    public void saveUserInfo(User user) {
        userSp.saveUserInfo(user);
    }

    /**
     * clearUser and saveUser use userDb, a different store from the userSp behind saveUserInfo, so
     * saving a user through one path does not update the other.
     */
    @Override
    public void clearUser(int userId) {
        userDb.clearUser(userId);
    }

    @Override
    public void saveUser(User user) {
        userDb.saveUser(user);
    }

    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        return userApi.register(mobile, smsToken, smsCode, encryptedPassword);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile,String smsToken,String smsCode,String encryptedPassword) {
        return userApi.resetPasswordBySMS(mobile,smsToken,smsCode,encryptedPassword);
    }

    @Override
    public Observable<User> resetPasswordByMail(String email, String dragCaptchaToken) {
        return userApi.resetPasswordByMail(email, dragCaptchaToken);
    }

    /**
     * getDragCaptcha and validateDragCaptcha are independent calls here; the dragCaptchaToken
     * taken by the SMS and mail-reset requests below comes from the caller and is not looked up by
     * this class.
     */
    @Override
    public Observable<DragCaptcha> getDragCaptcha(String type) {
        return userApi.getDragCaptcha(type);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String data) {
        return userApi.validateDragCaptcha(data);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken) {
        return userApi.requestRegisterSms(type, mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken) {
        return userApi.requestResetPasswordSms(mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId) {
        return userApi.requestSms(type, mobile, dragCaptchaToken, sessionId);
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code) {
        return userApi.collectCoupon(code);
    }

    /**
     * The face methods forward the caller's base URL unchanged, so the caller, not this class,
     * chooses the host.
     */
    @Override
    public Observable<Session> getFaceSession(String baseUrl, String sessionId, String type) {
        return userApi.getFaceSession(baseUrl, sessionId, type);
    }

    @Override
    public Observable<LinkedHashMap<String,String>> uploadFaceFinishResults(String baseUrl, String token, String sessionId, int status) {
        return userApi.uploadFaceFinishResults(baseUrl,token,sessionId,status);
    }

    /**
     * The form and the image file are handed on as they are, with no check here that the file
     * exists.
     */
    @Override
    public Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File image) {
        return userApi.uploadFaceImage(url,form,image);
    }

    @Override
    public Observable<Session> createFaceSession(String baseUrl,Map<String,String> params) {
        return userApi.createFaceSession(baseUrl,params);
    }

    /**
     * The settings setters and getters go straight to userSp with no validation, so any int, even
     * an unexpected one, is passed on as given.
     */
    @Override
    public void setOfflineType(int offlineType) {
        userSp.setOfflineType(offlineType);
    }

    @Override
    public int getOfflineType() {
        return userSp.getOfflineType();
    }

    @Override
    public void saveMediaSupportType(int mediaSupportType) {
        userSp.saveMediaSupportType(mediaSupportType);
    }

    @Override
    public int getMediaSupportType() {
        return userSp.getMediaSupportType();
    }

    @Override
    public void setEnableImchat(boolean isEnable) {
        userSp.setEnableImchat(isEnable);
    }

    @Override
    public boolean isEnableImchat() {
        return userSp.isEnableImchat();
    }

    /**
     * The int isOpen flags are forwarded with no conversion to or from boolean.
     */
    @Override
    public void setMsgVibrate(int isOpen) {
        userSp.setMsgVibrate(isOpen);
    }

    @Override
    public int getMsgVibrate() {
        return userSp.getMsgVibrate();
    }

    @Override
    public void setMsgSound(int isOpen) {
        userSp.setMsgSound(isOpen);
    }

    @Override
    public int getMsgSound() {
        return userSp.getMsgSound();
    }
}
