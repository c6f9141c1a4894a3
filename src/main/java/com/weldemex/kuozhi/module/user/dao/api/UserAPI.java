/*
 * Declares the user module's HTTP calls for Retrofit, which builds each request from the method's
 * annotations: the path, form fields, query, path values and headers. Every method returns an
 * RxJava Observable that runs its request when subscribed to and emits the body converted to the
 * declared type. The interface holds no base URL or token. UserAPIImpl creates it against a chosen
 * base and adds an Authorization header where the server must know the user, so the same method
 * can be sent to different servers.
 */
package com.weldemex.kuozhi.module.user.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.ApplyAccountDestroy;
import com.weldemex.kuozhi.bean.user.DragCaptcha;
import com.weldemex.kuozhi.bean.user.FindPasswordSmsCodeBean;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit endpoints of the user module. Paths under "User/" are the legacy mapi_v2 ones; the
 * others are relative to the school's /api/ base. UserAPIImpl pairs each with its base.
 */
public interface UserAPI {

    // ---- mapi_v2 (legacy servers)

    @FormUrlEncoded
    @POST("User/smsSend")
    Observable<MsgCode> sendSms(@Field("phoneNumber") String mobile);

    @FormUrlEncoded
    @POST("User/regist")
    Observable<UserResult> register(@FieldMap Map<String, String> params);

    @GET("User/getUserInfo")
    Observable<User> getUserInfo(@Query("userId") int userId);

    /**
     * Three login overloads post to the same path and differ only in their form fields. This one
     * sends only _username, the next sends whatever the map holds, and the third sends _username
     * and _password.
     */
    @FormUrlEncoded
    @POST("User/login")
    Observable<UserResult> login(@Field("_username") String mobile);

    @FormUrlEncoded
    @POST("User/login")
    Observable<UserResult> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("User/login")
    Observable<UserResult> login(@Field("_username") String username, @Field("_password") String password);

    @FormUrlEncoded
    @POST("User/bind_login")
    Observable<UserResult> loginWithThirdParty(@FieldMap Map<String, String> params);

    @GET("User/loginWithToken")
    Observable<UserResult> loginWithToken(@Query("version") int version);

    @FormUrlEncoded
    @POST("User/smsLogin")
    Observable<UserResult> quickLogin(@Field("mobile") String mobile, @Field("smsCode") String smsCode,
                                      @Field("smsToken") String smsToken, @Field("nickname") String nickname,
                                      @Field("client") String client);

    @GET("User/logout")
    Observable<Boolean> logout();

    // ---- api

    @GET("users/{id}")
    Observable<User> getOtherUserInfo(@Path("id") int userId);

    /**
     * No id is in the path, so which user comes back depends only on the Authorization header set
     * when the API was created.
     */
    @GET("me")
    Observable<User> getMyInfo();

    /**
     * Uses the same users/ path as getOtherUserInfo, but the key is a string whose kind is named
     * by identifyType. For example, identify "abc" with identifyType "t" requests
     * users/abc?identifyType=t.
     */
    @GET("users/{identify}")
    Observable<User> getUser(@Path("identify") String identify, @Query("identifyType") String identifyType);

    /**
     * Unlike the other calls, the Authorization value here is passed with each request instead of
     * being added when the API is created.
     */
    @FormUrlEncoded
    @POST("tokens")
    Observable<UserResult> login_v3(@Header("Authorization") String authorization, @Field("client") String client);

    @FormUrlEncoded
    @POST("tokens")
    Observable<UserResult> loginWithToken_v3(@Field("type") String type, @Field("client") String client);

    /**
     * DELETE is sent with no body, so the token header on the API is the only thing that tells the
     * server which token is meant.
     */
    @DELETE("tokens")
    Observable<JsonObject> logout_v3();

    @FormUrlEncoded
    @POST("me/password")
    Observable<Boolean> changePassword(@FieldMap Map<String, String> params);

    /**
     * Mixes a caller-built map with a fixed type field. If the map also holds "type", both fields
     * are sent.
     */
    @FormUrlEncoded
    @POST("sms_codes")
    Observable<FindPasswordSmsCodeBean> sendSms(@FieldMap Map<String, String> params, @Field("type") String smsType);

