/*
 * Implements the confirm-step presenter by calling IUserService and forwarding each outcome to the
 * view. Every request subscribes with a SimpleSubscriber built on mSubscriptions, the container
 * inherited from BaseRecyclePresenter, so the subscriptions are kept in the presenter's shared
 * state. Success values go straight to a view method; the two SMS error handlers skip
 * SimpleSubscriber's own onError, while register and reset call it before passing the error to
 * setError.
 */
package com.weldemex.kuozhi.ui.user.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

public class RegisterConfirmPresenter extends BaseRecyclePresenter implements RegisterConfirmContract.Presenter {

    private RegisterConfirmContract.View mView;
    private IUserService mUserService;

    public RegisterConfirmPresenter(RegisterConfirmContract.View view) {
        // The service is created directly per presenter, so each presenter talks to its own
        // UserServiceImpl.
        mUserService = new UserServiceImpl();
        mView = view;
    }

    @Override
    public void sendRegisterSMS(String mobile, String dragCaptchaToken) {
        // The register SMS request takes a literal "register" purpose argument; the reset SMS
        // request below takes none.
        mUserService.requestRegisterSms("register", mobile, dragCaptchaToken)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Both SMS flows land in the same view callback, so the view cannot tell
                        // from the callback which flow succeeded.
                        mView.sendSMSSuccess(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Only the view hears about this failure; super.onError is not called,
                        // unlike in register and resetPassword.
                        mView.sendRegisterSMSError(error);
                    }
                });
    }

    @Override
    public void sendResetPasswordSMS(String mobile, String dragCaptchaToken) {
        mUserService.requestResetPasswordSms(mobile, dragCaptchaToken)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mView.sendSMSSuccess(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.sendResetPasswordSMSError(error);
                    }
                });
    }

    @Override
    public void register(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        mUserService.register(mobile, smsToken, smsCode, encryptedPassword)
                .subscribe(new SimpleSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.registerSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // SimpleSubscriber's own error handling runs first, then the view gets the
                        // same error.
                        super.onError(error);
                        mView.setError(error);
                    }
                });
    }

    @Override
    public void resetPassword(String mobile, String smsToken, String smsCode, String encryptedPassword) {
        // Takes the same four values as register, passed through unchanged.
        mUserService.resetPasswordBySMS(mobile, smsToken, smsCode, encryptedPassword)
                .subscribe(new SimpleSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mView.resetPasswordSuccess(user);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setError(error);
                    }
                });
    }
}
