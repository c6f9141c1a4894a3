/*
 * Implements IUserAPI by creating a UserAPI proxy on each call and forwarding the arguments to the
 * matching endpoint. Four helpers choose between the legacy mapi_v2 base and the default base,
 * with or without a token header. A few calls name their own host or base URL instead. Where no
 * token is passed in, WeldemexApp.app.token is read at call time, so a token stored by saveToken
 * applies to the next request. Every result goes through RxUtils.switch2Main before the caller
 * subscribes.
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
import com.weldemex.kuozhi.module.user.dao.helper.HttpHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Each call picks its base (mapi_v2 for the legacy "User/" paths, /api/ otherwise), adds the token
 * header where the server needs the user, and delivers on the main thread.
 */
public class UserAPIImpl implements IUserAPI {

    /**
     * Legacy base with no token header. The SMS, registration and login variants that carry no
     * token use it.
     */
    private static UserAPI mapi() {
        return HttpUtils.getInstance().baseOnMapiV2().createApi(UserAPI.class);
    }

    /**
     * Legacy base with the given token sent as a header. getUserInfo, loginWithToken and logout
     * use it.
     */
    private static UserAPI mapi(String token) {
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader(token).createApi(UserAPI.class);
    }

    /**
     * HttpUtils' default base, which the UserAPI comment places at the school's /api/, with no
     * token header.
     */
    private static UserAPI api() {
        return HttpUtils.getInstance().createApi(UserAPI.class);
    }

