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

/**
 * Pure delegation layer with no caching, retries or transformation. Remote calls go to userApi.
 * Token, current profile and settings go to userSp. clearUser and saveUser go to userDb.
 */
public class UserDaoImpl implements IUserDao{

    /**
     * Each UserDaoImpl builds its own three backing objects. Any state shared between two
     * UserDaoImpl instances has to live inside those implementations, not here.
     */
    IUserAPI userApi = new UserAPIImpl();

    IUserSharedPref userSp = new UserSharedPrefImpl();

    IUserDataBase userDb = new UserDataBaseImpl();

    /**
     * The parameter name differs from the interface's. The value is passed to userApi unchanged,
     * by position.
     */
    @Override
    public Observable<MsgCode> sendSms(String subUrl) {
        return userApi.sendSms(subUrl);
    }

    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return userApi.register(params);
    }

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
    public Observable<UserResult> login(Map<String, String> fields) {
        return userApi.login(fields);
    }

    @Override
    public Observable<UserResult> login(String username, String password) {
        return userApi.login(username, password);
    }

    @Override
    public Observable<UserResult> login_v3(String username, String password) {
        return userApi.login_v3(username, password);
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> fields) {
        return userApi.loginWithThirdParty(fields);
    }

    @Override
    public Observable<Boolean> changePassword(Map<String,String> postField, String toUrl) {
        return userApi.changePassword(postField, toUrl);
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> kvMaps, String apiPrefix) {
        return userApi.sendSms(kvMaps, apiPrefix);
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> kvMaps) {
        return userApi.bindEmails(kvMaps);
    }

    @Override
    public Observable<UserResult> loginWithToken(int userId, String token) {
        return userApi.loginWithToken(userId, token);
    }

    @Override
    public Observable<UserResult> loginWithToken_v3(String token,String from,String type,String fromUrl){
        return userApi.loginWithToken_v3(token,from,type,fromUrl);
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return userApi.getLoginUser(token);
    }

    @Override
    public Observable<UserResult> quickLogin(String registerUrl, String type, String mobile, String resetCode, String inventApp) {
        return userApi.quickLogin(registerUrl, type, mobile, resetCode, inventApp);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String payPasswordUrl, String postFix, String payPasswordKey, String payPasswordConfirm) {
        return userApi.settingPayPassword(payPasswordUrl, postFix, payPasswordKey, payPasswordConfirm);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String updatePayPasswordUrl, String origin, String payPassword, String payPasswordConfirm) {
        return userApi.updatePayPassword(updatePayPasswordUrl, origin, payPassword, payPasswordConfirm);
    }

    /**
     * Only the remote call is made here. The stored token is not removed by this method, so
     * clearing it is left to removeToken.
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
     * The raw Observable from userApi is returned as is, so the emitted type is whatever userApi
     * produces.
     */
    @Override
    public Observable applyAccountDestroy(String password) {
        return userApi.applyAccountDestroy(password);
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
    public Observable<User> getUser(String url, String fieldName, String fieldValue) {
        return userApi.getUser(url, fieldName, fieldValue);
    }

    /**
     * The token is kept in userSp only. None of the token methods here touch userDb or the saved
     * profile.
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

    /**
     * Reads the profile kept in userSp, not the network. getUserInfo(int) is the overload that
     * fetches remotely, so the two can disagree until saveUserInfo is called.
     */
    @Override
    public User getUserInfo() {
        return userSp.getUserInfo();
    }

    @Override
    public void saveUserInfo(User user) {
        userSp.saveUserInfo(user);
    }

    /**
     * clearUser and saveUser touch only userDb, while saveUserInfo and getUserInfo use userSp.
     * Updating one store here leaves the other unchanged.
     */
    @Override
    public void clearUser(int userId) {
        userDb.clearUser(userId);
    }

    @Override
    public void saveUser(User user) {
        userDb.saveUser(user);
    }

    /**
     * Parameter names differ from IUserDao's declaration of this overload. All four values pass
     * through to userApi in the same order.
     */
    @Override
    public Observable<User> register(String url, String mobile, String password, String token) {
        return userApi.register(url, mobile, password, token);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String toUrl,String mobile,String password,String token) {
        return userApi.resetPasswordBySMS(toUrl,mobile,password,token);
    }

    @Override
    public Observable<User> resetPasswordByMail(String toUrl, String email) {
        return userApi.resetPasswordByMail(toUrl, email);
    }

    @Override
    public Observable<DragCaptcha> getDragCaptcha(String type) {
        return userApi.getDragCaptcha(type);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String token) {
        return userApi.validateDragCaptcha(token);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String url, String type, String mobile) {
        return userApi.requestRegisterSms(url, type, mobile);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String toUrl, String mobile) {
        return userApi.requestResetPasswordSms(toUrl, mobile);
    }

    @Override
    public Observable<JsonObject> requestSms(String requestSmsUrl, String type, String captchaId, String mobile) {
        return userApi.requestSms(requestSmsUrl, type, captchaId, mobile);
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponUrl) {
        return userApi.collectCoupon(couponUrl);
    }

    /**
     * Face session calls take the base URL from the caller. This class adds no host or path of its
     * own.
     */
    @Override
    public Observable<Session> getFaceSession(String baseUrl, String branchIds, String type) {
        return userApi.getFaceSession(baseUrl, branchIds, type);
    }

    /**
     * Names differ from IUserDao's, but the four values are forwarded in declared order. The int
     * goes through as is.
     */
    @Override
    public Observable<LinkedHashMap<String,String>> uploadFaceFinishResults(String subDomainUrl, String token, String sessionId, int code) {
        return userApi.uploadFaceFinishResults(subDomainUrl,token,sessionId,code);
    }

    /**
     * The file is passed on untouched. Reading and uploading it happen inside userApi, on
     * subscription to the returned Observable.
     */
    @Override
    public Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form formParams, File image) {
        return userApi.uploadFaceImage(url,formParams,image);
    }

    @Override
    public Observable<Session> createFaceSession(String multiClassUrl,Map<String,String> params) {
        return userApi.createFaceSession(multiClassUrl,params);
    }

    /**
     * Every setting below is persisted through userSp. Nothing is held in fields here, so a new
     * instance sees the stored values.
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
