/*
 * Binds FindPasswordByMailFragment's submit view, reset password field and show-or-hide checkbox
 * into its fields, routing submit clicks to the fragment's onClick. There is only a two-argument
 * constructor, so the caller must supply the root view to search. Each lookup throws if the id is
 * missing or has the wrong type. unbind clears the fields and the listener and may run only once.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.forgetPassword;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;

public class FindPasswordByMailFragment_ViewBinding implements Unbinder {
  private FindPasswordByMailFragment target;

  /**
   * Keeps the submit view so unbind can remove its click listener.
   */
  private View view7f090231;

  @UiThread
  public FindPasswordByMailFragment_ViewBinding(final FindPasswordByMailFragment target,
      View source) {
    this.target = target;

    View view;
    // Fetched as a plain View because it fills tvSubmit and also gets the debounced click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f090231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etResetPassword = Utils.findRequiredViewAsType(source, R.id.et_reset_password, "field 'etResetPassword'", ESClearEditText.class);
    target.cbShowOrHidePassword = Utils.findRequiredViewAsType(source, R.id.cb_show_or_hide_password, "field 'cbShowOrHidePassword'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordByMailFragment target = this.target;
    // A repeated unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmit = null;
    target.etResetPassword = null;
    target.cbShowOrHidePassword = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // listener.
    view7f090231.setOnClickListener(null);
    view7f090231 = null;
  }
}
