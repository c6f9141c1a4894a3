/*
 * Connects the thread detail screen's post list, pull-to-refresh container, message input and
 * audio-recording hint views to the activity's fields, and releases them on unbind(). The
 * one-argument constructor searches the whole window through the decor view, so it only works once
 * the activity's content view is set. The two-argument form lets a caller pass another root. Every
 * lookup is required, so a missing id or a wrong view type throws while binding.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.thread.detail.widget.ThreadPostInputView;

public class ThreadDetailActivity_ViewBinding implements Unbinder {
  private ThreadDetailActivity target;

  @UiThread
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target, View source) {
    this.target = target;

    // Required lookup: throws an IllegalStateException naming the field if the id is absent from
    // source.
    target.rvThreadPostList = Utils.findRequiredViewAsType(source, R.id.rv_thread_post_list, "field 'rvThreadPostList'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.message_input_view, "field 'inputView'", ThreadPostInputView.class);
    target.llRecordAudioAnimContainer = Utils.findRequiredViewAsType(source, R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
    target.ivRecordAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
    target.tvRecordAudioHint = Utils.findRequiredViewAsType(source, R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind() hits the check above and throws.
    this.target = null;

    target.rvThreadPostList = null;
    target.xRefreshView = null;
    target.inputView = null;
    target.llRecordAudioAnimContainer = null;
    target.ivRecordAudioAnim = null;
    target.tvRecordAudioHint = null;
  }
}
