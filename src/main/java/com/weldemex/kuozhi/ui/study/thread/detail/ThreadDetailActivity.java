/*
 * Shows a thread from the standard BaseActivity. createPresenter reads the course id, thread id
 * and mode from the intent, and initView sets up the post list, the input bar and the push
 * subscription before calling reload. The presenter answers through onShowThreadDetail for the
 * header and onShowThreadPosts for pages of LIMIT posts. mStart counts the posts already loaded,
 * and mHasMore and mLoading decide when the scroll listener asks for the next page. Replies go to
 * the presenter as text, one picked image, a press-and-hold recording from MediaRecorder, or a
 * camera video, and each new post comes back through onShowPost. One ThreadAudioPlayer is shared
 * with the adapter and stopped before recording, on onStop and before header audio plays.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.module.message.push.dao.helper.MiPushClient;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.widget.ThreadPostInputView;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.webview.html.EduImageGetterHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import utils.ConvertUtils;
import utils.GlideApp;
import utils.TimeUtils;

/**
 * One course thread with its replies; the input bar at the bottom replies with text, a picture, a
 * recorded voice message or a recorded video.
 */
public class ThreadDetailActivity extends BaseActivity<ThreadDetailPresenter> implements ThreadDetailContract.View {

    private static final String COURSE_ID = "course_id";
    private static final String THREAD_ID = "thread_id";
    private static final String MODE = "mode";
    /**
     * Page size for each post request, and also the threshold for deciding whether another page
     * may exist.
     */
    private static final int LIMIT = 20;
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_VIDEO = 2;

