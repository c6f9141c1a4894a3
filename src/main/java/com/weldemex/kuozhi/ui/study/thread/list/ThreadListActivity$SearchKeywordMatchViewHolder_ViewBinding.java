/*
 * Binds the keyword TextView of a search-match row holder from the row view, and nulls that field
 * again on unbind; each binding can be unbound only once.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.SearchKeywordMatchViewHolder target;

  @UiThread
  public ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding(
      ThreadListActivity.SearchKeywordMatchViewHolder target, View source) {
    this.target = target;

    // This is a required lookup, so ButterKnife throws if tv_keyword is absent from the row or is
    // not a TextView.
    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadListActivity.SearchKeywordMatchViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeyword = null;
  }
}
