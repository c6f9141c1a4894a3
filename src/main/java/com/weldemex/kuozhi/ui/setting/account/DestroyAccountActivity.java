/*
 * Drives the account-destroy screen through three view states: both panels hidden while the status
 * loads, the applied panel, or the two-step apply panel. initView hides both layouts and asks the
 * presenter for the destroy info. The presenter answers through initAccountDestroyView,
 * applyDestroySuccess and cancelDestroySuccess, and each of them switches panels with showStep1 or
 * showApplied. Moving from step one to step two depends only on the agreement checkbox. The apply
 * request goes out only when getReason yields a non-empty reason.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.setting.widget.AccountDestroyStepIndicator;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

import utils.ToastUtils;

/**
 * Account destroy: a user who has not applied reads the notice, agrees, picks a reason and applies;
 * a user who has applied sees that the request is being handled and may cancel it.
 */
public class DestroyAccountActivity extends BaseActivity<DestroyAccountPresenter> implements DestroyAccountContract.View {

    @BindView(R.id.apply_account_destroy_layout)
    View mApplyLayout;
    @BindView(R.id.applied_account_destroy_layout)
    View mAppliedLayout;
    @BindView(R.id.ll_step_1_content)
    LinearLayout mLlStep1;
    @BindView(R.id.ll_step_2_content)
    LinearLayout mLlStep2;
    @BindView(R.id.next_step)
    ESConfirmButton mBtnNextStep;
    @BindView(R.id.cb_account_destroy_agreement)
    AppCompatCheckBox mCbAccountDestroyAgreement;
    @BindView(R.id.tv_account_destroy_agreement)
    TextView mTvAccountDestroyAgreement;
    @BindView(R.id.rg_account_destroy_reason)
    RadioGroup mRgAccountDestroyReason;
    @BindView(R.id.et_other_destroy_reason)
    EditText mEtOtherAccountDestroyReason;
    @BindView(R.id.btn_apply_account_destroy)
    Button mBtnApplyAccountDestroy;
    @BindView(R.id.btn_cancel_account_destroy)
    Button mBtnCancelAccountDestroy;

    /**
     * Looked up with findViewById in initView rather than bound, so it is null until initView has
     * run; showStep1 and the next-step click both use it.
     */
    private AccountDestroyStepIndicator mStepIndicator;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DestroyAccountActivity.class));
    }

    @Override
    protected DestroyAccountPresenter createPresenter() {
        return new DestroyAccountPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.destroy_account_title));
        mStepIndicator = findViewById(R.id.step_indicator);
        mStepIndicator.setStep1Text(R.string.destroy_account_step_1);
        mStepIndicator.setStep2Text(R.string.destroy_account_step_2);
        // The button starts disabled, and the checkbox listener below is the only thing that
        // enables it. Step two can't be reached without ticking the agreement, and unticking
        // disables the button again.
        mBtnNextStep.setEnabled(false);
        mCbAccountDestroyAgreement.setOnCheckedChangeListener((button, checked) -> mBtnNextStep.setEnabled(checked));
        mRgAccountDestroyReason.setOnCheckedChangeListener((group, checkedId) ->
                mEtOtherAccountDestroyReason.setVisibility(checkedId == R.id.rb_destroy_reason_other ? View.VISIBLE : View.GONE));
        // Neither panel shows until initAccountDestroyView picks one from the presenter's answer.
        mApplyLayout.setVisibility(View.GONE);
        mAppliedLayout.setVisibility(View.GONE);
        mPresenter.getDestroyInfo();
    }

    /**
     * A null info is treated like no request at all, so the user lands on step one.
     */
    @Override
    public void initAccountDestroyView(AccountDestroyInfo destroyInfo) {
        // A request that is waiting to be handled shows the applied page, otherwise the two steps.
        if (destroyInfo != null && "audit".equals(destroyInfo.status)) {
            showApplied();
        } else {
            showStep1();
        }
    }

    /**
     * Resets to step one even when step two was showing, so after a cancel the user sees the
     * notice again. The checkbox is not reset, so the next button keeps whatever enabled state the
     * checkbox left.
     */
    private void showStep1() {
        mApplyLayout.setVisibility(View.VISIBLE);
        mAppliedLayout.setVisibility(View.GONE);
        mLlStep1.setVisibility(View.VISIBLE);
        mLlStep2.setVisibility(View.GONE);
        mStepIndicator.selectedStep1();
    }

    /**
     * Only swaps the outer panels; the inner step layouts keep their visibility, which is why
     * showStep1 sets them explicitly.
     */
    private void showApplied() {
        mApplyLayout.setVisibility(View.GONE);
        mAppliedLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.next_step, R.id.btn_apply_account_destroy, R.id.btn_cancel_account_destroy})
    public void onClick(View view) {
        int id = view.getId();
        // There is no agreement check here, because the button is enabled only while the agreement
        // is ticked.
        if (id == R.id.next_step) {
            mLlStep1.setVisibility(View.GONE);
            mLlStep2.setVisibility(View.VISIBLE);
            mStepIndicator.selectedStep2();
        } else if (id == R.id.btn_apply_account_destroy) {
            String reason = getReason();
            // Empty covers two cases: no radio button chosen, or "other" chosen with blank or
            // whitespace-only text, since getReason trims the typed text.
            if (reason.isEmpty()) {
                ToastUtils.showShort(getString(R.string.destroy_account_choose_reason));
                return;
            }
            mPresenter.applyDestroy(reason);
        } else if (id == R.id.btn_cancel_account_destroy) {
            mPresenter.cancelDestroy();
        }
    }

    /**
     * Returns the visible label of the chosen radio button, the trimmed typed text for the "other"
     * option, or "" when nothing is checked (getCheckedRadioButtonId gives -1). For example,
     * choosing other and typing "  moving  " yields "moving".
     */
    private String getReason() {
        int checkedId = mRgAccountDestroyReason.getCheckedRadioButtonId();
        if (checkedId == -1) {
            return "";
        }
        if (checkedId == R.id.rb_destroy_reason_other) {
            return mEtOtherAccountDestroyReason.getText().toString().trim();
        }
        // Assumes every checked id in the group belongs to a RadioButton found in this activity's
        // layout.
        return ((RadioButton) findViewById(checkedId)).getText().toString();
    }

    @Override
    public void applyDestroySuccess(boolean isSuccess) {
        // On success the applied panel replaces the form without fetching the status from the
        // server again.
        if (isSuccess) {
            ToastUtils.showShort(getString(R.string.destroy_account_applied));
            showApplied();
        } else {
            ToastUtils.showShort(getString(R.string.destroy_account_apply_failed));
        }
    }

    @Override
    public void cancelDestroySuccess(boolean isSuccess) {
        // A successful cancel returns to step one of the apply flow; a failure leaves the applied
        // panel showing.
        if (isSuccess) {
            ToastUtils.showShort(getString(R.string.destroy_account_cancelled));
            showStep1();
        } else {
            ToastUtils.showShort(getString(R.string.destroy_account_cancel_failed));
        }
    }
}
