/*
 * Screen where the user types an eight-character redeem code and submits it with either the apply
 * button or the keyboard's done action. Both paths check the text with isRedeemCodeMatch and only
 * then pass the trimmed code to the presenter. A failed check or a server error shows a toast
 * through showCodeError. While the user types, onTextChanged toggles the clear icon and the apply
 * button's opacity and warns once the text reaches eight characters. On success the presenter
 * calls showResult, which offers a dialog leading to the redeemed course and then closes this
 * screen.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import utils.RegexUtils;
import utils.ToastUtils;

public class RedeemCodeActivity extends BaseActivity<RedeemCodePresenter> implements RedeemCodeContract.View {

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_apply)
    TextView tvApply;

    @BindView(R.id.tv_code_error)
    TextView tvCodeError;

    @BindView(R.id.iv_clear_code)
    ImageView ivClearCode;

    // 兑换码长度
    public static final int CODE_LENGTH = 8;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    @Override
    protected RedeemCodePresenter createPresenter() {
        return new RedeemCodePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_redeem_code;
    }

    @Override
    protected void initView() {
        initToolBar("兑换卡券");

        //限制了两秒内的点击只会有一次响应。
        RxView.clicks(tvApply).throttleFirst(2, TimeUnit.SECONDS).subscribe(new SubscriberProcessor<Void>() {
            @Override
            public void onNext(Void aVoid) {
                // The check runs on the untrimmed text while the code sent is trimmed, so
                // 'AB12cd34 ' with a trailing space fails the match and never reaches the
                // presenter.
                if (isRedeemCodeMatch(etCode.getText().toString())) {
                    mPresenter.applyRedeemCode(etCode.getText().toString().trim());
                } else {
                    showCodeError("8位数字、英文字母组成");
                }
            }
        });
        // Mirrors the apply button for the keyboard, with the same two-second throttleFirst
        // window.
        RxTextView.editorActions(etCode).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new SubscriberProcessor<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        // Only IME_ACTION_DONE submits; any other editor action is ignored here.
                        if (o == EditorInfo.IME_ACTION_DONE) {
                            if (isRedeemCodeMatch(etCode.getText().toString())) {
                                mPresenter.applyRedeemCode(etCode.getText().toString().trim());
                            } else {
                                showCodeError("8位数字、英文字母组成");
                            }
                        }
                    }
                });
    }

    @Override
    public void showResult(List<ProductResult.Product> productList) {
        // An empty or null list shows nothing, and only the first product is used for both the
        // dialog text and the navigation.
        if (productList == null || productList.size() <= 0) {
            return;
        }
        tvCodeError.setVisibility(View.GONE);
        ESAlertDialog.newInstance(null, String.format("兑换成功\n恭喜您获得《%s》课程", productList.get(0).getCourse().displayedTitle), "去学习", null)
                .setConfirmListener(view -> {
                    ProductResult.Product product = productList.get(0);
                    // Navigation happens only for course targets, but the sticky event, dismiss
                    // and finish run for every product type; posting it sticky lets a subscriber
                    // that registers later still receive it.
                    if ("course".equals(product.getTargetType())) {
                        CourseProjectActivity.launch(this, product.getTargetId(), 0);
                    }
                    EventBus.getDefault().postSticky(new MessageEvent<>(32));
                    view.dismiss();
                    finish();
                }).show(getSupportFragmentManager(), "code");
    }

    @Override
    public void showCodeError(String error) {
        ToastUtils.showLong(error);
    }

    @OnClick(R.id.iv_clear_code)
    public void OnClick(View view) {
        etCode.setText("");
    }

    @OnTextChanged(value = R.id.et_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text dims the apply button to 0.2 alpha and hides the clear icon, and any text
        // restores full opacity; every edit also hides the inline error and resets the text
        // colour.
        if (s.length() > 0) {
            ivClearCode.setVisibility(View.VISIBLE);
            tvApply.setAlpha(1);
        } else {
            ivClearCode.setVisibility(View.GONE);
            tvApply.setAlpha(0.2f);
        }
        tvCodeError.setVisibility(View.GONE);
        etCode.setTextColor(getResources().getColor(R.color.primary_font_color));
        // Warns only at exactly eight characters: 'AB12-CD3' toasts, while 'AB12CD3' at seven
        // characters stays silent.
        if (s.length() == CODE_LENGTH && !isRedeemCodeMatch(s.toString())) {
            showCodeError("兑换码由8位数字、英文字母组成");
        }
    }

    /**
     * True when RegexUtils finds a match of the anchored pattern, which means exactly eight ASCII
     * letters or digits: 'Ab12Cd34' passes, while 'Ab12Cd3' and 'Ab12Cd34!' fail.
     */
    public boolean isRedeemCodeMatch(String redeemCode) {
        return RegexUtils.getMatches("^[a-z0-9A-Z]{" + CODE_LENGTH + "}$", redeemCode).size() > 0;
    }
}
