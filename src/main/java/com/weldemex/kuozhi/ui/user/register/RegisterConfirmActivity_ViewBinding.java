/*
 * Binds the views of RegisterConfirmActivity's layout into the activity's fields and routes clicks
 * on the send view to the activity's onClick, then releases them again in unbind. The one-argument
 * constructor delegates to the two-argument one using the window's decor view as the lookup root,
 * so every id is searched in the whole window. Each lookup throws if its id is absent or the view
 * has another type, so binding fails at once rather than leaving a null field. unbind may run only
 * once after construction.
 */
package com.weldemex.kuozhi.ui.user.register;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;

public class RegisterConfirmActivity_ViewBinding implements Unbinder {
  private RegisterConfirmActivity target;

  /**
   * Holds the send view so unbind can detach the click listener attached during binding.
   */
  private View view7f090201;

  @UiThread
  public RegisterConfirmActivity_ViewBinding(RegisterConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterConfirmActivity_ViewBinding(final RegisterConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ESClearEditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", ESClearEditText.class);
    // Fetched as a plain View first because it both fills the tvSend field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view7f090201 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so the activity's onClick
    // does not fire twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", AppCompatCheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.cbPwdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_pwd_switch, "field 'cbPwdSwitch'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterConfirmActivity target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShow = null;
    target.etPwd = null;
    target.etAuth = null;
    target.tvSend = null;
    target.cbProtocol = null;
    target.tvProtocol = null;
    target.tvConfirm = null;
    target.cbPwdSwitch = null;

    // Detaching the listener drops the anonymous class's reference to the activity held by the
    // view.
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
  }
}
