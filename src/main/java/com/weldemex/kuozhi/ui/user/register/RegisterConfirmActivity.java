/*
 * Second step of registration or password reset: the user enters the received code and a new
 * password, and the presenter submits them. The number, mode, SMS token and captcha ticket arrive
 * as intent extras. A two-minute CountDownTimer keeps the resend button disabled; it starts when
 * the screen opens and again after each successful resend. Resend errors that require a captcha
 * open a dialog, and the ticket it returns replaces the stored one before retrying. The confirm
 * button is dimmed until code, password and agreement are all present. A click checks again,
 * enforces length, encrypts the password with XXTEA, then either saves the login token and opens
 * the default page or returns to login.
 */
package com.weldemex.kuozhi.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.InputUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import utils.SharedPreferencesUtils;
import utils.ToastUtils;

public class RegisterConfirmActivity extends BaseActivity<RegisterConfirmPresenter> implements RegisterConfirmContract.View {
    @BindView(R.id.et_auth)
    ESClearEditText etAuth;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_pwd)
    ESClearEditText etPwd;
    @BindView(R.id.cb_pwd_switch)
    AppCompatCheckBox cbPwdSwitch;
    @BindView(R.id.cb_protocol)
    AppCompatCheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_show)
    TextView tvShow;
    private LoadDialog mLoadDialog;

    //定义启动操作 Intent 的常量
    public static final String TYPE = "type"; //操作类型（找回密码或者注册）
    public static final String SMS_TOKEN = "sms_token"; //手机认证的操作状态
    public static final String DRAG_CAPTCHA_TOKEN = "drag_captcha_token"; //手机认证验证码

    /**
     * Comes from the "num" extra. It is shown in tvShow and passed to every resend, register and
     * reset request.
     */
    private String mMobile;
    /**
     * Initial value comes from the previous screen. It is replaced on each successful resend, and
     * register or reset sends whatever value is current.
     */
    private String mSmsToken;
    private String mType;
    /**
     * May be "" if no captcha was needed earlier. It is overwritten by showValidateDialog, so
     * later taps on the send button reuse the latest ticket.
     */
    private String mDragCaptchaToken;


    /**
     * Reads the four keys written by RegisterActivity.registerOrReset; a missing key is put as a
     * null extra.
     */
    public static void launch(Context context, HashMap<String, String> dataMap) {
        Intent intent = new Intent(context, RegisterConfirmActivity.class);
        intent.putExtra(RegisterConfirmActivity.TYPE, dataMap.get("type"));
        intent.putExtra(RegisterConfirmActivity.SMS_TOKEN, dataMap.get("sms_token"));
        intent.putExtra(RegisterConfirmActivity.DRAG_CAPTCHA_TOKEN, dataMap.get("drag_captcha_token"));
        intent.putExtra("num", dataMap.get("num"));
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register_confirm;
    }

    @Override
    protected RegisterConfirmPresenter createPresenter() {
        return new RegisterConfirmPresenter(this);
    }

    /**
     * init must run before initEvent because the handlers read the intent fields it loads.
     */
    @Override
    protected void initView() {
        super.initView();
        initToolBar("");
        init();
        initEvent();
        initProtocolView();
    }

    private void init() {
        mMobile = getIntent().getStringExtra("num");
        mSmsToken = getIntent().getStringExtra(SMS_TOKEN);
        mType = getIntent().getStringExtra(TYPE);
        mDragCaptchaToken = getIntent().getStringExtra(DRAG_CAPTCHA_TOKEN);
        mLoadDialog = LoadDialog.create(this);
        InputUtils.showKeyBoard(etAuth, mContext);
        // Started at once because the previous screen has just sent a code, so the resend button
        // is blocked for the first 120 seconds.
        countTask.start();
        tvShow.setText(getString(R.string.phone_code_input_hint) + mMobile);
        if ("reset".equals(mType)) {
            setTitle(R.string.find_password);
        } else if ("register".equals(mType)) {
            setTitle(R.string.reg_account_reg);
        }
    }

    private void initEvent() {

        // Checked shows the password as plain text and unchecked masks it. In both branches the
        // cursor is put back at the end of the text after switching.
        cbPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwd.postInvalidate();
                Spannable info = etPwd.getText();
                if (info != null) {
                    Selection.setSelection(info, info.length());
                }
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.postInvalidate();
                etPwd.setSelection(etPwd.getText().length());
            }
        });

        // This three-part rule (code, password and agreement) is repeated in the three listeners
        // and in the click handler, so any change must be made in all four. The alpha is only a
        // visual cue; the button stays clickable.
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (etAuth.length() == 0 || etPwd.length() == 0 || !cbProtocol.isChecked()) {
                tvConfirm.setAlpha(0.6f);
            } else {
                tvConfirm.setAlpha(1f);
            }
        });

        InputUtils.addTextChangedListener(etAuth, editable -> {
            if (etAuth.length() == 0 || etPwd.length() == 0 || !cbProtocol.isChecked()) {
                tvConfirm.setAlpha(0.6f);
            } else {
                tvConfirm.setAlpha(1f);
            }
        });

        InputUtils.addTextChangedListener(etPwd, editable -> {
            if (etAuth.length() == 0 || etPwd.length() == 0 || !cbProtocol.isChecked()) {
                tvConfirm.setAlpha(0.6f);
            } else {
                tvConfirm.setAlpha(1f);
            }
        });

        // Only the first click in any 3-second window is processed, which prevents duplicate
        // submissions.
        RxView.clicks(tvConfirm).throttleFirst(3, TimeUnit.SECONDS).subscribe(new SubscriberProcessor<Void>() {
            @Override
            public void onNext(Void aVoid) {
                if (etAuth.length() == 0 || etPwd.length() == 0 || !cbProtocol.isChecked()) {
                    return;
                }
                String verifyCode = etAuth.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showLong(getString(R.string.reg_code_hint));
                    return;
                }
                String password = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showLong(getString(R.string.register_password_hint));
                    return;
                }

                // Accepts trimmed lengths 5 to 20 inclusive. For example "abcd" (4) is rejected
                // and "abcde" (5) is sent.
                if (password.length() < 5 || password.length() > 20) {
                    ToastUtils.shortCenterToast(mContext, getString(R.string.password_more_than_six_digit_number));
                    return;
                }
                // The password is XXTEA-encrypted with the app's domain value as key and
                // Base64-encoded, and only this form reaches the presenter.
                String encryptPwd = XXTEA.encryptToBase64String(password, WeldemexApp.app.domain);

                // Any mode other than "register", including null, takes the reset path.
                if ("register".equals(mType)) {
                    apiRegister(mMobile, verifyCode, encryptPwd);
                } else {
                    apiResetPassword(mMobile, verifyCode, encryptPwd);
                }
            }
        });
    }

    /**
     * Builds the agreement text. The "user_protocol_setting" flag in the "School_Setting"
     * preferences, default false, chooses between two links (service agreement and privacy policy)
     * or the privacy link alone.
     */
    private void initProtocolView() {
        boolean showAgreement = SharedPreferencesUtils.getInstance(this).open("School_Setting").getBoolean("user_protocol_setting", false);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NotNull View widget) {
                CoreEngine.create(mContext).runNormalPlugin("ServiceAgreementActivity", getContext(), null);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NotNull View widget) {
                CoreEngine.create(mContext).runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };

        SpannableStringBuilder builder;

        if (showAgreement) {
            String text = String.format(getString(R.string.check_service_and_privacy), getString(R.string.service_agreement), getString(R.string.privacy_policy));
            builder = new SpannableStringBuilder(text);
            // Fixed character ranges: [8,12) and [15,19) each cover four characters. They only
            // land on the link names if the formatted string resource places them there, so
            // changing the resource text means changing these offsets.
            builder.setSpan(clickableSpan1, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickableSpan2, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            String text = String.format(getString(R.string.check_privacy), getString(R.string.privacy_policy));
            builder = new SpannableStringBuilder(text);
            // Without the service-agreement link, the privacy span moves to the first range,
            // [8,12).
            builder.setSpan(clickableSpan2, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        tvProtocol.setText(builder);
    }

    @OnClick(R.id.tv_send)
    public void onClick(View view) {
        // Resends with the current ticket, which is either the one from the previous screen or the
        // latest one from the captcha dialog.
        if (view.getId() == R.id.tv_send) {
            if ("register".equals(mType)) {
                apiSendRegisterSMS(mMobile, mDragCaptchaToken);
            } else {
                apiSendResetPasswordSMS(mMobile, mDragCaptchaToken);
            }
        }
    }

    private void apiSendRegisterSMS(String num, String captchaTicket) {
        mPresenter.sendRegisterSMS(num, captchaTicket);
    }

    private void apiSendResetPasswordSMS(String num, String captchaTicket) {
        mPresenter.sendResetPasswordSMS(num, captchaTicket);
    }

    /**
     * 注册
     */
    private void apiRegister(String num, String verifyCode, String pwd) {
        mPresenter.register(num, mSmsToken, verifyCode, pwd);
    }

    /**
     * 重置
     */
    private void apiResetPassword(String num, String verifyCode, String pwd) {
        mPresenter.resetPassword(num, mSmsToken, verifyCode, pwd);
    }

    /**
     * Acts only when "smsToken" is present. It stores the new token for submission, restarts the
     * countdown and moves focus to the code field.
     */
    @Override
    public void sendSMSSuccess(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("smsToken")) {
            mSmsToken = jsonObject.get("smsToken").getAsString();
            ToastUtils.showShort(getString(R.string.sms_send_success));
            countTask.start();
            etAuth.requestFocus();
            etAuth.setFocusable(true);
        }
    }

    @Override
    public void sendRegisterSMSError(ErrorResult.Error error) {
        // The three captcha codes open the dialog with the "mobile_register" router. Code 4030602
        // shows the message and closes this screen, returning to the number entry; other codes
        // only show the message.
        if (error.code != 4030303
                && error.code != 4030301
                && error.code != 4030302) {
            if (error.code == 4030602) {
              ToastUtils.showShort(error.message);
              finish();
            } else {
              ToastUtils.showShort(error.message);
            }
        } else {
            showValidateDialog("mobile_register");
        }
    }

    @Override
    public void sendResetPasswordSMSError(ErrorResult.Error error) {
        // Same captcha handling with the reset router. Here code 7 also closes the screen
        // alongside 4030602.
        if (error.code == 4030303
                || error.code == 4030301
                || error.code == 4030302) {
            showValidateDialog("mobile_reset_password");
        } else if (error.code == 4030602 || error.code == 7) {
            ToastUtils.showShort(error.message);
            finish();
        } else {
            ToastUtils.showShort(error.message);
        }
    }

    @Override
    public void registerSuccess(User user) {
        // Saves the returned token as the logged-in user and broadcasts "login_success". It also
        // posts a sticky MessageEvent so subscribers that register later still receive it. After
        // 500 ms it opens DefaultPageActivity with clear-top.
        mLoadDialog.dismiss();
        WeldemexApp.app.saveToken(new UserResult(user, user.token, null));
        WeldemexApp.app.sendMessage("login_success", null);
        EventBus.getDefault().postSticky(new MessageEvent<>(3));
        tvConfirm.postDelayed(() -> {
            CoreEngine.create(mContext).runNormalPlugin("DefaultPageActivity", mContext, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtils.showShort(R.string.register_success);
        }, 500);
    }

    @Override
    public void resetPasswordSuccess(User user) {
        // Returns to LoginActivity over a cleared stack with the number prefilled so the user can
        // sign in with the new password.
        mLoadDialog.dismiss();
        ToastUtils.showShort(getString(R.string.reset_password_success));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("find_password_account", mMobile);
        startActivity(intent);
    }

    @Override
    public void setError(ErrorResult.Error error) {
        mLoadDialog.dismiss();
        ToastUtils.showShort(error.message);
    }

    /**
     * Stores the returned ticket before retrying so that later manual resends send the same
     * ticket.
     */
    private void showValidateDialog(String router) {
        CaptchaValidateDialog captchaValidateDialog = CaptchaValidateDialog.newInstance(router);
        captchaValidateDialog.setDismissListener(captchaTicket -> {
            mDragCaptchaToken = captchaTicket;
            if ("register".equals(mType)) {
                apiSendRegisterSMS(mMobile, mDragCaptchaToken);
            } else {
                apiSendResetPasswordSMS(mMobile, mDragCaptchaToken);
            }
        });
        captchaValidateDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback from updating tvSend after the
        // activity is destroyed.
        countTask.cancel();
    }

    /**
     * Runs 120000 ms and ticks every 1000 ms. The label shows whole remaining seconds, e.g. 45300
     * ms left gives "45 S ". onFinish restores the send text and re-enables the button.
     */
    private CountDownTimer countTask = new CountDownTimer(2 * 60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setEnabled(false);
            tvSend.setText(millisUntilFinished / 1000 + " S ");
        }

        @Override
        public void onFinish() {
            tvSend.setText(getResources().getString(R.string.reg_send_code));
            tvSend.setEnabled(true);
        }
    };
}
