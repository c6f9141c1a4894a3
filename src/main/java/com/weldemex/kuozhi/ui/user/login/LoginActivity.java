package com.weldemex.kuozhi.ui.user.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.user.dao.helper.AppUserHistoryUtils;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.user.register.RegisterActivity;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * Account and password login. Opened by name ("LoginActivity", which this app maps to its own
 * subclass) or through startLogin / launch. It also leads to registration and password reset.
 */
public class LoginActivity extends BaseActivity<BaseRecyclePresenter> {

    public static final String FIND_PASSWORD_ACCOUNT = "find_password_account";
    /**
     * Where the user wanted to go before logging in, e.g. "redeem_code".
     */
    public static final String LOGIN_TARGET = "login_target";
    public static final String REDEEM_CODE = "redeem_code";
    private static final String HISTORY_KEY = "login_user";

    private EditText etUsername;
    private EditText etPassword;
    private TextView tvLogin;
    private View llThirdParty;
    private View tvQuickLogin;

    private IUserService mUserService = new UserServiceImpl();

    public static void startLogin(Activity activity) {
        CoreEngine.create(activity).runNormalPlugin("LoginActivity", activity, null);
    }

    public static void launch(Activity activity, String target) {
        CoreEngine.create(activity).runNormalPlugin("LoginActivity", activity,
                intent -> intent.putExtra(LOGIN_TARGET, target));
    }

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.login));
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        tvLogin = findViewById(R.id.tv_login);
        llThirdParty = findViewById(R.id.ll_third_party_login);
        tvQuickLogin = findViewById(R.id.tv_quick_login);

        String account = getIntent().getStringExtra(FIND_PASSWORD_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            etUsername.setText(account);
        } else if (!TextUtils.isEmpty(lastAccount())) {
            etUsername.setText(lastAccount());
        }

        tvLogin.setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> RegisterActivity.launch(this, "register"));
        findViewById(R.id.tv_forget_password).setOnClickListener(v -> RegisterActivity.launch(this, "reset"));
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    private String lastAccount() {
        User user = new AppUserHistoryUtils(this, HISTORY_KEY).getFirstUser();
        if (user == null) {
            return null;
        }
        return !TextUtils.isEmpty(user.verifiedMobile) ? user.verifiedMobile
                : !TextUtils.isEmpty(user.email) ? user.email : user.nickname;
    }

    /**
     * Hides the parts this app does not offer: third-party sign-in and the SMS quick login.
     */
    public void setCustomInvisible() {
        llThirdParty.setVisibility(View.GONE);
        tvQuickLogin.setVisibility(View.GONE);
    }

    private void login() {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort(R.string.login_account_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.login_password_empty);
            return;
        }
        tvLogin.setEnabled(false);
        mUserService.login(username, password)
                .subscribe(new SimpleSubscriber<UserResult>(mPresenter.mSubscriptions) {
                    @Override
                    public void onNext(UserResult userResult) {
                        if (userResult == null || TextUtils.isEmpty(userResult.token) || userResult.user == null) {
                            ToastUtils.showShort(R.string.login_fail);
                            return;
                        }
                        onLoginSuccess(userResult);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(TextUtils.isEmpty(error.message)
                                ? getString(R.string.login_fail) : error.message);
                    }

                    @Override
                    public void onFinish() {
                        tvLogin.setEnabled(true);
                    }
                });
    }

    private void onLoginSuccess(UserResult userResult) {
        WeldemexApp.app.saveToken(userResult);
        new AppUserHistoryUtils(this, HISTORY_KEY).save(userResult.user);
        WeldemexApp.app.sendMessage("login_success", null);
        EventBus.getDefault().postSticky(new MessageEvent<>(3));
        ToastUtils.showShort(R.string.login_success);
        if (REDEEM_CODE.equals(getIntent().getStringExtra(LOGIN_TARGET))) {
            CoreEngine.create(this).runNormalPlugin("RedeemCodeActivity", this, null);
        }
        finish();
    }

    /**
     * A login that happened elsewhere (registration) closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3 && !TextUtils.isEmpty(WeldemexApp.app.token) && !isFinishing()) {
            finish();
        }
    }
}
