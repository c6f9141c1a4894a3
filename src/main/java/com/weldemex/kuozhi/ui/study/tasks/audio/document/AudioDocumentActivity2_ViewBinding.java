/*
 * Binds the views of AudioDocumentActivity2's layout to its fields and sends clicks on six of them
 * to its onClick method, under ButterKnife's Unbinder contract. The constructor finds each view by
 * id under a root view, casts it to the field's type and stores it on the activity. Views that
 * also get a click listener are kept in this binding's own fields, so their listeners can be
 * removed later. unbind undoes both steps and works once per binding; a second call throws.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class AudioDocumentActivity2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private AudioDocumentActivity2 target;

  /**
   * The six clickable views, held here apart from the activity's fields so unbind can still reach
   * them to clear their listeners after those fields are nulled.
   */
  private View ivAudioSwitchView;
  private View ivPlayModeView;
  private View ivPlayBackView;
  private View ivPlayForwardView;
  private View ivPlayView;
  private View tvSpeedView;

  @UiThread
  public AudioDocumentActivity2_ViewBinding(AudioDocumentActivity2 target) {
    // Uses the window's decor view as the lookup root, so every id below must already be in the
    // activity's view tree, which means setContentView has to run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDocumentActivity2_ViewBinding(final AudioDocumentActivity2 target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is found once, cast for the
    // field, kept for unbind, then given the listener.
    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view is not of
    // the requested type, so a layout mismatch shows up at bind time rather than as a later null.
    target.tvAudioDocument = Utils.findRequiredViewAsType(source, R.id.tv_audio_document, "field 'tvAudioDocument'", TextView.class);
    target.svAudioDocument = Utils.findRequiredViewAsType(source, R.id.sv_audio_document, "field 'svAudioDocument'", ScrollView.class);
    target.rlNoAudioDoc = Utils.findRequiredViewAsType(source, R.id.rl_no_audio_doc, "field 'rlNoAudioDoc'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_audio_switch, "field 'ivAudioSwitch' and method 'onClick'");
    target.ivAudioSwitch = Utils.castView(view, R.id.iv_audio_switch, "field 'ivAudioSwitch'", ESNewIconView.class);
    ivAudioSwitchView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap reaches onClick once; the clicked view is passed so onClick
    // can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sbControllerProgress = Utils.findRequiredViewAsType(source, R.id.sb_controller_progress, "field 'sbControllerProgress'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'ivPlayMode' and method 'onClick'");
    target.ivPlayMode = Utils.castView(view, R.id.iv_play_mode, "field 'ivPlayMode'", ESNewIconView.class);
    ivPlayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'ivPlayBack' and method 'onClick'");
    target.ivPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'ivPlayBack'", ESNewIconView.class);
    ivPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_forward, "field 'ivPlayForward' and method 'onClick'");
    target.ivPlayForward = Utils.castView(view, R.id.iv_play_forward, "field 'ivPlayForward'", ESNewIconView.class);
    ivPlayForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    // ivPlay is cast to a plain ImageView, while the other control icons are cast to
    // ESNewIconView.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'onClick'");
    target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views from here on get fields only and no listener, so unbind has no listener to detach for
    // them.
    target.rlAudioControllerPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_controller_panel, "field 'rlAudioControllerPanel'", RelativeLayout.class);
    target.rlAudioPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);
    // ivBack is cast to TextView, so the layout's view with this id must be a TextView or a
    // subclass.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinishTask = Utils.findRequiredViewAsType(source, R.id.tv_finish_task, "field 'tvFinishTask'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and clears the target first, so any later unbind call hits the null check and throws.
    AudioDocumentActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity no longer holds these views; this
    // list must stay in step with the constructor's.
    target.tvAudioDocument = null;
    target.svAudioDocument = null;
    target.rlNoAudioDoc = null;
    target.ivAudioSwitch = null;
    target.sbControllerProgress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivPlayMode = null;
    target.ivPlayBack = null;
    target.ivPlayForward = null;
    target.ivPlay = null;
    target.tvSpeed = null;
    target.rlAudioControllerPanel = null;
    target.rlAudioPanel = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvFinishTask = null;

    // Removing each listener stops these views from calling back into the activity, and then the
    // binding drops its own references.
    ivAudioSwitchView.setOnClickListener(null);
    ivAudioSwitchView = null;
    ivPlayModeView.setOnClickListener(null);
    ivPlayModeView = null;
    ivPlayBackView.setOnClickListener(null);
    ivPlayBackView = null;
    ivPlayForwardView.setOnClickListener(null);
    ivPlayForwardView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvSpeedView.setOnClickListener(null);
    tvSpeedView = null;
  }
}