    private static UserAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(UserAPI.class);
    }

    @Override
    public Observable<MsgCode> sendSms(String mobile) {
        return mapi().sendSms(mobile).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return mapi().register(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getUserInfo(int userId) {
        // The token is read from WeldemexApp at this moment. If nobody is logged in it is empty
        // and is still passed to addTokenHeader as it is.
        return mapi(WeldemexApp.app.token).getUserInfo(userId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getOtherUserInfo(int userId) {
        return api(WeldemexApp.app.token).getOtherUserInfo(userId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getMyInfo(String token) {
        return api(token).getMyInfo().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> login(String mobile) {
        return mapi().login(mobile).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> login(Map<String, String> params) {
        return mapi().login(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> login(String username, String encryptedPassword) {
        return mapi().login(username, encryptedPassword).compose(RxUtils.switch2Main());
    }

    /**
     * No token header is added here, because the authorization value goes to UserAPI.login_v3 as
     * an explicit header.
     */
    @Override
    public Observable<UserResult> login_v3(String authorization, String client) {
        return api().login_v3(authorization, client).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> params) {
        return mapi().loginWithThirdParty(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> changePassword(Map<String, String> params, String token) {
        return api(token).changePassword(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> params, String smsType) {
        return api().sendSms(params, smsType).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> params) {
        return api(WeldemexApp.app.token).bindEmails(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> loginWithToken(int version, String token) {
        return mapi(token).loginWithToken(version).compose(RxUtils.switch2Main());
    }

    /**
     * Builds the API on the given host through HttpHelper rather than on the current school's
     * host, then adds the token. The request goes to that host's tokens path.
     */
    @Override
    public Observable<UserResult> loginWithToken_v3(String host, String token, String type, String client) {
        return HttpHelper.createHttpInstance(host).addTokenHeader(token).createApi(UserAPI.class)
                .loginWithToken_v3(type, client).compose(RxUtils.switch2Main());
    }

    /**
     * Makes the same me request as getMyInfo. Both take the token as an argument rather than from
     * WeldemexApp, so they can use a token that saveToken has not stored yet.
     */
    @Override
    public Observable<User> getLoginUser(String token) {
        return api(token).getMyInfo().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> quickLogin(String mobile, String smsCode, String smsToken, String nickname, String client) {
        return mapi().quickLogin(mobile, smsCode, smsToken, nickname, client).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String payPassword, String confirmPayPassword, String loginPassword, String token) {
        return api(token).settingPayPassword(payPassword, confirmPayPassword, loginPassword).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String payPassword, String confirmPayPassword, String oldPayPassword, String token) {
        return api(token).updatePayPassword(payPassword, confirmPayPassword, oldPayPassword).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> logout() {
        // Legacy logout uses the stored token, while logout_v3 takes its token as an argument.
        return mapi(WeldemexApp.app.token).logout().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> logout_v3(String token) {
        return api(token).logout_v3().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        // The account-destroy, course-member, email and coupon calls all read the stored token at
        // call time.
        return api(WeldemexApp.app.token).getUserAccountDestroyInfo().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable applyAccountDestroy(String reason) {
        return api(WeldemexApp.app.token).applyAccountDestroy(reason).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable cancelAccountDestroy() {
        return api(WeldemexApp.app.token).cancelAccountDestroy().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable accountPasswordValidate(String password) {
        return api(WeldemexApp.app.token).accountPasswordValidate(password).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return api(WeldemexApp.app.token).getCourseMember(courseId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getUser(String host, String identifyType, String identify) {
        // Goes to the given host with no token header.
        return HttpHelper.createHttpInstance(host).createApi(UserAPI.class)
                .getUser(identify, identifyType).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        // registeredWay is fixed to "android" for every registration sent from here.
        return api().register(mobile, smsToken, smsCode, encryptedPassword, "android").compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        // The type field is fixed per method: "mobile" here and "email" in resetPasswordByMail.
        // The key itself goes into the path.
        return api().resetPasswordBySMS(mobile, "mobile", smsToken, smsCode, encryptedPassword).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> resetPasswordByMail(String email, String dragCaptchaToken) {
        return api().resetPasswordByMail(email, "email", dragCaptchaToken).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DragCaptcha> getDragCaptcha(String type) {
        return api().getDragCaptcha(type).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String data) {
        return api().validateDragCaptcha(data).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken) {
        // Prefixes the type, so type "x" is sent as "sms_x". requestResetPasswordSms sends the
        // full value sms_forget_password, and requestSms with a session id sends its type
        // unchanged.
        return api().requestSms("sms_" + type, mobile, dragCaptchaToken).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken) {
        return api().requestSms("sms_forget_password", mobile, dragCaptchaToken).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String sessionId) {
        return api().requestSms(type, mobile, dragCaptchaToken, sessionId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String code) {
        return api(WeldemexApp.app.token).collectCoupon(code).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Session> getFaceSession(String baseUrl, String sessionId, String type) {
        // Face sessions go to the base URL passed in, not the school's. No token is added here,
        // while uploadFaceFinishResults adds the given one.
        return HttpUtils.getInstance().setUrl(baseUrl).createApi(UserAPI.class)
                .getFaceSession(sessionId, type).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String baseUrl, String token, String sessionId, int status) {
        return HttpUtils.getInstance().setUrl(baseUrl).addTokenHeader(token).createApi(UserAPI.class)
                .uploadFaceFinishResults(sessionId, status).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> uploadFaceImage(String url, Session.Upload.Form form, File image) {
        // Each form parameter becomes a text/plain part under its own name. For example, an entry
        // key→k1 becomes a part named key holding k1. A null form, or null params, leaves only the
        // file part.
        Map<String, RequestBody> params = new HashMap<>();
        if (form != null && form.params != null) {
            for (Map.Entry<String, String> entry : form.params.entrySet()) {
                params.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
            }
        }
        // The image goes as the part named "file", with its file name and the image/jpeg type
        // whatever its extension. image must not be null, since its name is read.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", image.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), image));
        // No base is set, because uploadFaceImage takes the full url through @Url. The raw
        // response body is returned unparsed.
        return HttpUtils.getInstance().createApi(UserAPI.class)
                .uploadFaceImage(url, params, file).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Session> createFaceSession(String baseUrl, Map<String, String> params) {
        // Creates a face session at the given base with the caller's form fields and no token
        // header.
        return HttpUtils.getInstance().setUrl(baseUrl).createApi(UserAPI.class)
                .createFaceSession(params).compose(RxUtils.switch2Main());
    }
}
