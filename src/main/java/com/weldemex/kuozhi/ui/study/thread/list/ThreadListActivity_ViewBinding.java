/*
 * Connects ThreadListActivity's search bar, thread list, refresh container, history panel and
 * loading layout to its view fields, and routes five click targets to handler methods on the
 * activity. Each view is looked up under one source root, and the five clickable views are also
 * kept in fields so that unbind can detach their listeners. Unbind must follow binding and can run
 * only once: it nulls every view field on the activity, then removes each stored listener.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class ThreadListActivity_ViewBinding implements Unbinder {
  private ThreadListActivity target;

  /**
   * These hold the clickable views between binding and unbind, so the listeners set in the
   * constructor can be removed later.
   */
  private View postThreadClickView;
  private View clearHistoryClickView;
  private View searchCancelClickView;
  private View textClearClickView;
  private View searchResultBackClickView;

  @UiThread
  public ThreadListActivity_ViewBinding(ThreadListActivity target) {
    // The window's decor view is the root here, so the content view must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadListActivity_ViewBinding(final ThreadListActivity target, View source) {
    this.target = target;

    // Every lookup in this constructor is required: a missing id or a view of another type throws
    // an IllegalStateException that names the field.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.etSearchThread = Utils.findRequiredViewAsType(source, R.id.et_search_thread, "field 'etSearchThread'", AutoCompleteTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_post_thread, "field 'llPostThreadBtn' and method 'onPostClick'");
    // The view is found first and then cast, because the same view also gets a click listener; the
    // description names both the field and the handler.
    target.llPostThreadBtn = Utils.castView(view, R.id.ll_post_thread, "field 'llPostThreadBtn'", LinearLayout.class);
    postThreadClickView = view;
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // re-enabled on the main thread, so a fast double tap calls onPostClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPostClick(clickedView);
      }
    });
    target.rvThreadList = Utils.findRequiredViewAsType(source, R.id.rv_thread_list, "field 'rvThreadList'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    // The clear-history label fills tvClearHistory and also forwards its clicks to
    // onClearSearchHistory.
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'tvClearHistory' and method 'onClearSearchHistory'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_history_clear, "field 'tvClearHistory'", TextView.class);
    clearHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearSearchHistory(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onSearchCancelClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    searchCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchCancelClick(clickedView);
      }
    });
    target.rlSearchEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_edit_layout, "field 'rlSearchEditLayout'", RelativeLayout.class);
    // The clear icon sits inside the search edit layout and sends its clicks to onTextClearClick.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onTextClearClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    textClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTextClearClick(clickedView);
      }
    });
    target.tvSearchHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_search_history_text, "field 'tvSearchHistoryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_result_back, "field 'ivSearchResultBack' and method 'onSearchResultBack'");
    // The cast here expects an ESNewIconView, so a layout that declares another class at
    // iv_search_result_back fails to bind.
    target.ivSearchResultBack = Utils.castView(view, R.id.iv_search_result_back, "field 'ivSearchResultBack'", ESNewIconView.class);
    searchResultBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchResultBack(clickedView);
      }
    });
    // This is the last lookup. Since all of them are required, every view field is non-null once
    // the constructor returns.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ESContentLoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above; otherwise it would
    // reach the already-nulled click views below.
    this.target = null;

    target.rlSearch = null;
    target.etSearchThread = null;
    target.llPostThreadBtn = null;
    target.rvThreadList = null;
    target.xRefreshView = null;
    target.llHistory = null;
    target.rvHistory = null;
    target.tvClearHistory = null;
    target.tvSearchCancel = null;
    target.rlSearchEditLayout = null;
    target.ivClear = null;
    target.tvSearchHistoryText = null;
    target.ivSearchResultBack = null;
    target.loading = null;

    // Each listener is removed before its view reference is dropped, so no click can reach the
    // activity's handlers after unbind.
    postThreadClickView.setOnClickListener(null);
    postThreadClickView = null;
    clearHistoryClickView.setOnClickListener(null);
    clearHistoryClickView = null;
    searchCancelClickView.setOnClickListener(null);
    searchCancelClickView = null;
    textClearClickView.setOnClickListener(null);
    textClearClickView = null;
    searchResultBackClickView.setOnClickListener(null);
    searchResultBackClickView = null;
  }
}
