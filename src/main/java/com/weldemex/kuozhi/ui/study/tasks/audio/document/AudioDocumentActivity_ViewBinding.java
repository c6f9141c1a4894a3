/*
 * Binds AudioDocumentActivity's views to its fields and sends clicks on six of them to its onClick
 * method, using the same ids, types and steps as the binding for AudioDocumentActivity2.
 * Construction looks up each view under a root view, casts it and assigns it to the activity. The
 * clickable views are also kept here, so that unbind can detach their listeners after nulling the
 * activity's fields. unbind may run once; after that the target is null and a further call throws.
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

public class AudioDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; its nulling in unbind is the guard against a second unbind.
   */
  private AudioDocumentActivity target;

  /**
   * Own references to the views that receive listeners, needed because unbind clears the
   * activity's fields before detaching them.
   */
  private View ivAudioSwitchView;
  private View ivPlayModeView;
  private View ivPlayBackView;
  private View ivPlayForwardView;
  private View ivPlayView;
  private View tvSpeedView;

  @UiThread
  public AudioDocumentActivity_ViewBinding(AudioDocumentActivity target) {
    // Looks up ids under the activity window's decor view, so this must run after the content view
    // is set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDocumentActivity_ViewBinding(final AudioDocumentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with this field description if the id is absent or of another
    // type, so a renamed or retyped layout view fails here at once.
    target.tvAudioDocument = Utils.findRequiredViewAsType(source, R.id.tv_audio_document, "field 'tvAudioDocument'", TextView.class);
    target.svAudioDocument = Utils.findRequiredViewAsType(source, R.id.sv_audio_document, "field 'svAudioDocument'", ScrollView.class);
    target.rlNoAudioDoc = Utils.findRequiredViewAsType(source, R.id.rl_no_audio_doc, "field 'rlNoAudioDoc'", RelativeLayout.class);
    // The description names both the field and onClick, so an error says which binding needed the
    // missing view.
    view = Utils.findRequiredView(source, R.id.iv_audio_switch, "field 'ivAudioSwitch' and method 'onClick'");
    target.ivAudioSwitch = Utils.castView(view, R.id.iv_audio_switch, "field 'ivAudioSwitch'", ESNewIconView.class);
    ivAudioSwitchView = view;
    // Each debounced listener forwards the clicked view to onClick, where the activity tells the
    // six buttons apart by id; a quick repeat click while one is pending is dropped.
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
    // Unlike the other playback icons, ivPlay only needs to be an ImageView.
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
    // These five views are plain fields with no listener, so they have no counterpart in unbind's
    // listener cleanup.
    target.rlAudioControllerPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_controller_panel, "field 'rlAudioControllerPanel'", RelativeLayout.class);
    target.rlAudioPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);
    // Cast to TextView even though the name suggests an image, so the layout must use a TextView
    // here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinishTask = Utils.findRequiredViewAsType(source, R.id.tv_finish_task, "field 'tvFinishTask'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before any other work, so a repeated call fails on the null
    // check instead of half-clearing state.
    AudioDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here; a field added there without a
    // matching line here keeps its view after unbind.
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

    // Detaching each listener means a later click cannot reach the activity; the view references
    // are then dropped too.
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