    @FormUrlEncoded
    @POST("me/email")
    Observable<JsonObject> bindEmails(@FieldMap Map<String, String> params);

    /**
     * Setting a pay password uses POST and proves the user with the login password. Changing it
     * uses PATCH on the same path and proves the user with the old pay password.
     */
    @FormUrlEncoded
    @POST("me/pay_password")
    Observable<JsonObject> settingPayPassword(@Field("payPassword") String payPassword,
                                              @Field("confirmPayPassword") String confirmPayPassword,
                                              @Field("password") String loginPassword);

    @FormUrlEncoded
    @PATCH("me/pay_password")
    Observable<JsonObject> updatePayPassword(@Field("payPassword") String payPassword,
                                             @Field("confirmPayPassword") String confirmPayPassword,
                                             @Field("oldPayPassword") String oldPayPassword);

    /**
     * One path serves the whole account-destroy flow: GET reads its state, POST applies with a
     * reason, and DELETE cancels.
     */
    @GET("me/destroy_account")
    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    @FormUrlEncoded
    @POST("me/destroy_account")
    Observable<ApplyAccountDestroy> applyAccountDestroy(@Field("reason") String reason);

    @DELETE("me/destroy_account")
    Observable<Boolean> cancelAccountDestroy();

    @FormUrlEncoded
    @POST("me/password_validation")
    Observable<JsonObject> accountPasswordValidate(@Field("password") String password);

    @GET("me/course_members/{courseId}")
    Observable<Member> getCourseMember(@Path("courseId") int courseId);

    @FormUrlEncoded
    @POST("users")
    Observable<User> register(@Field("mobile") String mobile, @Field("smsToken") String smsToken,
                              @Field("smsCode") String smsCode, @Field("encrypt_password") String encryptedPassword,
                              @Field("registeredWay") String registeredWay);

    /**
     * Both password resets share the users/{x}/password template. The type field tells the server
     * what kind of key is in the path, and UserAPIImpl passes "mobile" or "email".
     */
    @FormUrlEncoded
    @PATCH("users/{mobile}/password")
    Observable<User> resetPasswordBySMS(@Path("mobile") String mobile, @Field("type") String type,
                                        @Field("smsToken") String smsToken, @Field("smsCode") String smsCode,
                                        @Field("encrypt_password") String encryptedPassword);

    @FormUrlEncoded
    @PATCH("users/{email}/password")
    Observable<User> resetPasswordByMail(@Path("email") String email, @Field("type") String type,
                                         @Field("dragCaptchaToken") String dragCaptchaToken);

    @GET("drag_captcha")
    Observable<DragCaptcha> getDragCaptcha(@Query("type") String type);

    /**
     * The captcha data travels as a path segment, which Retrofit URL-encodes because the Path is
     * not marked encoded.
     */
    @GET("drag_captcha/{data}")
    Observable<JsonObject> validateDragCaptcha(@Path("data") String data);

    /**
     * The two sms_center overloads differ only by the extra sessionId field. type is sent as
     * given, so any prefix is added by the caller.
     */
    @FormUrlEncoded
    @POST("sms_center")
    Observable<JsonObject> requestSms(@Field("type") String type, @Field("mobile") String mobile,
                                      @Field("dragCaptchaToken") String dragCaptchaToken);

    @FormUrlEncoded
    @POST("sms_center")
    Observable<JsonObject> requestSms(@Field("type") String type, @Field("mobile") String mobile,
                                      @Field("dragCaptchaToken") String dragCaptchaToken,
                                      @Field("sessionId") String sessionId);

    @FormUrlEncoded
    @POST("me/coupons")
    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(@Field("code") String code);

    @GET("sessions/{id}")
    Observable<Session> getFaceSession(@Path("id") String sessionId, @Query("type") String type);

    @FormUrlEncoded
    @POST("sessions")
    Observable<Session> createFaceSession(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PATCH("sessions/{id}")
    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(@Path("id") String sessionId,
                                                                      @Field("status") int status);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFaceImage(@Url String url, @PartMap Map<String, RequestBody> params,
                                             @Part MultipartBody.Part file);
}
