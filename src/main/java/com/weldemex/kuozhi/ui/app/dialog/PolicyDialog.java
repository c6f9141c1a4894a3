/*
 * Shows the privacy-policy consent dialog in the shared policy layout. Its message is built from
 * two string resources, with the tail of the first turned into a green link. newInstance supplies
 * the title and the agree and exit labels with an empty message. onViewCreated then writes the
 * spanned text into the inherited mMessage view. Tapping the link starts the PrivacyPolicyActivity
 * plugin through CoreEngine.
 */
package com.weldemex.kuozhi.ui.app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.core.CoreEngine;

public class PolicyDialog extends ESAlertDialog {

    public static PolicyDialog newInstance() {
        Bundle bundle = new Bundle();
        PolicyDialog fragment = new PolicyDialog();

        bundle.putString("title", "隐私政策");
        bundle.putString("message", "");
        bundle.putString("positive_message_id", "同意");
        bundle.putString("negative_message_id", "退出");

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Covariant override, so chained setter calls keep the PolicyDialog type.
     */
    @Override
    public PolicyDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        super.setConfirmListener(confirmListener);
        return this;
    }

    @Override
    public PolicyDialog setCancelListener(DialogButtonClickListener cancelListener) {
        super.setCancelListener(cancelListener);
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.policy_upgrade_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan headForegroundSpan = new ForegroundColorSpan(Color.parseColor("#03c777"));
        ssb.append(getString(R.string.policy_content_part1));

        // The link text must be the last four characters of policy_content_part1. Both spans cover
        // ssb.length()-4 to ssb.length(), measured before part2 is appended. If part1 has fewer
        // than four characters, the start index is negative and setSpan throws.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CoreEngine.create(getContext()).runNormalPlugin("PrivacyPolicyActivity", getActivity(), null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so no default link color is applied and the green
                // ForegroundColorSpan decides the color.
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(headForegroundSpan, ssb.length() - 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after the spans are set. With SPAN_EXCLUSIVE_EXCLUSIVE, text added at a span's
        // end is not absorbed into it, so part2 stays plain.
        ssb.append(getString(R.string.policy_content_part2));
        // Needed for the ClickableSpan to receive taps.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mMessage.setText(ssb);
    }
}
