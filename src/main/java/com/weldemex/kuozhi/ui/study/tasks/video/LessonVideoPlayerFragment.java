/*
 * Reads its setup from fragment arguments. Once the view exists, it builds the finish helper,
 * labels the mode and starts playback. startPlay resolves one URL, builds an ExoPlayer that reads
 * through a cache-backed data source, and queues the head clip and main item. loadSubtitle then
 * downloads a subtitle file, shifts it and swaps it in without losing the playback position.
 * mPlayer is the shared state: it is null when no URL resolved or after onDestroyView, and every
 * method that uses it checks that first.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.widget.dialog.BottomMenuDialog;
import com.weldemex.videoplayer.util.VideoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plays a video task. source -1 plays the downloaded copy, 0 (Wi-Fi) and 1 (mobile network)
 * stream the school's media URL through the 100 MB VideoCache; audio mode streams the task's audio
 * instead. The head clip (headUrl) plays first and the subtitles (SRT) are shifted by its length.
 * For members the "finish" button of the screen calls doFinish.
 */
public class LessonVideoPlayerFragment extends Fragment implements CourseProjectActivity.TaskFinishListener {

    /**
     * Values of the source argument; SOURCE_WIFI and SOURCE_MOBILE both stream, and only the mode
     * label tells them apart.
     */
    public static final int SOURCE_LOCAL = -1;
    public static final int SOURCE_WIFI = 0;
    public static final int SOURCE_MOBILE = 1;

    private CourseTaskBean mCourseTask;
    private LessonItemBean mLessonItem;
    private CourseProject mCourseProject;
    private boolean mIsJoin;
    private int mSource;
    private boolean mAudioMode;

    private SimpleExoPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private TextView tvSubtitle;
    private TextView tvMode;
    private TextView tvSpeed;
    private TaskFinishHelper mTaskFinishHelper;
    private Subscription mSubtitleSubscription;
    /**
     * The main item's URL from resolveUrl, kept so buildItems can rebuild the item list when the
     * subtitle arrives.
     */
    private String mPlayUrl;

    public static LessonVideoPlayerFragment newInstance(CourseTaskBean courseTask, LessonItemBean lessonItem, CourseProject courseProject,
                                                        boolean isJoin, int source, boolean audioMode) {
        LessonVideoPlayerFragment fragment = new LessonVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_task", courseTask);
        args.putSerializable("lesson_item", lessonItem);
        args.putSerializable("course_project", courseProject);
        args.putBoolean("is_join", isJoin);
        args.putInt("source", source);
        args.putBoolean("audio_mode", audioMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        mCourseTask = (CourseTaskBean) args.getSerializable("course_task");
        mLessonItem = (LessonItemBean) args.getSerializable("lesson_item");
        mCourseProject = (CourseProject) args.getSerializable("course_project");
        mIsJoin = args.getBoolean("is_join");
        mSource = args.getInt("source");
        mAudioMode = args.getBoolean("audio_mode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_video_player, container, false);
        mSurfaceView = view.findViewById(R.id.sv_video);
        tvSubtitle = view.findViewById(R.id.tv_video_subtitle);
        tvMode = view.findViewById(R.id.tv_video_mode);
        tvSpeed = view.findViewById(R.id.tv_video_speed);
        tvSpeed.setOnClickListener(v -> showSpeedMenu());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The finish helper exists only for a joined user with a course and an AppCompatActivity
        // host; otherwise doFinish does nothing.
        if (mIsJoin && mCourseProject != null && getActivity() instanceof AppCompatActivity) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper())
                    .build(getActivity());
            mTaskFinishHelper.onInvoke((AppCompatActivity) getActivity());
        }
        // Audio mode takes precedence over the source label; Wi-Fi streaming shows no label.
        tvMode.setText(mAudioMode ? "音频模式" : (mSource == SOURCE_LOCAL ? "本地播放" : (mSource == SOURCE_MOBILE ? "移动网络播放" : "")));
        startPlay();
    }

