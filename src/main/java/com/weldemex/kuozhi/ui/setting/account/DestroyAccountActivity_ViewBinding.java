/*
 * Binds the views of a DestroyAccountActivity layout onto the activity's fields and sends clicks
 * from three buttons to its onClick, then undoes all of it in unbind. The two-argument constructor
 * looks each id up under the given root in a fixed order, and Butter Knife's required-view helpers
 * throw if an id is missing or its view has the wrong type. The three view-typed fields keep the
 * clickable views so unbind can detach their listeners. unbind may run only once per binding.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

public class DestroyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the binding as already
   * released.
   */
  private DestroyAccountActivity target;

  /**
   * Keeps the next-step button so unbind can remove its click listener.
   */
  private View view7f0b0643;

  private View view7f0b00c6;

  private View view7f0b00ca;

  /**
   * Searches the whole window via the decor view, so the activity's content layout must already be
   * set or the lookups fail.
   */
  @UiThread
  public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target, View source) {
    this.target = target;

    // Reused for each of the three clickable views: found once, cast to its field type, stored in
    // its own field, then given a listener.
    View view;
    target.mApplyLayout = Utils.findRequiredView(source, R.id.apply_account_destroy_layout, "field 'mApplyLayout'");
    target.mAppliedLayout = Utils.findRequiredView(source, R.id.applied_account_destroy_layout, "field 'mAppliedLayout'");
    target.mLlStep1 = Utils.findRequiredViewAsType(source, R.id.ll_step_1_content, "field 'mLlStep1'", LinearLayout.class);
    target.mLlStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step_2_content, "field 'mLlStep2'", LinearLayout.class);
    // The description string only feeds the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mBtnNextStep' and method 'onClick'");
    target.mBtnNextStep = Utils.castView(view, R.id.next_step, "field 'mBtnNextStep'", ESConfirmButton.class);
    view7f0b0643 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The next-step button and both destroy buttons all call the same onClick, which must tell
        // them apart by the view it receives.
        target.onClick(v);
      }
    });
    target.mCbAccountDestroyAgreement = Utils.findRequiredViewAsType(source, R.id.cb_account_destroy_agreement, "field 'mCbAccountDestroyAgreement'", AppCompatCheckBox.class);
    target.mTvAccountDestroyAgreement = Utils.findRequiredViewAsType(source, R.id.tv_account_destroy_agreement, "field 'mTvAccountDestroyAgreement'", TextView.class);
    target.mRgAccountDestroyReason = Utils.findRequiredViewAsType(source, R.id.rg_account_destroy_reason, "field 'mRgAccountDestroyReason'", RadioGroup.class);
    target.mEtOtherAccountDestroyReason = Utils.findRequiredViewAsType(source, R.id.et_other_destroy_reason, "field 'mEtOtherAccountDestroyReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_account_destroy, "field 'mBtnApplyAccountDestroy' and method 'onClick'");
    target.mBtnApplyAccountDestroy = Utils.castView(view, R.id.btn_apply_account_destroy, "field 'mBtnApplyAccountDestroy'", Button.class);
    view7f0b00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_account_destroy, "field 'mBtnCancelAccountDestroy' and method 'onClick'");
    target.mBtnCancelAccountDestroy = Utils.castView(view, R.id.btn_cancel_account_destroy, "field 'mBtnCancelAccountDestroy'", Button.class);
    view7f0b00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing the field, so the rest of the method can still null the
    // activity's fields.
    DestroyAccountActivity target = this.target;
    // A second unbind finds target null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplyLayout = null;
    target.mAppliedLayout = null;
    target.mLlStep1 = null;
    target.mLlStep2 = null;
    target.mBtnNextStep = null;
    target.mCbAccountDestroyAgreement = null;
    target.mTvAccountDestroyAgreement = null;
    target.mRgAccountDestroyReason = null;
    target.mEtOtherAccountDestroyReason = null;
    target.mBtnApplyAccountDestroy = null;
    target.mBtnCancelAccountDestroy = null;

    // Listeners are removed so the views no longer hold anonymous listeners that reference the
    // activity.
    view7f0b0643.setOnClickListener(null);
    view7f0b0643 = null;
    view7f0b00c6.setOnClickListener(null);
    view7f0b00c6 = null;
    view7f0b00ca.setOnClickListener(null);
    view7f0b00ca = null;
  }
}
