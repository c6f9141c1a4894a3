/*
 * Binds the header and content views shared by every thread post row using optional lookups, so a
 * row layout that lacks one of them still binds and leaves that field null instead of throwing.
 * unbind() nulls the same four fields and marks the binding cleared.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 基础布局
 */
public class ThreadDetailActivity$ThreadPostViewHolder_ViewBinding implements Unbinder {
  private ThreadDetailActivity.ThreadPostViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, but still fails if the view found
    // is not of the given type.
    target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.tvThreadPostContent = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_content, "field 'tvThreadPostContent'", TextView.class);
  }

  /**
   * Subclass bindings override this and must end by calling it, as the video binding does after
   * nulling its own fields.
   */
  @CallSuper
  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.tvThreadPostContent = null;
  }
}
