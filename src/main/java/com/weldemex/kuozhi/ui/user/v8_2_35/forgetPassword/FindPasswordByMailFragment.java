/*
 * Final step of a password reset by email. It takes the new password, with a checkbox that shows
 * or masks it, and submits it along with the email and reset token from the fragment arguments.
 * The arguments are meant to be set through newInstance. The submit click validates the length,
 * builds a parameter map, encrypts the password with the school domain and calls changePassword.
 * Only a true result toasts success and closes the fragment; errors toast the server message.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.forgetPassword;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;

import utils.ToastUtils;

/**
 * Last step of the reset by mail: the new password, sent with the reset token the mail carried.
 */
public class FindPasswordByMailFragment extends BaseFragment<BaseRecyclePresenter> {

    /**
     * These argument keys are shared by newInstance, which writes them, and onClick, which reads
     * them.
     */
    public static final String EMAIL = "email";
    public static final String RESET_TOKEN = "reset_token";

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_reset_password)
    ESClearEditText etResetPassword;
    @BindView(R.id.cb_show_or_hide_password)
    CheckBox cbShowOrHidePassword;

    private IUserService mUserService = new UserServiceImpl();

    /**
     * The email and token are stored in the arguments bundle, which the framework keeps when it
     * re-creates the fragment. Fields set after construction would not survive that.
     */
    public static FindPasswordByMailFragment newInstance(String email, String resetToken) {
        FindPasswordByMailFragment fragment = new FindPasswordByMailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL, email);
        bundle.putString(RESET_TOKEN, resetToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_find_password_by_mail;
    }

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Checking the box shows the text as typed through HideReturnsTransformationMethod;
        // unchecking masks it again.
        cbShowOrHidePassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etResetPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            etResetPassword.setSelection(etResetPassword.getText().length());
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        String password = etResetPassword.getText().toString().trim();
        // Accepts 5 to 20 characters after trimming. "abcd" (4) and a 21-character entry get the
        // toast; "abcde" passes.
        if (password.length() < 5 || password.length() > 20) {
            ToastUtils.showShort(R.string.password_more_than_six_digit_number);
            return;
        }
        // With no arguments an empty bundle is used, so the email and token fall back to empty
        // strings rather than a null pointer.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Map<String, String> params = new HashMap<>();
        // "type" marks this as an email reset. The password goes as encrypt_password, encrypted
        // with the domain key like the app's other password fields.
        params.put("type", "email");
        params.put("email", args.getString(EMAIL, ""));
        params.put("encrypt_password", XXTEA.encryptToBase64String(password, WeldemexApp.app.domain));
        mUserService.changePassword(params, args.getString(RESET_TOKEN, ""))
                .subscribe(new SimpleSubscriber<Boolean>(mPresenter.mSubscriptions) {
                    @Override
                    public void onNext(Boolean success) {
                        // Boolean.TRUE.equals treats null and false alike: no toast, and the
                        // fragment stays open.
                        if (Boolean.TRUE.equals(success)) {
                            ToastUtils.showShort(R.string.reset_password_success);
                            close();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
