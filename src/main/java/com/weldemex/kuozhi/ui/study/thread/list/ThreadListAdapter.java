/*
 * Feeds a RecyclerView of course Q&A threads, choosing one of five row layouts per thread from its
 * attachments: text only, video, audio, images, or audio plus images. getAdapterItemViewType picks
 * the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the common
 * fields before a per-type bind step. One ThreadAudioPlayer passed in by the caller is shared by
 * every audio row. The adapter registers itself as that player's state listener, and
 * mCurrentFileId and mBeforePlayView record which attachment is playing and which animation to
 * stop. Tapping media first fetches a URL through the thread service with the app token, then
 * plays or launches it.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadAudioAndImageViewHolder;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadAudioViewHolder;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadImageViewHolder;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadVideoViewHolder;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadViewHolder;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.ConvertUtils;
import utils.GlideApp;
import utils.TimeUtils;

public class ThreadListAdapter extends BaseRecyclerAdapter<ThreadViewHolder> implements ThreadAudioPlayer.StateListener {

    /**
     * Corner radius in dp for thumbnails, converted to pixels in showPostImages.
     */
    private static final int THREAD_IMAGE_CORNER_RADIUS = 4;
    /**
     * View-type codes returned by getAdapterItemViewType; they are also the switch keys in
     * onCreateViewHolder and onBindViewHolder, so all three must stay in step.
     */
    public static final int WORD = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;
    public static final int AUDIO_AND_IMAGE = 4;

    protected Context mContext;

    private List<CourseThread> mList;
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private IThreadService mThreadService = new ThreadServiceImpl();
    /**
     * Starts as "" rather than null so renderSearchKey can call contains on it at any time.
     */
    private String mSearchKey = "";

    /**
     * The player must be non-null, because the constructor registers this adapter as its state
     * listener right away.
     */
    public ThreadListAdapter(ThreadAudioPlayer player, Context context) {
        super();
        mContext = context;
        mThreadAudioPlayer = player;
        mThreadAudioPlayer.setStateListener(this);
        mList = new ArrayList<>();
    }

    /**
     * Appends a page after the rows already held and redraws the whole list.
     */
    public void addData(List<CourseThread> infos) {
        mList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list, then adopts the caller's list object itself as the new backing list.
     */
    public void refresh(List<CourseThread> list) {
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Normalises null or empty input to "", because String.contains(null) would throw inside
     * renderSearchKey.
     */
    public void setSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchKey = "";
        } else {
            mSearchKey = key;
        }
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null only when the backing list is null; an index outside the list still throws.
     */
    public CourseThread getItem(int pos) {
        if (mList == null) {
            return null;
        }
        return mList.get(pos);
    }

    @Override
    public ThreadViewHolder getViewHolder(View view) {
        return new ThreadViewHolder(view);
    }

    /**
     * Holders for the two image layouts get their three thumbnail slots once here, at creation.
     * showPostImages later reuses those slots on every bind instead of adding views.
     */
    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ThreadViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case VIDEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_video, parent, false);
                holder = new ThreadVideoViewHolder(view);
                break;
            case IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image, parent, false);
                holder = new ThreadImageViewHolder(view);
                // The cast matches the holder built on the line above, which is what makes the
                // llPostImages field reachable.
                addImages(((ThreadImageViewHolder) holder).llPostImages);
                break;
            case AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_audio, parent, false);
                holder = new ThreadAudioViewHolder(view);
                break;
            case AUDIO_AND_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image_and_audio, parent, false);
                holder = new ThreadAudioAndImageViewHolder(view);
                addImages(((ThreadAudioAndImageViewHolder) holder).llPostImages);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_word, parent, false);
                holder = new ThreadViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position, boolean isItem) {
        // Common fields are bound first for every view type; type-specific media comes after the
        // switch below.
        CourseThread thread = mList.get(position);
        GlideApp.with(mContext).load(thread.user.getAvatar().middle).into(holder.rivAvatar);
        // Avatar taps open the web view plugin on the user-info page, with the user id formatted
        // into the "%s" of the path.
        holder.rivAvatar.setOnClickListener(view -> {
            CoreEngine.create(mContext).runNormalPlugin("WebViewActivity", mContext,
                    startIntent -> startIntent.putExtra("web_url", mSchoolService.getLocalHTML5Url("mobile/main#/userinfo/%s", thread.user.getId())));
        });
        // Threads whose source is "web" show their title and all others show their body. The text
        // view is hidden when the chosen string is empty, so a recycled row keeps no stale text.
        if ("web".equals(thread.source)) {
            if (TextUtils.isEmpty(thread.title)) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(holder.tvContent, thread.title);
            }
        } else {
            if (TextUtils.isEmpty(thread.content)) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(holder.tvContent, thread.content);
            }
        }

        holder.tvAuthor.setText(thread.user.getNickname());
        holder.tvPostTime.setText(TimeUtils.getPostDays(thread.createdTime));
        holder.tvReplaySum.setText(String.valueOf(thread.postNum));

        // Each cast below relies on onCreateViewHolder having built the holder subclass for the
        // same view type.
        switch (getAdapterItemViewType(position)) {
            case VIDEO:
                bindVideoPlay((ThreadVideoViewHolder) holder, position);
                break;
            case IMAGE:
                showPostImages(((ThreadImageViewHolder) holder).llPostImages, thread.courseId, thread.id, thread.attachments.getPictures());
                break;
            case AUDIO:
                bindAudioPlay(thread.attachments.getAudio().getId(), ((ThreadAudioViewHolder) holder).ivPostAudio, position);
                ((ThreadAudioViewHolder) holder).tvAudioLength.setText(thread.attachments.getAudio().getLength() + "\"");
                break;
            case AUDIO_AND_IMAGE:
                ThreadAudioAndImageViewHolder audioImageHolder = (ThreadAudioAndImageViewHolder) holder;
                showPostImages(audioImageHolder.llPostImages, thread.courseId, thread.id, thread.attachments.getPictures());
                bindAudioPlay(thread.attachments.getAudio().getId(), audioImageHolder.ivPostAudio, position);
                audioImageHolder.tvAudioLength.setText(thread.attachments.getAudio().getLength() + "\"");
                break;
            default:
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CourseThread thread = mList.get(position);
        if (thread.attachments == null) {
            return WORD;
        }
        if (thread.attachments.getVideo() != null) {
            return VIDEO;
        } else if (thread.attachments.getAudio() != null && thread.attachments.getPictures() != null && thread.attachments.getPictures().size() > 0) {
            return AUDIO_AND_IMAGE;
        } else if (thread.attachments.getAudio() != null && (thread.attachments.getPictures() == null || thread.attachments.getPictures().size() == 0)) {
            return AUDIO;
        } else if (thread.attachments.getPictures() != null && thread.attachments.getPictures().size() > 0) {
            return IMAGE;
        } else {
            return WORD;
        }
    }

    /**
     * Colours only the first occurrence of the key. With an empty key, contains("") is true and
     * the span runs from 0 to 0, so nothing visible changes.
     */
    private void renderSearchKey(TextView textView, String renderContent) {
        if (!TextUtils.isEmpty(renderContent) && renderContent.contains(mSearchKey)) {
            int index = renderContent.indexOf(mSearchKey);
            int endIndex = index + mSearchKey.length();
            SpannableString spannableString = new SpannableString(renderContent);
            // The span end is exclusive, so the coloured range covers exactly the key's
            // characters.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4852")), index, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(renderContent);
        }
    }

    /**
     * Shared across all rows: the animation view last started, paused when another clip starts or
     * playback completes.
     */
    LottieAnimationView mBeforePlayView;
    /**
     * Attachment id of the clip now playing; -1 means none is playing after a stop or completion.
     */
    int mCurrentFileId;

    ThreadAudioPlayer mThreadAudioPlayer;

    @Override
    public void onStart(MediaPlayer mp) {

    }

    @Override
    public void onError(MediaPlayer mp) {

    }

    /**
     * Playback ended on its own, so the last started animation is paused and the playing id is
     * cleared. The next tap on any row then starts playback again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mBeforePlayView.pauseAnimation();
        mCurrentFileId = -1;
    }

    /**
     * The cover image loads straight away, but the playable URL is only requested when the cover
     * is tapped. mContext must be an Activity for the cast in onNext.
     */
    private void bindVideoPlay(ThreadVideoViewHolder holder, int position) {
        CourseThread thread = mList.get(position);
        final int videoId = thread.attachments.getVideo().getId();
        final String thumbnail = thread.attachments.getVideo().getThumbnail();
        final int courseId = thread.courseId;
        GlideApp.with(mContext)
                .load(thread.attachments.getVideo().getThumbnail())
                .placeholder(R.drawable.thread_default_video_cover)
                .into(holder.ivVideoCover);

        holder.ivVideoCover.setOnClickListener(view -> {
            mThreadService.getAttachmentByThread(courseId, videoId, thread.id, WeldemexApp.app.token).subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onNext(String url) {
                    SimplePlayerActivity.launch((Activity) mContext, view, url, thumbnail);
                }
            });
        });

        // The video length is cast to int before formatting, so any fractional part is dropped.
        holder.ivVideoDuration.setText(TimeUtils.convertSec2Min((int) thread.attachments.getVideo().getLength()));
    }

    /**
     * Tapping the clip that is already playing stops it. Tapping any other clip fetches its URL,
     * plays it and moves the animation from the previous view to this one. The id comparison uses
     * the shared mCurrentFileId, so the choice is per attachment, not per row.
     */
    private void bindAudioPlay(int audioId, LottieAnimationView lavThreadAudioPlay, int position) {
        CourseThread thread = mList.get(position);
        lavThreadAudioPlay.setOnClickListener(view -> {
            LottieAnimationView nowView = (LottieAnimationView) view;
            if (audioId == mCurrentFileId) {
                mThreadAudioPlayer.stop();
                mCurrentFileId = -1;
                nowView.pauseAnimation();
            } else {
                mThreadService.getAttachmentByThread(thread.courseId, audioId, thread.id, WeldemexApp.app.token).subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String url) {
                        // The playing id and animation views change only after the URL arrives, so
                        // a failed fetch leaves the previous state as it was.
                        mThreadAudioPlayer.setUrl(url);
                        mThreadAudioPlayer.play();
                        mCurrentFileId = audioId;
                        if (mBeforePlayView != null) {
                            mBeforePlayView.pauseAnimation();
                        }
                        nowView.playAnimation();
                        mBeforePlayView = nowView;
                    }
                });
            }
        });
    }

    /**
     * Fixes the strip height to one thumbnail width and adds three square RoundedImageViews with
     * 16dp gaps between them, none after the last. For example, a 1080px screen at density 3 gives
     * (1080 − 116dp × 3) / 3 = (1080 − 348) / 3 = 244px per image. The parent must be a
     * RelativeLayout for the layout-params cast.
     */
    private void addImages(LinearLayout llPostImages) {
        int imageW = getPostImageWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPostImages.getLayoutParams();
        layoutParams.height = imageW;
        llPostImages.setLayoutParams(layoutParams);
        for (int i = 0; i < 3; i++) {
            // The slots must be RoundedImageView instances, because showPostImages casts each
            // child back to that class.
            ImageView imageView = new RoundedImageView(mContext);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageW,
                    imageW);
            if (i != 2) {
                imageParams.setMargins(0, 0, ConvertUtils.dp2px(16), 0);
            }
            imageParams.weight = 1;
            imageView.setClickable(true);
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thread_default_thumbnail));
            llPostImages.addView(imageView);
        }
    }

    /**
     * Fills at most three slots and makes surplus slots INVISIBLE, so they keep their space, and
     * clears their listeners so a recycled row cannot open stale images. With 5 pictures the first
     * three show and ids holds 3 entries. With 1 picture only slot 0 shows.
     */
    private void showPostImages(LinearLayout llPostImages, int courseId, int threadId, List<CourseThread.Attachment.Picture> pictures) {
        if (pictures == null) {
            return;
        }
        float cornerRadius = ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS);
        int pictureLength = pictures.size() >= 3 ? 3 : pictures.size();
        // The ids array is shared by every slot's click, so the image viewer gets all shown ids
        // plus the tapped index.
        int[] ids = new int[pictureLength];
        for (int i = 0; i < pictureLength; i++) {
            ids[i] = pictures.get(i).getId();
        }
        for (int i = 0; i < 3; i++) {
            RoundedImageView imageView = (RoundedImageView) llPostImages.getChildAt(i);
            if (i < pictures.size()) {
                imageView.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(pictures.get(i).getThumbnail())
                        .placeholder(R.drawable.thread_default_thumbnail)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) cornerRadius)))
                        .into(imageView);

                // Lambdas need an effectively final copy of the loop index.
                int finalI = i;
                imageView.setOnClickListener(view -> {
                    ThreadImageViewActivity.launch(mContext, courseId, threadId, "course.thread", finalI, ids);
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
    }

    /**
     * 问答贴图片宽度
     */
    private int getPostImageWidth() {
        // 屏幕宽度减去各处边距及两个图片间距后三等分
        return (AppUtils.getDisplayScreenWidth(mContext) - ConvertUtils.dp2px(16) - ConvertUtils.dp2px(16) - ConvertUtils.dp2px(40) - ConvertUtils.dp2px(12) - ConvertUtils.dp2px(16) * 2) / 3;
    }

}
