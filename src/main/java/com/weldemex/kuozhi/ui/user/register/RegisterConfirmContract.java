/*
 * Defines the presenter and view contract for the confirm step of both registration and password
 * reset. The presenter requests SMS codes with a drag captcha token and submits register or reset
 * calls with the SMS token, code and an already encrypted password. SMS success for both flows
 * goes through one view method while SMS errors are split per flow, and register and reset
 * failures share setError.
 */
package com.weldemex.kuozhi.ui.user.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.google.gson.JsonObject;

public interface RegisterConfirmContract {
    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String mobile, String dragCaptchaToken);

        void sendResetPasswordSMS(String mobile, String dragCaptchaToken);

        /**
         * The SMS token is passed through unchanged to the user service together with the SMS code.
         */
        void register(String mobile, String smsToken, String smsCode, String encryptedPassword);

        void resetPassword(String mobile, String smsToken, String smsCode, String encryptedPassword);
    }

    interface View extends IBaseView {

        void setError(ErrorResult.Error error);

        void sendSMSSuccess(JsonObject object);

        void sendRegisterSMSError(ErrorResult.Error error);

        void sendResetPasswordSMSError(ErrorResult.Error error);

        void registerSuccess(User user);

        void resetPasswordSuccess(User user);
    }
}