    private void startPlay() {
        mPlayUrl = resolveUrl();
        // No URL, e.g. no downloaded copy for SOURCE_LOCAL, leaves mPlayer null and shows the
        // failure text in place of the mode label.
        if (TextUtils.isEmpty(mPlayUrl)) {
            tvMode.setText(R.string.request_failed);
            return;
        }
        // Every item, head clip included, is read through VideoCache; FLAG_IGNORE_CACHE_ON_ERROR
        // makes reads bypass the cache after a cache error instead of failing playback.
        CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory()
                .setCache(VideoCache.getInstance(requireContext()))
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(requireContext()))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        mPlayer = new SimpleExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheFactory))
                .build();
        mPlayer.setVideoSurfaceView(mSurfaceView);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                // All current cues are joined into one text; an empty cue list clears the subtitle
                // view.
                StringBuilder text = new StringBuilder();
                for (Cue cue : cues) {
                    if (cue.text != null) {
                        text.append(cue.text);
                    }
                }
                tvSubtitle.setText(text);
            }
        });
        // Starts without a subtitle so playback need not wait for the download; loadSubtitle
        // replaces the items later.
        mPlayer.setMediaItems(buildItems(null));
        mPlayer.prepare();
        mPlayer.play();
        loadSubtitle();
    }

    /**
     * The downloaded copy, the task's audio, or its video stream.
     */
    private String resolveUrl() {
        // For SOURCE_LOCAL only the download cache is consulted; a task with no cached lesson
        // gives null.
        if (mSource == SOURCE_LOCAL) {
            LessonItemBean cached = new LessonDownloadServiceImpl().getLessonCache(mCourseTask.id);
            return cached != null ? cached.mediaUri : null;
        }
        // Audio mode falls back to the video's mediaUri when audioUri is empty.
        return mAudioMode && !TextUtils.isEmpty(mLessonItem.audioUri) ? mLessonItem.audioUri : mLessonItem.mediaUri;
    }

    private List<MediaItem> buildItems(@Nullable File subtitle) {
        List<MediaItem> items = new ArrayList<>();
        // The head clip is queued first only for streamed video, and the main item is always last,
        // which getPlayingUrl relies on. E.g. streamed video with a headUrl gives [head, main];
        // audio or local play gives [main].
        if (!mAudioMode && mSource != SOURCE_LOCAL && !TextUtils.isEmpty(mLessonItem.headUrl)) {
            items.add(MediaItem.fromUri(mLessonItem.headUrl));
        }
        MediaItem.Builder main = new MediaItem.Builder().setUri(Uri.parse(mPlayUrl));
        if (subtitle != null) {
            // The subtitle is attached to the main item only, as SubRip tagged "zh", so it shows
            // only while that item plays.
            main.setSubtitles(Collections.singletonList(
                    new MediaItem.Subtitle(Uri.fromFile(subtitle), MimeTypes.APPLICATION_SUBRIP, "zh")));
        }
        items.add(main.build());
        return items;
    }

    /**
     * Fetches the first SRT of the lesson and shifts it by the head clip's length; the shifted file
     * is then added to the playing item.
     */
    private void loadSubtitle() {
        if (mAudioMode || mLessonItem.subtitlesUrls == null || mLessonItem.subtitlesUrls.isEmpty()) {
            return;
        }
        File dir = new File(requireContext().getCacheDir(), "subtitle");
        File origin = new File(dir, mCourseTask.id + ".srt");
        File delayed = new File(dir, mCourseTask.id + "_delay.srt");
        // The shift in milliseconds, under the same head-clip condition buildItems uses (audio
        // mode has already returned). E.g. a head length of 5 gives 5000, and local play gives 0.
        long delay = mSource == SOURCE_LOCAL || TextUtils.isEmpty(mLessonItem.headUrl) ? 0 : mLessonItem.getHeadLength() * 1000L;
        try {
            // OkDownload.with throws IllegalStateException when no singleton exists yet; one is
            // then built on the application context so the fragment's context is not held.
            OkDownload.with();
        } catch (IllegalStateException notSetUp) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(requireContext().getApplicationContext()).build());
        }
        // setPassIfAlreadyCompleted(false) downloads again even if the file is already complete;
        // the listener receives the original and shifted file names, the delay and the subscriber
        // to report to.
        mSubtitleSubscription = Observable.<File>create(subscriber -> new DownloadTask.Builder(mLessonItem.subtitlesUrls.get(0), dir)
                        .setFilename(origin.getName())
                        .setPassIfAlreadyCompleted(false)
                        .build()
                        .enqueue(new SubtitleDownloadListener(origin, delayed, delay, subscriber)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The view may have been destroyed, or no player built, by the time the
                    // download ends.
                    if (mPlayer == null) {
                        return;
                    }
                    // The window index and position are carried over, so resetting the items
                    // resumes where playback was, whether in the head clip or the main item.
                    long position = mPlayer.getCurrentPosition();
                    int index = mPlayer.getCurrentWindowIndex();
                    mPlayer.setMediaItems(buildItems(file), index, position);
                    // A failed download leaves the items untouched, so playback goes on without
                    // subtitles.
                    mPlayer.prepare();
                }, throwable -> { });
    }

    /**
     * The source handed to the player (the main item, after any head clip).
     */
    public String getPlayingUrl() {
        if (mPlayer == null || mPlayer.getMediaItemCount() == 0) {
            return null;
        }
        // The last item is the main one, since buildItems always adds it last.
        MediaItem item = mPlayer.getMediaItemAt(mPlayer.getMediaItemCount() - 1);
        return item.playbackProperties == null ? null : item.playbackProperties.uri.toString();
    }

    /**
     * The playback speed menu; the speed picked there is the player's.
     */
    private void showSpeedMenu() {
        // No menu appears when no player was built, e.g. after an unresolved URL.
        if (mPlayer == null) {
            return;
        }
        BottomMenuDialog speedMenu = new BottomMenuDialog(requireContext());
        // The menu opens on the current speed; a picked speed goes to the player and the label,
        // e.g. 1.5 shows "1.5x".
        speedMenu.setSpeed(getSpeed());
        speedMenu.setOnClickListener(speed -> {
            mPlayer.setPlaybackParameters(new PlaybackParameters(speed));
            tvSpeed.setText(speed + "x");
        });
        speedMenu.show();
    }

    public float getSpeed() {
        // Normal speed 1 when no player exists.
        return mPlayer == null ? 1f : mPlayer.getPlaybackParameters().speed;
    }

    @Override
    public void doFinish() {
        // Null for non-members or a non-AppCompatActivity host, in which case nothing happens.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The subtitle subscription is cancelled before the player is released, and mPlayer is set
        // to null so any late callback or public call sees no player.
        if (mSubtitleSubscription != null) {
            mSubtitleSubscription.unsubscribe();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }
}
