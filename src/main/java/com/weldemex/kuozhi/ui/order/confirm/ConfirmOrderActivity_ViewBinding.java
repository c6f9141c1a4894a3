/*
 * Binds the views of the order-confirmation screen into fields of a ConfirmOrderActivity and
 * attaches click handlers to the coupon row and the pay button. Both constructors end in the
 * two-argument one, which looks up each view by id in the given root and writes it into the
 * target's fields. unbind reverses this: it clears every field and both listeners so the activity
 * no longer holds the views. The constructor must run before unbind, and unbind may run only once
 * per binding.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as cleared and makes a
   * second unbind fail.
   */
  private ConfirmOrderActivity target;

  /**
   * Kept only so unbind can detach the coupon row's click listener without another lookup.
   */
  private View rlCouponView;

  /**
   * Kept only so unbind can detach the pay button's click listener.
   */
  private View tvPayView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent from the hierarchy; the
    // quoted text names the field in that error.
    target.tvVIPName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVIPName'", TextView.class);
    target.tvVIPPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVIPPrice'", TextView.class);
    target.rlVIPPanel = Utils.findRequiredViewAsType(source, R.id.rl_vip_panel, "field 'rlVIPPanel'", RelativeLayout.class);
    target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.iv_course_image, "field 'ivCourseImage'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mCourseTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.vFromLine = Utils.findRequiredView(source, R.id.from_line, "field 'vFromLine'");
    target.tvBelongText = Utils.findRequiredViewAsType(source, R.id.tv_belong_text, "field 'tvBelongText'", TextView.class);
    target.tvFromCourse = Utils.findRequiredViewAsType(source, R.id.tv_from_course, "field 'tvFromCourse'", TextView.class);
    target.rlCourseOrClassPanel = Utils.findRequiredViewAsType(source, R.id.rl_course_or_class_panel, "field 'rlCourseOrClassPanel'", RelativeLayout.class);
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tvCouponValue'", TextView.class);
    // Looked up once because the same view serves both the field and the click handler; the
    // description names both so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'rlCouponInfo' and method 'onShowCouponClick'");
    target.rlCouponInfo = Utils.castView(view, R.id.rl_coupon, "field 'rlCouponInfo'", RelativeLayout.class);
    rlCouponView = view;
    // The debouncing listener collapses rapid repeat taps, so onShowCouponClick is not run several
    // times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowCouponClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onConfirmAndPay'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // Same debouncing for the pay button, which keeps a double tap from calling onConfirmAndPay
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmAndPay(v);
      }
    });
    target.ivWxPay = Utils.findRequiredViewAsType(source, R.id.iv_wx_pay, "field 'ivWxPay'", ImageView.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    // Bound as a plain View, with no type check.
    target.mAvailableLayout = Utils.findRequiredView(source, R.id.available_layout, "field 'mAvailableLayout'");
    target.tvAvailableMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_available_money_title, "field 'tvAvailableMoneyTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_available_balance, "field 'tvBalance'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.mPaymentPanel = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'mPaymentPanel'", LinearLayout.class);
    target.mPaymentPanel1 = Utils.findRequiredViewAsType(source, R.id.rg_pay_way1, "field 'mPaymentPanel1'", LinearLayout.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Guards against a second unbind, which would otherwise write nulls into an activity that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding keeps no reference to
    // the activity afterwards.
    this.target = null;

    target.tvVIPName = null;
    target.tvVIPPrice = null;
    target.rlVIPPanel = null;
    target.ivCourseImage = null;
    target.mCourseTitle = null;
    target.tvPrice = null;
    target.vFromLine = null;
    target.tvBelongText = null;
    target.tvFromCourse = null;
    target.rlCourseOrClassPanel = null;
    target.tvCouponValue = null;
    target.rlCouponInfo = null;
    target.tvPay = null;
    target.ivWxPay = null;
    target.ivAlipay = null;
    target.mAvailableLayout = null;
    target.tvAvailableMoneyTitle = null;
    target.tvBalance = null;
    target.tvTotalPrice = null;
    target.mPaymentPanel = null;
    target.mPaymentPanel1 = null;
    target.ivVipIcon = null;

    // Detaches the listeners because each anonymous listener captures the target, which would
    // otherwise stay reachable from the views.
    rlCouponView.setOnClickListener(null);
    rlCouponView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
