/*
 * Contract for the first register or password reset screen: the presenter asks for a register SMS,
 * a reset SMS or a reset mail, each with a drag captcha token. SMS outcomes share one success and
 * one error callback that carry a type string, and success also returns the captcha token.
 */
package com.weldemex.kuozhi.ui.user.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.google.gson.JsonObject;

public interface RegisterContract {

    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String mobile, String dragCaptchaToken);

        void sendResetPasswordBySMS(String mobile, String dragCaptchaToken);

        void sendResetPasswordByMail(String email, String dragCaptchaToken);
    }

    interface View extends IBaseView {

        void sendSmsSuccess(String smsType, String dragCaptchaToken, JsonObject result);

        void sendSmsError(String smsType, ErrorResult.Error error);

        void sendMailSuccess(User user);

        void sendMailError(ErrorResult.Error error);
    }
}
