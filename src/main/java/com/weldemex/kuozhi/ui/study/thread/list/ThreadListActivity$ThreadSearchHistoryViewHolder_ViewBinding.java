/*
 * Links a search-history row holder to its name label and delete icon, then nulls both fields on
 * unbind so the holder stops referencing the row's views.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.ThreadSearchHistoryViewHolder target;

  @UiThread
  public ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding(
      ThreadListActivity.ThreadSearchHistoryViewHolder target, View source) {
    this.target = target;

    // These lookups are optional, so a layout without tv_history_item_name or iv_delete leaves
    // that field null instead of failing; holder code must allow for null.
    target.tvHistoryItemName = Utils.findOptionalViewAsType(source, R.id.tv_history_item_name, "field 'tvHistoryItemName'", TextView.class);
    target.ivDelete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ESNewIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadListActivity.ThreadSearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.tvHistoryItemName = null;
    target.ivDelete = null;
  }
}
