/*
 * Reads the task, project, remaining time and play mode from the intent extras, wires the
 * controls, then asks AudioDocumentPresenter for the document text and the course's lessons. The
 * presenter answers through onShowAudioDocument, onSaveLessonItems and play. A single
 * SimpleExoPlayer is built on the first play and reused, and a main-thread Handler reruns
 * mProgressUpdater every second to move the seek bar and the elapsed time. When playback ends in
 * list mode, nextAudioTask picks the following unlocked audio task and the activity relaunches
 * itself for it. onDestroy stops the updater and releases the player.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * An audio task: plays the task's audio and shows its document text (or a "no document" panel).
 * Controls: play/pause, back/forward 15 s, seek, speed, single/list play mode, document toggle and
 * the finish-task button.
 */
public class AudioDocumentActivity extends BaseActivity<AudioDocumentPresenter> implements AudioDocumentContract.View {

    /**
     * Cycled in array order by taps on tv_speed, starting at index 0 (1.0x) and wrapping from
     * 0.75x back to 1.0x.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};
    /**
     * Jump size for the back and forward buttons, in milliseconds.
     */
    private static final long STEP_MS = 15000;

    TextView tvAudioDocument;
    ScrollView svAudioDocument;
    RelativeLayout rlNoAudioDoc;
    ESNewIconView ivAudioSwitch;
    SeekBar sbControllerProgress;
    TextView tvStartTime;
    TextView tvEndTime;
    ESNewIconView ivPlayMode;
    ESNewIconView ivPlayBack;
    ESNewIconView ivPlayForward;
    ImageView ivPlay;
    TextView tvSpeed;
    RelativeLayout rlAudioControllerPanel;
    RelativeLayout rlAudioPanel;
    TextView ivBack;
    TextView tvTitle;
    TextView tvFinishTask;

