/*
 * Looks up the three views of one grid cell by id and stores them in the holder's fields, throwing
 * if any is absent from the inflated layout; unbind clears them again and may run only once.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * @ClassName ThreadPostActivity$GridImageHolder_ViewBinding
 * 提问发布图片Grid的ViewHolder的View绑定
 */
public class ThreadPostActivity$GridImageHolder_ViewBinding implements Unbinder {
  private ThreadPostActivity.GridImageHolder target;

  @UiThread
  public ThreadPostActivity$GridImageHolder_ViewBinding(ThreadPostActivity.GridImageHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a cell layout without one of these ids fails when the holder is
    // created rather than when it is bound.
    target.ivSelectedImage = Utils.findRequiredViewAsType(source, R.id.iv_selected_image, "field 'ivSelectedImage'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlSelectMulti = Utils.findRequiredViewAsType(source, R.id.rl_select_multi, "field 'rlSelectMulti'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPostActivity.GridImageHolder target = this.target;
    // A second unbind fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectedImage = null;
    target.ivClose = null;
    target.rlSelectMulti = null;
  }
}
