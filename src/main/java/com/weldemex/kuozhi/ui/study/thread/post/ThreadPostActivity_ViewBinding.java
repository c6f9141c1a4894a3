/*
 * Wires the post screen's views into the activity's fields by id and clears them on unbind. Every
 * lookup is optional, so a field stays null when the layout lacks that id, and the activity must
 * check before using it. A view found under an id but of another type still fails the cast. unbind
 * reverses the assignments field by field and refuses to run a second time.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

/**
 * @ClassName ThreadPostActivity_ViewBinding
 * 提问发布界面的View绑定
 */
public class ThreadPostActivity_ViewBinding implements Unbinder {
  private ThreadPostActivity target;

  @UiThread
  public ThreadPostActivity_ViewBinding(ThreadPostActivity target) {
    // Without an explicit view, the lookups search the whole window through its decor view, which
    // holds the screen's views only after the activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadPostActivity_ViewBinding(ThreadPostActivity target, View source) {
    this.target = target;

    // The root is cast as RelativeLayout despite its ll prefix, so the layout's element with this
    // id must be a RelativeLayout.
    target.llRootLayout = Utils.findOptionalViewAsType(source, R.id.ll_thread_post_root, "field 'llRootLayout'", RelativeLayout.class);
    target.rvWantThreadPost = Utils.findOptionalViewAsType(source, R.id.rv_want_thread_post, "field 'rvWantThreadPost'", RecyclerView.class);
    target.xrefreshview = Utils.findOptionalViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);

    target.rlAudioPanel = Utils.findOptionalViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);

    // The three toolbar icons use the app's ESNewIconView type.
    target.ivCamera = Utils.findOptionalViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ESNewIconView.class);
    target.ivAudio = Utils.findOptionalViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ESNewIconView.class);
    target.ivImageSelector = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'ivImageSelector'", ESNewIconView.class);

    target.tvWant = Utils.findOptionalViewAsType(source, R.id.tv_wanted, "field 'tvWant'", TextView.class);
    target.etContent = Utils.findOptionalViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);

    // Audio recording views: the record button, the animation container and its image, the hint
    // text and the attached-audio layout.
    target.ivAudioRecord = Utils.findOptionalViewAsType(source, R.id.iv_audio_record, "field 'ivAudioRecord'", ImageView.class);
    target.llRecordAudioAnimContainer = Utils.findOptionalViewAsType(source, R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
    target.ivRecordAudioAnim = Utils.findOptionalViewAsType(source, R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
    target.tvRecordAudioHint = Utils.findOptionalViewAsType(source, R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
    target.llAudioLayout = Utils.findOptionalViewAsType(source, R.id.ll_record_audio_attachment, "field 'llAudioLayout'", LinearLayout.class);

    // The image grid RecyclerView is read from the id tv_multi_attachment; renaming that id in the
    // layout means changing it here too.
    target.rvSelectorGrid = Utils.findOptionalViewAsType(source, R.id.tv_multi_attachment, "field 'rvSelectorGrid'", RecyclerView.class);

    // The video attachment container is bound as a RelativeLayout; the lines after it bind its
    // cover, play button, duration, remove and re-record controls.
    target.flVideoAttachment = Utils.findOptionalViewAsType(source, R.id.fl_video_attachment, "field 'flVideoAttachment'", RelativeLayout.class);
    target.ivVideoCover = Utils.findOptionalViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlayButton = Utils.findOptionalViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.tvVideoDuration = Utils.findOptionalViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.ivRemoveVideo = Utils.findOptionalViewAsType(source, R.id.iv_remove_video, "field 'ivRemoveVideo'", ImageView.class);
    target.tvRecordVideoAgain = Utils.findOptionalViewAsType(source, R.id.tv_record_video_again, "field 'tvRecordVideoAgain'", TextView.class);
    target.rlThreadPostScroll2Top = Utils.findOptionalViewAsType(source, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPostScroll2Top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPostActivity target = this.target;
    // Guards against a second unbind, after which the target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled, so the activity holds no view references after
    // unbind; a newly bound field needs a matching line here.
    target.llRootLayout = null;
    target.rvWantThreadPost = null;
    target.xrefreshview = null;
    target.rlAudioPanel = null;
    target.ivCamera = null;
    target.ivAudio = null;
    target.ivImageSelector = null;
    target.tvWant = null;
    target.etContent = null;
    target.ivAudioRecord = null;
    target.llRecordAudioAnimContainer = null;
    target.ivRecordAudioAnim = null;
    target.tvRecordAudioHint = null;
    target.llAudioLayout = null;
    target.rvSelectorGrid = null;
    target.flVideoAttachment = null;
    target.ivVideoCover = null;
    target.ivPlayButton = null;
    target.tvVideoDuration = null;
    target.ivRemoveVideo = null;
    target.tvRecordVideoAgain = null;
    target.rlThreadPostScroll2Top = null;
  }
}
