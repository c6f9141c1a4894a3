/*
 * Presenter for the first register or reset screen, sending each request through IUserService and
 * reporting back to the view. Both SMS flows share the view's sendSmsSuccess and sendSmsError,
 * told apart by a type string, but success and error use different strings for the same flow: a
 * register request reports "register" on success and "mobile_register" on failure. The mail flow
 * has separate callbacks and yields a User. All subscriptions go into the inherited
 * mSubscriptions.
 */
package com.weldemex.kuozhi.ui.user.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

public class RegisterPresenter extends BaseRecyclePresenter implements RegisterContract.Presenter {


    private RegisterContract.View mView;
    private IUserService mUserService;

    public RegisterPresenter(RegisterContract.View view) {
        mUserService = new UserServiceImpl();
        mView = view;
    }

    @Override
    public void sendRegisterSMS(String mobile, String dragCaptchaToken) {
        mUserService.requestRegisterSms("register", mobile, dragCaptchaToken)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The captcha token comes from the method parameter captured by the
                        // anonymous subscriber and is handed back with the result.
                        mView.sendSmsSuccess("register", dragCaptchaToken, jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The error tag differs from the success tag above, so the view must match
                        // both strings.
                        mView.sendSmsError("mobile_register", error);
                    }
                });
    }

    @Override
    public void sendResetPasswordBySMS(String mobile, String dragCaptchaToken) {
        mUserService.requestResetPasswordSms(mobile, dragCaptchaToken)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Same pattern for reset: "reset" on success, "mobile_reset_password" on
                        // failure.
                        mView.sendSmsSuccess("reset", dragCaptchaToken, jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendSmsError("mobile_reset_password", error);
                    }
                });
    }

    @Override
    public void sendResetPasswordByMail(String email, String dragCaptchaToken) {
        // Unlike the SMS paths, the mail reset emits a User rather than a JsonObject.
        mUserService.resetPasswordByMail(email, dragCaptchaToken)
                .subscribe(new SimpleSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.sendMailSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // SimpleSubscriber's own onError is not called here, so the view alone
                        // handles the failure.
                        mView.sendMailError(error);
                    }
                });
    }
}
