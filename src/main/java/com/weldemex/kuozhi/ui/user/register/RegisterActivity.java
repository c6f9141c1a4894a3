/*
 * Collects a phone number, or for password reset a phone number or email, and asks the presenter
 * to send a verification code before handing off to RegisterConfirmActivity. The mode comes from
 * the "activity_type" extra as "reset" or "register" and decides the title, the hint and which
 * checks and requests a click runs. The first request carries an empty captcha ticket. When the
 * presenter reports one of the captcha error codes, a CaptchaValidateDialog returns a ticket and
 * the same request is sent again with it. A successful SMS send packs the account, type, SMS token
 * and ticket into the intent for the confirmation screen.
 */
package com.weldemex.kuozhi.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.InputUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import utils.RegexUtils;
import utils.ToastUtils;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {

    /**
     * Intent extra key for the mode. Only "reset" and "register" are acted on; any other value
     * keeps the default title and hint, and a click passes the empty checks but then sends
     * nothing.
     */
    public final static String ACTIVITY_TYPE = "activity_type";

    @BindView(R.id.et_phone_num)
    ESClearEditText etAccount;
    @BindView(R.id.tv_next)
    ESConfirmButton tvNext;

    /**
     * Read once in initView, then read again by the click handler and by the captcha retry in
     * sendSmsError.
     */
    private String mActivityType;

    /**
     * resetOrRegister should be "reset" or "register", matching the comparisons in initView.
     */
    public static void launch(Context context, String resetOrRegister) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ACTIVITY_TYPE, resetOrRegister);
        context.startActivity(intent);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    /**
     * Enables the next button whenever the field has at least one character. Whitespace-only input
     * such as "  " still enables it; the trimmed check in the click handler catches that case.
     */
    TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }

        }
    };

    @Override
    protected void initView() {
        initToolBar("");
        // Must be read before the click subscription below can fire, because every branch of
        // onNext and the captcha retry test this value.
        mActivityType = getIntent().getStringExtra(ACTIVITY_TYPE);
        InputUtils.showKeyBoard(etAccount, mContext);
        etAccount.addTextChangedListener(mTextChangeListener);
        if ("reset".equals(mActivityType)) {
            setTitle(R.string.find_password);
            etAccount.setHint(R.string.input_phone_or_mail);
        } else if ("register".equals(mActivityType)) {
            setTitle(R.string.reg_account_reg);
            etAccount.setHint(R.string.reg_phone_hint);
        }

        // throttleFirst lets the first click through and drops any further clicks for 3 seconds,
        // so a double tap does not send two code requests.
        RxView.clicks(tvNext).throttleFirst(3, TimeUnit.SECONDS).subscribe(new SubscriberProcessor<Void>() {
            @Override
            public void onNext(Void aVoid) {
                if (etAccount.length() == 0) {
                    return;
                }
                // Reached only for non-empty text that trims to nothing, e.g. "   ", which shows a
                // toast instead of returning silently.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    ToastUtils.showLong(getString(R.string.complete_phone_empty));
                    return;
                }
                String num = etAccount.getText().toString().trim();
                // In reset mode the email test runs first, so text matching the email pattern
                // takes the mail path and only other text is tried as a mobile number. Register
                // mode accepts mobile numbers only.
                if ("reset".equals(mActivityType)) {
                    if (RegexUtils.isEmail(num)) {
                        // The empty ticket is the first attempt; if the server asks for a captcha,
                        // the error callback resends with the ticket from the dialog.
                        apiSendResetPasswordByMail("");
                    } else if (RegexUtils.isMobileSimple(num)) {
                        apiSendResetPasswordBySMS("");
                    } else {
                        ToastUtils.showShort(getString(R.string.phone_or_mail_format_error));
                    }
                } else if ("register".equals(mActivityType)) {
                    if (RegexUtils.isMobileSimple(num)) {
                        apiSendRegisterSMS("");
                    } else {
                        ToastUtils.showLong(getString(R.string.register_error));
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void apiSendRegisterSMS(String captchaTicket) {
        mPresenter.sendRegisterSMS(getEtAccount(), captchaTicket);
    }

    /**
     * 获取验证码
     */
    private void apiSendResetPasswordBySMS(String captchaTicket) {
        mPresenter.sendResetPasswordBySMS(getEtAccount(), captchaTicket);
    }

    /**
     * 发送邮箱验证信息
     */
    private void apiSendResetPasswordByMail(String captchaTicket) {
        mPresenter.sendResetPasswordByMail(getEtAccount(), captchaTicket);
    }

    /**
     * Acts only when the response contains "smsToken"; a null or token-less response does nothing.
     * type and captchaTicket are passed back by the presenter and forwarded unchanged to the next
     * screen.
     */
    @Override
    public void sendSmsSuccess(String type, String captchaTicket, JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("smsToken")) {
            String mToken = jsonObject.get("smsToken").getAsString();
            ToastUtils.showShort(getString(R.string.sms_send_success));
            registerOrReset(mToken, type, captchaTicket);
        }
    }

    @Override
    public void sendSmsError(String router, ErrorResult.Error error) {
        // Codes 4030301, 4030302 and 4030303 open the captcha dialog using the router named by the
        // presenter, and its ticket resends the SMS request for the current mode. Code 4030107
        // opens the go-to-login dialog; any other code only shows the server message.
        switch (error.code) {
            case 4030301:
            case 4030302:
            case 4030303:
                CaptchaValidateDialog captchaValidateDialog = CaptchaValidateDialog.newInstance(router);
                captchaValidateDialog.setDismissListener(captchaTicket -> {
                    if ("reset".equals(mActivityType)) {
                        apiSendResetPasswordBySMS(captchaTicket);
                    } else if ("register".equals(mActivityType)) {
                        apiSendRegisterSMS(captchaTicket);
                    }
                });
                captchaValidateDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
                break;
            case 4030107:
                showDialog();
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    @Override
    public void sendMailSuccess(User user) {
        // A null user does nothing. Confirming dismisses the dialog and starts LoginActivity by
        // plugin name with the account prefilled, using new-task and clear-top flags.
        if (user != null) {
            ESAlertDialog.newInstance(null, "请前往邮箱验证信息，验证成功即可登录", "确认", null)
                    .setConfirmListener(view -> {
                        view.dismiss();
                        CoreEngine.create(mContext).runNormalPlugin("LoginActivity", getApplicationContext(), intent -> {
                            intent.putExtra("find_password_account", getEtAccount());
                        }, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    })
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    @Override
    public void sendMailError(ErrorResult.Error error) {
        // Same captcha codes as the SMS path, but the router is fixed to "mobile_reset_password"
        // and the retry always goes through the mail request, since only reset mode sends mail.
        switch (error.code) {
            case 4030301:
            case 4030302:
            case 4030303:
                CaptchaValidateDialog captchaValidateDialog = CaptchaValidateDialog.newInstance("mobile_reset_password");
                captchaValidateDialog.setDismissListener(captchaTicket -> {
                    apiSendResetPasswordByMail(captchaTicket);
                });
                captchaValidateDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    /**
     * The keys must match what RegisterConfirmActivity.launch reads back: num, type, sms_token and
     * drag_captcha_token. The ticket is "" when no captcha was needed.
     */
    private void registerOrReset(String mToken, String type, String captchaTicket) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("num", getEtAccount());
        dataMap.put("type", type);
        dataMap.put("sms_token", mToken);
        dataMap.put("drag_captcha_token", captchaTicket);
        RegisterConfirmActivity.launch(this, dataMap);
    }

    /**
     * 注册跳转到登录界面
     */
    private void showDialog() {
        // Confirm opens LoginActivity over a cleared stack with the trimmed account prefilled.
        // Cancel only shows a toast and dismisses, leaving the user here to change the number.
        ESAlertDialog.newInstance(
                null,
                getString(R.string.register_hint),
                getString(R.string.register_login),
                getString(R.string.register_cancel))
                .setConfirmListener(fragment -> {
                    fragment.dismiss();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("find_password_account", etAccount.getText().toString().trim());
                    startActivity(intent);
                })
                .setCancelListener(fragment -> {
                    ToastUtils.showLong(getString(R.string.register_modify_phone));
                    fragment.dismiss();
                })
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * Returns the untrimmed text, so requests and the next screen get the raw field content rather
     * than the trimmed copy validated in onNext.
     */
    private String getEtAccount() {
        return etAccount.getText().toString();
    }
}
