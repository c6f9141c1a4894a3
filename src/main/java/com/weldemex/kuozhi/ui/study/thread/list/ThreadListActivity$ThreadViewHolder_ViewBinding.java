/*
 * Fills a thread row holder's five views (avatar, author, content, post time and reply count) from
 * the row view, and nulls all five on unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadListActivity$ThreadViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.ThreadViewHolder target;

  @UiThread
  public ThreadListActivity$ThreadViewHolder_ViewBinding(ThreadListActivity.ThreadViewHolder target,
      View source) {
    this.target = target;

    // All five lookups are optional, so a row layout may omit any of these ids; a missing view
    // leaves its field null, and holder code must check for that.
    target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", ImageView.class);
    target.tvAuthor = Utils.findOptionalViewAsType(source, R.id.tv_thread_author, "field 'tvAuthor'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_thread_content, "field 'tvContent'", TextView.class);
    // tvPostTime reads the view whose id is tv_thread_create_time, so the field name and the id
    // differ.
    target.tvPostTime = Utils.findOptionalViewAsType(source, R.id.tv_thread_create_time, "field 'tvPostTime'", TextView.class);
    target.tvReplaySum = Utils.findOptionalViewAsType(source, R.id.tv_replay_sum, "field 'tvReplaySum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadListActivity.ThreadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind stops at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.rivAvatar = null;
    target.tvAuthor = null;
    target.tvContent = null;
    target.tvPostTime = null;
    target.tvReplaySum = null;
  }
}