    @BindView(R.id.rv_thread_post_list)
    RecyclerView rvThreadPostList;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.message_input_view)
    ThreadPostInputView inputView;
    @BindView(R.id.ll_audio_anim_container)
    LinearLayout llRecordAudioAnimContainer;
    @BindView(R.id.iv_audio_anim)
    ImageView ivRecordAudioAnim;
    @BindView(R.id.tv_audio_hint)
    TextView tvRecordAudioHint;

    private int mCourseId;
    private int mThreadId;
    private String mMode;
    private ThreadAudioPlayer mAudioPlayer;
    private ThreadDetailPostAdapter mAdapter;
    private CourseThread mThread;
    /**
     * Offset of the next page, equal to the number of posts in the adapter, including those added
     * by onShowPost.
     */
    private int mStart;
    /**
     * True when the last page came back full.
     */
    private boolean mHasMore;
    /**
     * Set when a page request starts and cleared when onShowThreadPosts arrives, so repeated
     * scroll events do not send duplicate requests.
     */
    private boolean mLoading;

    private MediaRecorder mRecorder;
    private File mAudioFile;
    /**
     * The file the camera writes into; it is kept in the saved state, so the result can still be
     * found after the activity is recreated.
     */
    private File mVideoFile;
    /**
     * Start time of the current recording, used in stopRecord to work out its length in whole
     * seconds.
     */
    private long mRecordStartTime;

    /**
     * A pushed post of this thread reloads it; the receiver unsubscribes itself when the screen is destroyed.
     */
    private final MiPushClient.PushReceiver mPushReceiver = new MiPushClient.PushReceiver() {
        @Override
        public void onPostReceive(int courseId, int threadId, int postId, String description) {
            super.onPostReceive(courseId, threadId, postId, description);
            // Pushes for other threads are ignored. reload touches the presenter and views, so it
            // is posted to the UI thread.
            if (threadId == mThreadId) {
                runOnUiThread(() -> reload());
            }
        }

        @Override
        public boolean isClearNotification() {
            return true;
        }
    };

    /**
     * mode is "teacher" or "user": the side from which the thread is shown.
     */
    public static void launch(Context context, int courseId, int threadId, String mode) {
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(THREAD_ID, threadId);
        intent.putExtra(MODE, mode);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_thread_detail;
    }

    @Override
    protected ThreadDetailPresenter createPresenter() {
        // A missing extra leaves the id at 0.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mThreadId = getIntent().getIntExtra(THREAD_ID, 0);
        mMode = getIntent().getStringExtra(MODE);
        return new ThreadDetailPresenter(this, mCourseId, mThreadId);
    }

    @Override
    protected void initView() {
        // Only the mode "teacher" gets the first title; any other value, null included, gets the
        // second.
        initToolBar("teacher".equals(mMode) ? "回答问题" : "问答详情");
        mAudioPlayer = new ThreadAudioPlayer();
        // The adapter receives the same player, so header and list audio never play at once
        // through separate players.
        mAdapter = new ThreadDetailPostAdapter(this, mAudioPlayer, this);
        rvThreadPostList.setLayoutManager(new LinearLayoutManager(this));
        rvThreadPostList.setAdapter(mAdapter);
        // Example: with 20 posts loaded, mStart is 20. Once item 19 is visible, 19 >= 20 - 1 holds
        // and onLoadThreadPosts(20, 20) is sent. The cast holds because the manager set just above
        // is a LinearLayoutManager.
        rvThreadPostList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mLoading = true;
                    mPresenter.onLoadThreadPosts(mStart, LIMIT);
                }
            }
        });

        inputView.setOnInputViewClickListener(
                v -> {
                    // Text is trimmed, so whitespace-only input sends nothing. The field is
                    // cleared right after the text is handed to the presenter.
                    String text = inputView.getTextContent().trim();
                    if (!TextUtils.isEmpty(text)) {
                        mPresenter.postText(text);
                        inputView.clearText();
                    }
                },
                v -> {
                    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                    // Allows a single picture, taken with the camera or picked from the gallery.
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    startActivityForResult(intent, REQUEST_IMAGE);
                },
                v -> recordVideo());
        inputView.setAudioOnTouchListener(this::onSpeakTouch);

        MiPushClient.getInstance().subscribe(mPushReceiver);
        mPushReceiver.invoke(this);
        reload();
    }

    private void reload() {
        // An offset of 0 makes the next onShowThreadPosts replace the list, not append to it.
        // Setting mLoading stops the scroll listener from asking for a page meanwhile.
        mStart = 0;
        mLoading = true;
        mPresenter.onLoadThreadDetail();
        mPresenter.onLoadThreadPosts(0, LIMIT);
    }

    private void recordVideo() {
        try {
            // Uses the external cache directory, or the internal one when the external directory
            // is unavailable.
            mVideoFile = File.createTempFile("thread_reply_video", ".mp4", getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir());
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The authority must match a FileProvider declared by the app. The write grant lets
            // the camera app save into the file. Any exception, including no camera app, ends in
            // the toast.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mVideoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (Exception e) {
            showToast("无法录制视频");
        }
    }

    private boolean onSpeakTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN is what makes the later UP and CANCEL events arrive
            // here.
            case MotionEvent.ACTION_DOWN:
                inputView.setSpeakViewPressed(true);
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                inputView.setSpeakViewPressed(false);
                // y is relative to the button, so releasing above its top edge (y < 0) discards
                // the recording instead of sending it.
                stopRecord(event.getY() >= 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                inputView.setSpeakViewPressed(false);
                stopRecord(false);
                return true;
            default:
                return false;
        }
    }

    private void startRecord() {
        // Stops any playing audio first, so playback is not recorded.
        stopThreadAudioPlay();
        try {
            mAudioFile = new File(getCacheDir(), "thread_reply_audio_" + System.currentTimeMillis() + ".mp3");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mRecordStartTime = System.currentTimeMillis();
            llRecordAudioAnimContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A null recorder makes stopRecord skip everything except hiding the indicator.
            mRecorder = null;
            showToast("无法录音");
        }
    }

    private void stopRecord(boolean send) {
        // Hidden first, even when no recording is running.
        llRecordAudioAnimContainer.setVisibility(View.GONE);
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when nothing valid was recorded, for example on a very
            // short press. The recording is then dropped without the too-short toast.
            mRecorder.stop();
        } catch (RuntimeException ignored) {
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        // Whole seconds, truncated: 1.9 s gives 1 and is sent, while 0.8 s gives 0 and shows the
        // too-short toast.
        int seconds = (int) ((System.currentTimeMillis() - mRecordStartTime) / 1000);
        if (send && seconds >= 1 && mAudioFile.exists()) {
            mPresenter.postAudio(mAudioFile, seconds);
        } else if (send) {
            showToast("录音时间太短");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera result posts nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                mPresenter.postImage(new File(paths.get(0)));
            }
        } else if (requestCode == REQUEST_VIDEO) {
            File video = mVideoFile;
            // When the prepared file is missing or empty but the result carries a Uri, the video
            // is copied from that Uri into the cache instead.
            if (data != null && data.getData() != null && (video == null || video.length() == 0)) {
                video = copyToCache(data.getData());
            }
            if (video != null && video.length() > 0) {
                // Sent only when the file has content; an empty string is passed as the second
                // argument, and the duration is 0 when it cannot be read.
                mPresenter.postVideo(video, "", videoSeconds(video));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onActivityResult still find the camera's file if the activity is recreated while
        // the camera app is open.
        if (mVideoFile != null) {
            outState.putString("video_file", mVideoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String videoFile = savedInstanceState.getString("video_file");
        if (videoFile != null) {
            mVideoFile = new File(videoFile);
        }
    }

    private File copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "thread_reply_video_" + System.currentTimeMillis() + ".mp4");
        // Both streams are closed by try-with-resources; any failure returns null, which
        // onActivityResult treats as no video.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The duration string is in milliseconds and truncated to seconds, so "65432" gives 65. A
     * missing value or a read error gives 0, and release runs in every case with its own
     * exceptions ignored.
     */
    private int videoSeconds(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio stops whenever the screen is no longer visible.
        stopThreadAudioPlay();
    }

    @Override
    public void onShowThreadDetail(CourseThread thread) {
        // Kept so that onPlayThreadVideo can find the video thumbnail.
        mThread = thread;
        View header = findViewById(R.id.ll_thread_detail_header);
        TextView tvAuthor = header.findViewById(R.id.tv_thread_author);
        TextView tvTime = header.findViewById(R.id.tv_thread_create_time);
        TextView tvContent = header.findViewById(R.id.tv_thread_content);
        if (!TextUtils.isEmpty(thread.title)) {
            setTitle(thread.title);
        }
        tvAuthor.setText(thread.user != null ? thread.user.getNickname() : "");
        tvTime.setText(TimeUtils.getPostDays(thread.createdTime));
        // Falls back to the title when the content is empty, and to an empty text when both are
        // null. HTML images load through EduImageGetterHandler.
        String content = TextUtils.isEmpty(thread.content) ? thread.title : thread.content;
        tvContent.setText(content == null ? "" : Html.fromHtml(content, new EduImageGetterHandler(this, tvContent), null));

        CourseThread.Attachment attachment = thread.attachments;
        LinearLayout llImages = header.findViewById(R.id.ll_post_images);
        // Cleared first, because a reload triggered by a push calls this method again and would
        // otherwise stack the images.
        llImages.removeAllViews();
        if (attachment != null && attachment.getPictures() != null && !attachment.getPictures().isEmpty()) {
            List<CourseThread.Attachment.Picture> pictures = attachment.getPictures();
            // At most three thumbnails are shown; with five pictures, three views are built and
            // ids holds the first three ids. The viewer receives those ids and the tapped index.
            int count = Math.min(3, pictures.size());
            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = pictures.get(i).getId();
            }
            int size = ConvertUtils.dp2px(80);
            for (int i = 0; i < count; i++) {
                RoundedImageView imageView = new RoundedImageView(this);
                imageView.setCornerRadius(ConvertUtils.dp2px(4));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, 0, ConvertUtils.dp2px(8), 0);
                llImages.addView(imageView, params);
                GlideApp.with(this).load(pictures.get(i).getThumbnail())
                        .placeholder(R.drawable.thread_default_thumbnail).into(imageView);
                // A per-iteration copy, since the lambda cannot capture the loop variable.
                int index = i;
                imageView.setOnClickListener(v -> ThreadImageViewActivity.launch(this, mCourseId, mThreadId, "course.thread", index, ids));
            }
        }
        TextView tvVideo = header.findViewById(R.id.tv_thread_video);
        if (attachment != null && attachment.getVideo() != null) {
            tvVideo.setVisibility(View.VISIBLE);
            tvVideo.setOnClickListener(v -> mPresenter.onLoadVideo(attachment.getVideo().getId(), (int) attachment.getVideo().getLength()));
        } else {
            tvVideo.setVisibility(View.GONE);
        }
        TextView tvAudio = header.findViewById(R.id.tv_thread_audio);
        if (attachment != null && attachment.getAudio() != null) {
            tvAudio.setVisibility(View.VISIBLE);
            // The label is the play text followed by the length and a double-quote mark.
            tvAudio.setText(getString(R.string.thread_play_audio) + " " + attachment.getAudio().getLength() + "\"");
            tvAudio.setOnClickListener(v -> {
                // Current playback stops before the header audio is requested.
                stopThreadAudioPlay();
                mPresenter.onLoadAudio(attachment.getAudio().getId());
            });
        } else {
            tvAudio.setVisibility(View.GONE);
        }
        TextView tvTask = header.findViewById(R.id.tv_thread_task);
        // A taskId of 0 means no linked task, so the link is hidden.
        if (thread.taskId != 0) {
            tvTask.setVisibility(View.VISIBLE);
            tvTask.setOnClickListener(v -> mPresenter.onLoadTask(thread.taskId));
        } else {
            tvTask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowThreadPosts(DataPageResult<CourseThreadPost> data) {
        mLoading = false;
        // A null page counts as empty. At offset 0 the adapter is refilled from a copy of the
        // list; otherwise the page is appended.
        List<CourseThreadPost> posts = data.data == null ? new ArrayList<>() : data.data;
        if (mStart == 0) {
            mAdapter.refresh(new ArrayList<>(posts));
        } else {
            mAdapter.addData(posts);
        }
        mStart += posts.size();
        // Example: a page of 20 leaves more to load, while a page of 7 ends paging.
        mHasMore = posts.size() >= LIMIT;
    }

    @Override
    public void onShowPost(CourseThreadPost post) {
        // A new reply is appended and counted in mStart, so the next page request skips it.
        mAdapter.addData(Collections.singletonList(post));
        mStart++;
        rvThreadPostList.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onShowTaskVideo(String videoUrl, String coverUrl) {
        SimplePlayerActivity.launch(this, findViewById(R.id.tv_thread_task), videoUrl, coverUrl);
    }

    @Override
    public void onPlayThreadVideo(String videoUrl) {
        String thumbnail = mThread != null && mThread.attachments != null && mThread.attachments.getVideo() != null
                ? mThread.attachments.getVideo().getThumbnail() : "";
        SimplePlayerActivity.launch(this, findViewById(R.id.tv_thread_video), videoUrl, thumbnail);
    }

    @Override
    public void onPlayThreadAudio(String videoUrl) {
        mAudioPlayer.setUrl(videoUrl);
        mAudioPlayer.play();
    }

    @Override
    public void showDialog(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void stopThreadAudioPlay() {
        // Both are null until initView runs, and onStop can come before that.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    /**
     * Lets the activity stop the post list's audio animation when playback ends elsewhere.
     */
    public interface ThreadDetailAudioPlayer {
        void onStop();
    }

    /**
     * The four views shared by every post row are bound with ButterKnife.
     */
    public static class ThreadPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_avatar)
        public RoundedImageView rivAvatar;
        @BindView(R.id.tv_thread_post_author)
        public TextView tvThreadPostAuthor;
        @BindView(R.id.tv_thread_post_time)
        public TextView tvThreadPostTime;
        @BindView(R.id.tv_thread_post_content)
        public TextView tvThreadPostContent;

        public ThreadPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ThreadPostVideoViewHolder extends ThreadPostViewHolder {
        @BindView(R.id.fl_video_container)
        public FrameLayout flVideoContainer;
        @BindView(R.id.iv_play_button)
        public ImageView ivPlayButton;
        @BindView(R.id.rl_video)
        public RelativeLayout rlVideo;

        /**
         * No bind of its own is needed: the bind in the parent constructor uses the binding for
         * the runtime class, which also covers these annotated fields.
         */
        public ThreadPostVideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ThreadPostAudioViewHolder extends ThreadPostViewHolder {
        public LottieAnimationView ivThreadPostAudio;
        public TextView tvAudioLength;

        public ThreadPostAudioViewHolder(View itemView) {
            super(itemView);
            // This subclass looks its views up directly instead of using annotations.
            ivThreadPostAudio = itemView.findViewById(R.id.lav_thread_audio);
            tvAudioLength = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    public static class ThreadPostImageViewHolder extends ThreadPostViewHolder {
        public LinearLayout llPostImages;

        public ThreadPostImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
        }
    }
}
