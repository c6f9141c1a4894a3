/*
 * Binds the layout views of MineFragment2 to its annotated fields and routes clicks to its handler
 * methods, following ButterKnife's binding pattern. The constructor looks up each view in the
 * source hierarchy, casts it to the field's type, and installs a debouncing click listener for the
 * seven clickable ids. Views that carry a listener are kept in private fields so unbind can remove
 * those listeners later. unbind clears both the fragment's fields and the listeners, and may be
 * called only once per binding instance.
 */
package com.weldemex.kuozhi.ui.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private MineFragment2 target;

  private View ivHeadView;
  private View tvVipInfoView;
  private View llExchangeCardVoucherView;
  private View tvMoreInfoView;
  private View llMineCollectionView;
  private View llMineOrderView;
  private View llSettingAndHelpView;

  @UiThread
  public MineFragment2_ViewBinding(final MineFragment2 target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a click listener, so a single lookup
    // serves both purposes.
    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from the layout, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onIvHeadClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    ivHeadView = view;
    // The debouncing listener filters rapid repeated taps, so a fast double tap calls the handler
    // once instead of opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvHeadClicked();
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that only fill a field and need no
    // listener.
    target.tvNoLogin = Utils.findRequiredViewAsType(source, R.id.tvNoLogin, "field 'tvNoLogin'", TextView.class);
    // llUserInfo is declared as a plain View on the fragment, so no cast is needed.
    target.llUserInfo = Utils.findRequiredView(source, R.id.llUserInfo, "field 'llUserInfo'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.llVipInfo = Utils.findRequiredViewAsType(source, R.id.llVipInfo, "field 'llVipInfo'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvVipInfo, "field 'tvVipInfo' and method 'onTvVipInfoClicked'");
    target.tvVipInfo = Utils.castView(view, R.id.tvVipInfo, "field 'tvVipInfo'", TextView.class);
    tvVipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvVipInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llExchangeCardVoucher, "field 'llExchangeCardVoucher' and method 'onLlExchangeCardVoucherClicked'");
    target.llExchangeCardVoucher = Utils.castView(view, R.id.llExchangeCardVoucher, "field 'llExchangeCardVoucher'", LinearLayout.class);
    llExchangeCardVoucherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlExchangeCardVoucherClicked();
      }
    });
    target.dividerExchangeCardVoucher = Utils.findRequiredView(source, R.id.dividerExchangeCardVoucher, "field 'dividerExchangeCardVoucher'");
    // tvMoreInfo and the three menu rows have no field on the fragment; only the view holding the
    // listener is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tvMoreInfo, "method 'onTvMoreInfoClicked'");
    tvMoreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMoreInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineCollection, "method 'onLlMineCollectionClicked'");
    llMineCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineOrder, "method 'onLlMineOrderClicked'");
    llMineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineOrderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSettingAndHelp, "method 'onLlSettingAndHelpClicked'");
    llSettingAndHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlSettingAndHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment2 target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old views, so they are not held
    // after the binding is released.
    target.ivHead = null;
    target.tvNoLogin = null;
    target.llUserInfo = null;
    target.tvUserName = null;
    target.llVipInfo = null;
    target.ivVip = null;
    target.tvVipInfo = null;
    target.llExchangeCardVoucher = null;
    target.dividerExchangeCardVoucher = null;

    // Listeners are removed as well because each anonymous listener refers to the fragment through
    // target.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvVipInfoView.setOnClickListener(null);
    tvVipInfoView = null;
    llExchangeCardVoucherView.setOnClickListener(null);
    llExchangeCardVoucherView = null;
    tvMoreInfoView.setOnClickListener(null);
    tvMoreInfoView = null;
    llMineCollectionView.setOnClickListener(null);
    llMineCollectionView = null;
    llMineOrderView.setOnClickListener(null);
    llMineOrderView = null;
    llSettingAndHelpView.setOnClickListener(null);
    llSettingAndHelpView = null;
  }
}
