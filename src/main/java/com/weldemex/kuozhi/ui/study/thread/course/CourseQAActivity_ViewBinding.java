/*
 * Looks up four views of a CourseQAActivity layout by id and stores them in the activity's fields:
 * the empty-state view, the list, the topic editor text and the refresh layout. unbind() later
 * clears those fields.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CourseQAActivity_ViewBinding implements Unbinder {
  private CourseQAActivity target;

  @UiThread
  public CourseQAActivity_ViewBinding(CourseQAActivity target) {
    // With no source view given, lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseQAActivity_ViewBinding(CourseQAActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails here rather than leaving a null field, and the
    // quoted text names the field in that failure.
    target.mEmpty = Utils.findRequiredView(source, R.id.ll_discuss_empty, "field 'mEmpty'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mContent'", RecyclerView.class);
    target.mEditTopic = Utils.findRequiredViewAsType(source, R.id.tv_edit_topic, "field 'mEditTopic'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseQAActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mContent = null;
    target.mEditTopic = null;
    target.mRefresh = null;
  }
}
