/*
 * Shows a consent prompt whose message is a fixed two-paragraph notice with two tappable titles.
 * The first title opens ServiceAgreementActivity with the terms address, and the second starts the
 * PrivacyPolicyActivity plugin through CoreEngine. newInstance fills the bundle keys shared with
 * the other ESAlertDialog subclasses and leaves the message empty. onViewCreated then replaces the
 * message with the spanned text after super.onViewCreated. The caller attaches confirm and cancel
 * handling through the chaining setters.
 */
package com.weldemex.kuozhi.ui.app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.setting.ServiceAgreementActivity;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.jetbrains.annotations.NotNull;

public class PolicyAndServiceDialog extends ESAlertDialog {
    /**
     * The button labels are agree and exit; initProtocolView overwrites the empty message.
     */
    public static PolicyAndServiceDialog newInstance() {
        Bundle bundle = new Bundle();
        PolicyAndServiceDialog dialog = new PolicyAndServiceDialog();

        bundle.putString("title", "提示");
        bundle.putString("message", "");
        bundle.putString("positive_message_id", "同意");
        bundle.putString("negative_message_id", "退出");

        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the spanned text is the last text applied to mMessage
        // here.
        initProtocolView();
    }

    private void initProtocolView() {
        //用户服务协议点击事件
        ClickableSpan serviceClickable = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both spans paint their text in the primary color with no underline, instead of
                // the default link styling.
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false);
            }

            // 是否有下划线的设定在updateDrawState()中
            @Override
            public void onClick(@NotNull View view) {
                ServiceAgreementActivity.toActivity(getContext(), "http://devtest.school.example/mapi_v2/School/getUserterms");
            }
        };

        //隐私政策点击事件
        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false);
            }

            // 是否有下划线的设定在updateDrawState()中
            @Override
            public void onClick(@NotNull View view) {
                CoreEngine.create(getContext()).runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };
        // The offsets below index into this exact text. The two indented lines, newline included,
        // put 82 characters before the first 《, so 83–87 covers the four characters of 服务协议 and
        // 90–94 covers those of 隐私政策. Any change to the wording or the indentation must move these
        // offsets.
        SpannableStringBuilder ssin = new SpannableStringBuilder("     为了更好地提供优质的服务体验，我们需要征得您同意并采集您的部分信息，以及获取部分设备权限。\n" +
                "     请您在使用我们所提供的服务前，务必仔细阅读和充分理解《服务协议》和《隐私政策》");
        //TODO 硬编码
        ssin.setSpan(serviceClickable, 83, 87, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssin.setSpan(privacyClickable, 90, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it onClick never fires.
        // The transparent highlight stops a tapped link from getting a colored background.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mMessage.setHighlightColor(Color.TRANSPARENT);
        mMessage.setText(ssin);
    }

    /**
     * Returns this typed as the subclass, so calls to the setters chain without a cast.
     */
    @Override
    public PolicyAndServiceDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        super.setConfirmListener(confirmListener);
        return this;
    }

    @Override
    public PolicyAndServiceDialog setCancelListener(DialogButtonClickListener cancelListener) {
        super.setCancelListener(cancelListener);
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.policy_upgrade_fragment;
    }
}
