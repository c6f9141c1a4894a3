/*
 * Wires five views of a GroupListActivity into its fields: the list, the side bar, the side-bar
 * letter hint, and the empty and loading frames. unbind sets them back to null. Each lookup is
 * required, so a layout missing any of these ids fails in the constructor rather than at first
 * use.
 */
package com.weldemex.kuozhi.ui.message.imList;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.SideBar;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // The decor view covers the whole window, so this constructor only works after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.group_listview, "field 'mListView'", ListView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.group_list_sidebar, "field 'mSidebar'", SideBar.class);
    target.mCharTextView = Utils.findRequiredViewAsType(source, R.id.sidebar_char_hint, "field 'mCharTextView'", TextView.class);
    target.mEmptyNotice = Utils.findRequiredViewAsType(source, R.id.empty_discussion_group, "field 'mEmptyNotice'", FrameLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.discussion_group_loading, "field 'mLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind reaches this check
    // and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSidebar = null;
    target.mCharTextView = null;
    target.mEmptyNotice = null;
    target.mLoading = null;
  }
}
