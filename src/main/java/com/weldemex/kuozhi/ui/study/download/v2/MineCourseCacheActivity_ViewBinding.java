/*
 * Wires the activity's RecyclerView field from a view tree and clears it again. The one-argument
 * constructor searches the activity window's decor view, so the layout must be set first.
 * Construct on the UI thread, and call unbind only once.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * Binds the course list of MineCourseCacheActivity.
 */
public class MineCourseCacheActivity_ViewBinding implements Unbinder {
  private MineCourseCacheActivity target;

  @UiThread
  public MineCourseCacheActivity_ViewBinding(MineCourseCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCourseCacheActivity_ViewBinding(MineCourseCacheActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCourseCacheActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
