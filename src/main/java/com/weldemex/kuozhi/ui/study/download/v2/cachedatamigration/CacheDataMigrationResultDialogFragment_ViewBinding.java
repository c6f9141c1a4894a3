/*
 * Wires the result dialog's views and its two click handlers to the fields and methods of a
 * CacheDataMigrationResultDialogFragment, and undoes that wiring in unbind. The constructor looks
 * up each view by id, casts it, and routes clicks through debouncing listeners. It keeps the two
 * clickable views so their listeners can be cleared later.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class CacheDataMigrationResultDialogFragment_ViewBinding implements Unbinder {
  private CacheDataMigrationResultDialogFragment target;

  private View viewOK;

    private View deleteDataView;

  @UiThread
  public CacheDataMigrationResultDialogFragment_ViewBinding(CacheDataMigrationResultDialogFragment target,
      View source) {
    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ESNewIconView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks this id, and its message names both the field
    // and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
      // Kept so unbind can detach the listener after the target's own tvOk field has been nulled.
      viewOK = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
      view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onTvDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
      deleteDataView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheDataMigrationResultDialogFragment target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvDes = null;
    target.tvOk = null;
    target.viewLine = null;
    target.tvDelete = null;

      viewOK.setOnClickListener(null);
      viewOK = null;

      deleteDataView.setOnClickListener(null);
      deleteDataView = null;
  }
}
