/*
 * Presents the user-facing account API by forwarding nearly every call to a user DAO, with a
 * school DAO and a common DAO for the few calls that need them. Where
 * CompatibleUtils.isSupportVersion(6) is true, several methods (user lookup, password login, token
 * login, logout, startup check) switch to a different DAO endpoint than the default. Two methods
 * fetch school-site info and user info in parallel, turn a failure of either request into a
 * fallback value, and merge both into one UserResult whose SiteInfo is built from the school data.
 * Login state shared across calls is read from the WeldemexApp.app singleton (token, host, domain)
 * rather than held here.
 */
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

public class UserServiceImpl implements IUserService {

    /**
     * Each DAO is created once per service instance and never reassigned, so every call on this
     * instance goes through the same DAO objects.
     */
    private IUserDao mUserDao;
    private ISchoolDao mSchoolDao;
    private ICommonDao mCommonDao;

    public UserServiceImpl() {
        mUserDao = new UserDaoImpl();
        mSchoolDao = new SchoolDaoImpl();
        mCommonDao = new CommonDaoImpl();
    }

    @Override
    public Observable<MsgCode> sendSms(String mobile) {
        return mUserDao.sendSms(mobile);
    }

    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return mUserDao.register(params);
    }

    /**
     * Picks the DAO call from the version flag: getOtherUserInfo when isSupportVersion(6) is true,
     * otherwise getUserInfo, both keyed by the same userId.
     */
    @Override
    public Observable<User> getUserInfo(int userId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mUserDao.getOtherUserInfo(userId);
        }
        return mUserDao.getUserInfo(userId);
    }

    /**
     * Both requests are subscribed on Schedulers.io() so they run concurrently, and zip waits for
     * one item from each before merging. Because each source has onErrorReturn, a failed request
     * still yields an item and zip still emits; without it, one failure would fail the whole
     * result.
     */
    @Override
    public Observable<UserResult> getMyAndSchoolInfo(String host) {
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
                                // A failed user request becomes null, so the merged UserResult
                                // then carries a null user while the school data may still be
                                // present.
                                return null;
                            }
                        }),
                new Func2<SchoolInfo, User, UserResult>() {
                    @Override
                    public UserResult call(SchoolInfo schoolInfo, User user) {
                        // The token is read from WeldemexApp.app when the merge runs, which is
                        // later than the read used to start getMyInfo above; both come from the
                        // same global field.
                        UserResult userResult = new UserResult();
                        userResult.token = WeldemexApp.app.token;
                        userResult.user = user;
                        // The site is built only when getSite() is non-null, so a fallback or
                        // site-less SchoolInfo leaves userResult.site unset. Mobile data (logo,
                        // splash screens, discovery version, study center) is read from
                        // getMobile() in the same branch.
                        if (schoolInfo.getSite() != null) {
                            SiteInfo site = new SiteInfo();
                            site.name = schoolInfo.getSite().getName();
                            // For a site URL U, url becomes U + "/mapi_v2" while host keeps U
                            // unchanged; later calls can use either form.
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
    public Observable<UserResult> login(String mobile) {
        return mUserDao.login(mobile);
    }

    @Override
    public Observable<UserResult> login(Map<String, String> params) {
        return mUserDao.login(params);
    }

    /**
     * With the flag set, builds an HTTP Basic Authorization value from the credentials; otherwise
     * it sends the username with the password encrypted by XXTEA, using WeldemexApp.app.domain as
     * the key, and then Base64-encoded.
     */
    @Override
    public Observable<UserResult> login(String username, String password) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Joins the credentials as "username:password" and encodes them with the platform
            // default charset. For username "a" and password "b" this gives the bytes of "a:b".
            byte[] bytes = String.format("%s:%s", username, password).getBytes();
            // NO_WRAP keeps the Base64 on one line so it can be used as a header value; "a:b"
            // becomes "Basic YTpi".
            String base64 = String.format("Basic %s", Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP));
            return mUserDao.login_v3(base64, "app");
        }
        return mUserDao.login(username, XXTEA.encryptToBase64String(password, WeldemexApp.app.domain));
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> params) {
        return mUserDao.loginWithThirdParty(params);
    }

    @Override
    public Observable<Boolean> changePassword(Map<String, String> params, String token) {
        return mUserDao.changePassword(params, token);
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
    public Observable<ResponseBody> uploadAvatar(String url, File file, String token) {
        // The only method that uses the common DAO; the avatar goes out as a generic file upload
        // to the given URL with the token.
        return mCommonDao.upload(url, file, token);
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return mUserDao.getLoginUser(token);
    }

    /**
     * With the flag set, this mirrors getMyAndSchoolInfo: the school site and the v3 token login
     * run in parallel on io threads, and each one falls back on failure. The login item itself
     * becomes the result, so its token and user come from the server response.
     */
    @Override
    public Observable<UserResult> loginWithToken(String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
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
                                    // A failed login yields an empty UserResult instead of an
                                    // error, so subscribers get a result even when the token was
                                    // rejected and must check its fields.
                                    return new UserResult();
                                }
                            }),
                    new Func2<SchoolInfo, UserResult, UserResult>() {
                        @Override
                        public UserResult call(SchoolInfo schoolInfo, UserResult userResult) {
                            // Same SiteInfo mapping as in getMyAndSchoolInfo, except that
                            // studyCenter is not copied in this branch.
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
        // Default path: a single token login through the DAO, with the fixed first argument 2 and
        // no school-site request.
        return mUserDao.loginWithToken(2, token);
    }

    @Override
    public Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken, String nickname, String client) {
        return mUserDao.quickLogin(mobile, smsCode, smsToken, nickname, client);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String payPassword, String confirmPayPassword, String loginPassword, String token) {
        return mUserDao.settingPayPassword(payPassword, confirmPayPassword, loginPassword, token);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String payPassword, String confirmPayPassword, String oldPayPassword, String token) {
        return mUserDao.updatePayPassword(payPassword, confirmPayPassword, oldPayPassword, token);
    }

    /**
     * With the flag set, the v3 logout sends the current global token and turns the response into
     * a Boolean. Otherwise the DAO's own logout supplies the Boolean.
     */
    @Override
    public Observable<Boolean> logout() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mUserDao.logout_v3(WeldemexApp.app.token).flatMap(new Func1<JsonObject, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(JsonObject jsonObject) {
                    // The response must contain a "success" member readable as a boolean; its
                    // value is emitted as the logout result.
                    return Observable.just(jsonObject.get("success").getAsBoolean());
                }
            });
        }
        return mUserDao.logout();
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return mUserDao.getUserAccountDestroyInfo();
    }

    /**
     * Account-destroy calls return raw Observables, so callers get untyped items and must cast
     * them themselves.
     */
    @Override
    public Observable applyAccountDestroy(String reason) {
        return mUserDao.applyAccountDestroy(reason);
    }

    @Override
    public Observable cancelAccountDestroy() {
        return mUserDao.cancelAccountDestroy();
    }

    @Override
    public Observable accountPasswordValidate(String password) {
        return mUserDao.accountPasswordValidate(password);
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return mUserDao.getCourseMember(courseId);
    }

    @Override
    public Observable<User> getUser(String host, String identifyType, String identify) {
        return mUserDao.getUser(host, identifyType, identify);
    }

    /**
     * Token persistence and lookup are handled entirely by the DAO through the given Context; this
     * class keeps no copy of the token.
     */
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

    /**
     * Clearing and saving the stored user go straight to the DAO's clearUser and saveUser, keyed
     * by user id or by the User object.
     */
    @Override
    public void clearUserDB(int userId) {
        mUserDao.clearUser(userId);
    }

    @Override
    public void saveUserDB(User user) {
        mUserDao.saveUser(user);
    }

    /**
     * The password argument is forwarded as is; unlike login(username, password), no encoding is
     * applied here.
     */
    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        return mUserDao.register(mobile, smsToken, smsCode, encryptedPassword);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        return mUserDao.resetPasswordBySMS(mobile, smsToken, smsCode, encryptedPassword);
    }

    @Override
    public Observable<User> resetPasswordByMail(String email, String dragCaptchaToken) {
        return mUserDao.resetPasswordByMail(email, dragCaptchaToken);
    }

    /**
     * getDragCaptcha fetches a captcha of the given type and validateDragCaptcha submits the
     * answer data. The SMS and mail-reset requests below each take a dragCaptchaToken argument.
     */
    @Override
    public Observable<DragCaptcha> getDragCaptcha(String type) {
        return mUserDao.getDragCaptcha(type);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String data) {
        return mUserDao.validateDragCaptcha(data);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken) {
        return mUserDao.requestRegisterSms(type, mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken) {
        return mUserDao.requestResetPasswordSms(mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId) {
        return mUserDao.requestSms(type, mobile, dragCaptchaToken, sessionId);
    }

    /**
     * Routes by the version flag. When true, it refreshes school and user info for the global
     * host; when false, it calls loginWithToken with the global token. That call reads the same
     * false flag, so it takes the loginWithToken(2, token) path.
     */
    @Override
    public Observable<UserResult> checkSchoolAndUserInfo(SystemInfo systemInfo) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return getMyAndSchoolInfo(WeldemexApp.app.host);
        }
        return loginWithToken(WeldemexApp.app.token);
    }

    /**
     * Goes directly to the v3 token login with the caller's host, using the same "token" and "app"
     * arguments as the zipped path, without fetching school info.
     */
    @Override
    public Observable<UserResult> loginWithToken_v3(String host, String token) {
        return mUserDao.loginWithToken_v3(host, token, "token", "app");
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code) {
        return mUserDao.collectCoupon(code);
    }

    /**
     * The face-session calls take an explicit base URL instead of the global host.
     * createFaceSession and getFaceSession both return a Session.
     */
    @Override
    public Observable<Session> getFaceSession(String baseUrl, String sessionId, String type) {
        return mUserDao.getFaceSession(baseUrl, sessionId, type);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String baseUrl, String token, String sessionId, int status) {
        return mUserDao.uploadFaceFinishResults(baseUrl, token, sessionId, status);
    }

    /**
     * The form parameter is of type Session.Upload.Form, the type nested in the Session returned
     * by the face-session calls, and it is sent with the image file to the given URL.
     */
    @Override
    public Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File image) {
        return mUserDao.uploadFaceImage(url, form, image);
    }

    @Override
    public Observable<Session> createFaceSession(String baseUrl, Map<String, String> params) {
        return mUserDao.createFaceSession(baseUrl, params);
    }


    /**
     * The remaining methods store and read local user preferences (offline type, media support
     * type, IM chat switch, message vibrate and sound) through the DAO without changing the
     * values.
     */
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

    /**
     * The IM chat setting is a boolean, while vibrate and sound below are stored as ints, so
     * callers pass whatever int codes the DAO expects.
     */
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
