/*
 * Collects the login password and a new pay password typed twice, then checks them locally in a
 * fixed order. Only after that does it call the user service with all three values XXTEA-encrypted
 * and Base64-encoded. On success it marks the locally cached user as having a pay password, so
 * later reads of that cache see the flag without a refetch, then closes the screen. A failure only
 * toasts the server's message.
 */
package com.weldemex.kuozhi.ui.user.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import utils.ToastUtils;

/**
 * Sets the pay password used for virtual-coin payment. The login password confirms the user.
 * Passwords travel XXTEA-encrypted: the pay password with the coin path's key, the login password
 * with the school domain, as elsewhere in the app.
 */
public class PayPasswordActivity extends BaseActivity<BaseRecyclePresenter> {

    private EditText etLoginPassword;
    private EditText etPayPassword;
    private EditText etConfirmPayPassword;

    private IUserService mUserService = new UserServiceImpl();

    /**
     * The entry point passes no extras; all input comes from the form.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PayPasswordActivity.class));
    }

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.pay_password_setting));
        etLoginPassword = findViewById(R.id.et_login_password);
        etPayPassword = findViewById(R.id.et_pay_password);
        etConfirmPayPassword = findViewById(R.id.et_confirm_pay_password);
        findViewById(R.id.tv_pay_password_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // All three inputs are trimmed, so leading or trailing spaces never become part of a
        // password.
        String loginPassword = etLoginPassword.getText().toString().trim();
        String payPassword = etPayPassword.getText().toString().trim();
        String confirm = etConfirmPayPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast: a blank
        // login password, then a pay password under 5 characters ("1234" fails, "12345" passes),
        // then a confirmation that differs.
        if (TextUtils.isEmpty(loginPassword)) {
            ToastUtils.showShort(R.string.login_password_empty);
            return;
        }
        if (payPassword.length() < 5) {
            ToastUtils.showShort(R.string.pw_long_wrong_hint);
            return;
        }
        if (!payPassword.equals(confirm)) {
            ToastUtils.showShort(R.string.pay_password_not_same);
            return;
        }
        // The pay password and its confirmation are encrypted with the same fixed key, and the
        // login password with the school's domain. The confirmation is sent too, although it was
        // already compared locally.
        mUserService.settingPayPassword(XXTEA.encryptToBase64String(payPassword, "XXTEA_KEY_PLACEHOLDER"),
                XXTEA.encryptToBase64String(confirm, "XXTEA_KEY_PLACEHOLDER"),
                XXTEA.encryptToBase64String(loginPassword, WeldemexApp.app.domain),
                WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mPresenter.mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // If no user is cached, only the toast and finish happen. Otherwise
                        // havePayPassword is set to 1 and the user is saved back to local storage.
                        User user = ApiTokenUtils.getUserInfo();
                        if (user != null) {
                            user.havePayPassword = 1;
                            ApiTokenUtils.saveUserInfo(user);
                        }
                        ToastUtils.showShort(R.string.pay_password_set_success);
                        finish();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
