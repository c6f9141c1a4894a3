/*
 * Looks up the fragment's RecyclerView and SwipeRefreshLayout in the given view, stores them in
 * its fields, and clears them on unbind. Both views are required, so a layout lacking either id
 * fails at construction. Call unbind once only.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * Binds the cache list and its pull-to-refresh layout of MineCacheFragment.
 */
public class MineCacheFragment_ViewBinding implements Unbinder {
  private MineCacheFragment target;

  @UiThread
  public MineCacheFragment_ViewBinding(MineCacheFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCacheFragment target = this.target;
    // A repeated unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
