/*
 * Binds and releases the views of a video post row for ButterKnife. The constructor first lets the
 * base binding look up the shared header views optionally. It then looks the header up again,
 * together with the video container, play button and video layout, as required views, so a video
 * layout missing any of them fails at bind time. unbind() clears this class's fields before
 * delegating to the base unbind, and may be called only once per binding.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostVideoViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostVideoViewHolder target,
      View source) {
    // Must run first: the base constructor stores its own target and optionally binds the content
    // text view, which this class never looks up itself.
    super(target, source);
    this.target = target;

    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'flVideoContainer'", FrameLayout.class);
    target.ivPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostVideoViewHolder target = this.target;
    // A second unbind() throws here, before the base class is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.flVideoContainer = null;
    target.ivPlayButton = null;
    target.rlVideo = null;

    super.unbind();
  }
}
