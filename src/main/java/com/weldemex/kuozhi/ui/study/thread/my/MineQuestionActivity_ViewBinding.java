/*
 * Binds MineQuestionActivity's tabLayout field to the view with id tabLayout, and clears it again
 * in unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.flyco.tablayout.SegmentTabLayout;

public class MineQuestionActivity_ViewBinding implements Unbinder {
  private MineQuestionActivity target;

  @UiThread
  public MineQuestionActivity_ViewBinding(MineQuestionActivity target) {
    // This form searches the activity's whole decor view, so the layout must already be set when
    // it is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQuestionActivity_ViewBinding(MineQuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a SegmentTabLayout,
    // and names the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