    protected LessonItemBean mLessonItem;
    protected CourseTaskBean mCourseTask;
    protected CourseProject mCourseProject;
    /**
     * -1 when the extra is absent. Only 0 blocks playback in onCreate; any other value, negative
     * ones included, lets the audio play.
     */
    protected int mRemainTime = -1;
    protected SimpleExoPlayer mPlayer;
    protected String mAudioUrl;
    /**
     * When true, the end of playback moves on to the next audio task instead of stopping.
     */
    private boolean mListMode;
    private int mSpeedIndex;
    /**
     * Empty until the presenter delivers the lessons; while it is empty, nextAudioTask finds
     * nothing and playback simply stops.
     */
    private List<CourseItemBean> mLessonItems = new ArrayList<>();
    private TaskFinishHelper mTaskFinishHelper;
    /**
     * Bound to the main looper, so the progress updates touch the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms once play has posted it, and is removed only in onDestroy.
     * updateProgress does nothing while there is no player.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_document);
        ButterKnife.bind(this);
        // The launching intent must carry these extras. mCourseTask and mCourseProject are
        // dereferenced below without null checks.
        Bundle extras = getIntent().getExtras();
        mLessonItem = (LessonItemBean) extras.getSerializable("lesson_item");
        mCourseTask = (CourseTaskBean) extras.getSerializable("course_task");
        mCourseProject = (CourseProject) extras.getSerializable("course_project");
        mRemainTime = extras.getInt("remain_time", -1);
        mListMode = extras.getBoolean("list_mode");
        ivPlayMode.setText(mListMode ? "列表" : "单曲");

        tvTitle.setText(mCourseTask.title);
        ivBack.setOnClickListener(v -> finish());
        sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from updateProgress report fromUser
                // false. Progress is in milliseconds because the bar's max is set to the duration.
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // When the helper reports the task finished, the button switches to its finished look.
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setActionListener(new TaskFinishActionHelper() {
                    @Override
                    public void onFinishTask() {
                        setFinishButton(true);
                    }
                })
                .build(this);
        mTaskFinishHelper.onInvoke(this);
        tvFinishTask.setOnClickListener(v -> mTaskFinishHelper.finish());
        setFinishButton(mCourseTask.isFinished());

        mPresenter = new AudioDocumentPresenter(this, mCourseProject.id);
        // A member whose learning time is used up may read the document but not listen.
        boolean canPlay = mRemainTime != 0;
        if (!canPlay) {
            showToast(R.string.lesson_had_reached_hint);
        }
        // The document is requested in both cases; canPlay is passed so the presenter can decide
        // about the audio.
        mPresenter.onLoadAudioDocument(mCourseTask.id, canPlay);
        mPresenter.onLoadTasks();
    }

    private void setFinishButton(boolean finished) {
        // The text differs only for an unfinished task in a project whose enableFinish is not 1.
        // Otherwise the text is the same, and only the background separates finished from
        // unfinished.
        tvFinishTask.setText(finished ? "学过了" : (mCourseProject.enableFinish != 1 ? "完成条件" : "学过了"));
        tvFinishTask.setBackgroundResource(finished ? R.drawable.task_finish_button_bg : R.drawable.task_unfinish_button_bg);
    }

    /**
     * Dispatches the controller taps by view id.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            // The first tap builds the player through play, but only after the presenter has
            // supplied a URL. Before that the tap does nothing.
            if (mPlayer == null) {
                if (!TextUtils.isEmpty(mAudioUrl)) {
                    play(mAudioUrl);
                }
            } else if (mPlayer.isPlaying()) {
                mPlayer.pause();
                ivPlay.setImageResource(R.drawable.icon_audio_play);
            } else {
                mPlayer.play();
                ivPlay.setImageResource(R.drawable.icon_audio_pause);
            }
        } else if (id == R.id.iv_play_back) {
            if (mPlayer != null) {
                // Clamped at zero: at 10 s, a step back gives 0 instead of -5000.
                mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() - STEP_MS));
            }
        } else if (id == R.id.iv_play_forward) {
            if (mPlayer != null) {
                mPlayer.seekTo(mPlayer.getCurrentPosition() + STEP_MS);
            }
        } else if (id == R.id.tv_speed) {
            // Example: at index 4 (0.75x), (4 + 1) % 5 = 0 selects 1.0x again. %s prints the float
            // as it is, so the labels read "1.0X", "1.25X" and so on.
            mSpeedIndex = (mSpeedIndex + 1) % SPEEDS.length;
            tvSpeed.setText(String.format(Locale.US, "%sX", SPEEDS[mSpeedIndex]));
            if (mPlayer != null) {
                mPlayer.setPlaybackParameters(new PlaybackParameters(SPEEDS[mSpeedIndex]));
            }
        } else if (id == R.id.iv_play_mode) {
            mListMode = !mListMode;
            ivPlayMode.setText(mListMode ? "列表" : "单曲");
        } else if (id == R.id.iv_audio_switch) {
            // showDoc is true when the audio panel is visible, so a tap hides it and the document
            // behind it shows; the next tap brings the panel back.
            boolean showDoc = rlAudioPanel.getVisibility() == View.VISIBLE;
            rlAudioPanel.setVisibility(showDoc ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onShowAudioDocument(boolean hasAudioDoc, String text) {
        // The text is shown only when the flag is set and the text is non-empty; otherwise the
        // no-document panel shows. The text is rendered as HTML.
        if (hasAudioDoc && !TextUtils.isEmpty(text)) {
            svAudioDocument.setVisibility(View.VISIBLE);
            rlNoAudioDoc.setVisibility(View.GONE);
            tvAudioDocument.setText(Html.fromHtml(text));
        } else {
            svAudioDocument.setVisibility(View.GONE);
            rlNoAudioDoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveLessonItems(List<CourseItemBean> courseItemBeans) {
        // A null list becomes an empty one, so nextAudioTask can always walk it.
        mLessonItems = courseItemBeans == null ? new ArrayList<>() : courseItemBeans;
    }

    /**
     * Hands the audio to the player (the school's media URL) and starts it.
     */
    @Override
    public void play(String url) {
        // The URL is stored even when empty, so a later tap on the play button sees there is
        // nothing to play; an empty URL returns before the player is touched.
        mAudioUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player and its listener are created once; later calls only swap the media item.
        if (mPlayer == null) {
            mPlayer = new SimpleExoPlayer.Builder(this).build();
            mPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) {
                        // Math.max guards the case where getDuration reports an unknown, negative
                        // time; the bar's max is the duration in milliseconds.
                        sbControllerProgress.setMax((int) Math.max(0, mPlayer.getDuration()));
                        tvEndTime.setText(formatTime(mPlayer.getDuration()));
                    } else if (state == Player.STATE_ENDED) {
                        // In single mode, or when no later audio task exists, the screen stays and
                        // only the play icon is restored.
                        CourseTaskBean next = mListMode ? nextAudioTask() : null;
                        if (next == null) {
                            ivPlay.setImageResource(R.drawable.icon_audio_play);
                        } else {
                            // List mode goes on with the course's next audio task, in this
                            // screen's place and still in list mode.
                            startActivity(new Intent(getIntent()).putExtra("course_task", next).putExtra("list_mode", true)
                                    .putExtra("remain_time", next.remainTime != null ? Integer.parseInt(next.remainTime) : -1));
                            finish();
                        }
                    }
                }
            });
        }
        mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        mPlayer.prepare();
        mPlayer.play();
        ivPlay.setImageResource(R.drawable.icon_audio_pause);
        // Starts the once-a-second progress loop.
        mHandler.post(mProgressUpdater);
    }

    /**
     * The first unlocked audio task after this one in the course's lessons, or null.
     */
    private CourseTaskBean nextAudioTask() {
        // The flag lives in a one-element array because a lambda may only capture effectively
        // final locals. It turns true when the current task's id is met, and from then on the
        // early return keeps it true, so only tasks tested after the current one can match.
        boolean[] passed = {false};
        return CourseProjectActivity.findTask(mLessonItems, task -> {
            if (passed[0]) {
                return "audio".equals(task.type) && !task.lock;
            }
            passed[0] = task.id == mCourseTask.id;
            return false;
        });
    }

    /**
     * The source handed to the player, or null before play.
     */
    public String getPlayingUrl() {
        // Each step of the chain can be null before the first play, so each one is checked.
        if (mPlayer == null || mPlayer.getCurrentMediaItem() == null || mPlayer.getCurrentMediaItem().playbackProperties == null) {
            return null;
        }
        return mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        // The position is cast to int milliseconds, which matches the seek bar's max set in
        // onPlaybackStateChanged.
        sbControllerProgress.setProgress((int) mPlayer.getCurrentPosition());
        tvStartTime.setText(formatTime(mPlayer.getCurrentPosition()));
    }

    private static String formatTime(long ms) {
        // Example: 125000 ms gives 125 s, which prints as "02:05". Minutes are not folded into
        // hours, so 3700 s prints as "61:40", and negative input prints as "00:00".
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        // The updater is removed before the player is released, so no queued run reaches a
        // released player.
        mHandler.removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
