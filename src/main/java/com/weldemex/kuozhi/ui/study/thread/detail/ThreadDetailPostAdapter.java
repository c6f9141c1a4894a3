/*
 * Feeds the thread detail post list. Each post is classified by its attachments as text, video,
 * audio or image, inflated into the matching row layout and view holder, and bound with the author
 * header plus type-specific content. On tap, video and audio rows fetch a playable URL through the
 * thread service using the app token. Video then opens the player screen, while audio plays
 * through the shared ThreadAudioPlayer, with mCurrentAudioFileId and mBeforePlayView tracking the
 * playing row; onStop resets that tracking.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.weldemex.kuozhi.util.webview.html.EduImageGetterHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import utils.AppUtils;
import utils.ConvertUtils;
import utils.GlideApp;
import utils.TimeUtils;
import utils.ToastUtils;

public class ThreadDetailPostAdapter extends ThreadDetailBaseAdapter<ThreadDetailActivity.ThreadPostViewHolder> {

    public static final String TAG = "ThreadDetailActivity";

    /**
     * View-type codes returned by getAdapterItemViewType and switched on when creating and binding
     * holders; any other value is treated as WORD.
     */
    public static final int WORD = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;

    /**
     * In dp; multiplied by four, it also gives the 16 dp spacing used when sizing image slots.
     */
    private static final int THREAD_IMAGE_CORNER_RADIUS = 4;

    private IThreadService mThreadService;

    ThreadAudioPlayer mThreadAudioPlayer;

    /**
     * Attachment id of the audio currently playing, or -1 after a stop; it starts at 0 before any
     * playback.
     */
    int mCurrentAudioFileId;

    /**
     * Animation view of the row last started; it is paused when another row starts, on error, and
     * in onStop.
     */
    LottieAnimationView mBeforePlayView;

    private ThreadDetailContract.View mView;


    public ThreadDetailPostAdapter(Context context, ThreadAudioPlayer audioPlayer,
                                   ThreadDetailContract.View view) {
        super(context);
        this.mThreadService = new ThreadServiceImpl();
        this.mThreadAudioPlayer = audioPlayer;
        this.mView = view;
    }

    @Override
    public void addData(List<CourseThreadPost> list) {
        // Appends in place to the current list, so after refresh this also grows the caller's
        // list.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<CourseThreadPost> list) {
        // The old list is cleared only when it is a different object, since clearing the incoming
        // list would also empty the new data. The adapter then keeps the caller's list itself
        // rather than a copy.
        if (mList != null && mList != list) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void add(CourseThreadPost data) {

    }

    public CourseThreadPost getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public ThreadDetailActivity.ThreadPostViewHolder getViewHolder(View view) {
        return new ThreadDetailActivity.ThreadPostViewHolder(view);
    }

    @Override
    public ThreadDetailActivity.ThreadPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        // default shares the WORD branch, so an unknown type gets the plain text holder.
        switch (viewType) {
            default:
            case WORD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_post_word, parent, false);
                return new ThreadDetailActivity.ThreadPostViewHolder(view);
            case VIDEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_post_video, parent, false);
                return new ThreadDetailActivity.ThreadPostVideoViewHolder(view);
            case AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_post_audio, parent, false);
                return new ThreadDetailActivity.ThreadPostAudioViewHolder(view);
            case IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_post_image, parent, false);
                ThreadDetailActivity.ThreadPostImageViewHolder imageViewHolder = new ThreadDetailActivity.ThreadPostImageViewHolder(view);
                // The three image slots are added once per holder here, not on bind, so a recycled
                // holder reuses them and showPostImages only reloads their content.
                addImages(imageViewHolder.llPostImages);
                return imageViewHolder;
        }
    }


    @Override
    public void onBindViewHolder(ThreadDetailActivity.ThreadPostViewHolder holder, int position, boolean isItem) {
        // Every row type shares the avatar, nickname and relative post time header, so the user
        // and avatar must be non-null.
        CourseThreadPost threadPost = mList.get(position);
        GlideApp.with(mContext).load(threadPost.getUser().getAvatar().middle).into(holder.rivAvatar);
        holder.tvThreadPostAuthor.setText(threadPost.getUser().getNickname());
        holder.tvThreadPostTime.setText(TimeUtils.getPostDays(threadPost.getCreatedTime()));
        switch (getAdapterItemViewType(position)) {
            case WORD:
            default:
                // Content is HTML; EduImageGetterHandler supplies the images for img tags into
                // this TextView, and no tag handler is used.
                holder.tvThreadPostContent.setText(Html.fromHtml(threadPost.getContent(),
                        new EduImageGetterHandler(mContext, holder.tvThreadPostContent), null));
                break;
            case VIDEO:
                ThreadDetailActivity.ThreadPostVideoViewHolder videoHolder = (ThreadDetailActivity.ThreadPostVideoViewHolder) holder;
                bindVideoPlay(videoHolder, position);
                break;
            case AUDIO:
                ThreadDetailActivity.ThreadPostAudioViewHolder audioViewHolder = (ThreadDetailActivity.ThreadPostAudioViewHolder) holder;
                bindAudioPlay(audioViewHolder, position);
                break;
            case IMAGE:
                ThreadDetailActivity.ThreadPostImageViewHolder imageViewHolder = (ThreadDetailActivity.ThreadPostImageViewHolder) holder;
                // Pictures may be null even for an IMAGE row, since any post with attachments but
                // no video or audio lands here.
                showPostImages(imageViewHolder.llPostImages, threadPost.getAttachments().getPictures());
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
        CourseThreadPost threadPost = mList.get(position);
        // Order matters: no attachments means text, and video wins over audio when both are
        // present; everything else is IMAGE. Example: attachments with a null video and a set
        // audio give AUDIO.
        if (threadPost.getAttachments() == null) {
            return WORD;
        } else if (threadPost.getAttachments().getVideo() != null) {
            return VIDEO;
        } else if (threadPost.getAttachments().getAudio() != null) {
            return AUDIO;
        } else {
            return IMAGE;
        }
    }

    private void bindVideoPlay(ThreadDetailActivity.ThreadPostVideoViewHolder videoViewHolder, int position) {
        CourseThreadPost post = mList.get(position);
        int videoId = post.getAttachments().getVideo().getId();
        String thumbnail = post.getAttachments().getVideo().getThumbnail();
        ImageView ivThreadPostCover = new ImageView(mContext);
        ivThreadPostCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(mContext)
                .load(thumbnail)
                .into(ivThreadPostCover);
        // Each tap asks the service for a fresh play URL for this course, attachment and post,
        // then launches the player with that URL and the thumbnail. mContext must be an Activity
        // for the cast to succeed.
        videoViewHolder.flVideoContainer.setOnClickListener((view) -> {
            mThreadService.getAttachmentByPost(post.getCourseId(), videoId, post.getId(), WeldemexApp.app.token)
                    .subscribe(new SimpleSubscriber<String>() {
                        @Override
                        public void onNext(String playUrl) {
                            SimplePlayerActivity.launch((Activity) mContext, view, playUrl, thumbnail);
                        }
                    });
        });
    }

    private void bindAudioPlay(ThreadDetailActivity.ThreadPostAudioViewHolder audioViewHolder, int position) {
        CourseThreadPost post = mList.get(position);
        CourseThread.Attachment.Audio audio = mList.get(position).getAttachments().getAudio();
        // Tapping the row that is playing stops it; tapping any other row first stops other audio
        // on the page, then plays once the URL arrives. Example: with attachment 12 playing,
        // tapping 12 stops the player and sets the id to -1. Tapping 15 instead fetches 15's URL,
        // plays it, sets the id to 15 and pauses 12's animation.
        audioViewHolder.ivThreadPostAudio.setOnClickListener((view) -> {
            LottieAnimationView audioAnimationView = (LottieAnimationView) view;
            if (mCurrentAudioFileId == audio.getId()) {
                mThreadAudioPlayer.stop();
                mCurrentAudioFileId = -1;
                audioAnimationView.pauseAnimation();
            } else {
                //保证只有一个页面的audio在播放
                mView.stopThreadAudioPlay();
                mThreadService.getAttachmentByPost(post.getCourseId(), audio.getId(),
                        post.getId(), WeldemexApp.app.token)
                        .subscribe(new SimpleSubscriber<String>() {
                            @Override
                            public void onNext(String audioUrl) {
                                mThreadAudioPlayer.setUrl(audioUrl);
                                mThreadAudioPlayer.play();
                                mCurrentAudioFileId = audio.getId();
                                // Pauses the previous row's animation before starting this one, so
                                // only one row animates; on the first play this is null.
                                if (mBeforePlayView != null) {
                                    mBeforePlayView.pauseAnimation();
                                }
                                audioAnimationView.playAnimation();
                                mBeforePlayView = audioAnimationView;
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                // On failure, the last started animation is paused and
                                // mCurrentAudioFileId is left unchanged.
                                ToastUtils.showShort(error.message);
                                if (mBeforePlayView != null) {
                                    mBeforePlayView.pauseAnimation();
                                }
                            }
                        });
            }
        });
        // The length is followed by a double-quote mark; for example, a length of 30 is shown as
        // 30".
        audioViewHolder.tvAudioLength.setText(String.valueOf(audio.getLength()) + "\"");

    }

    private void addImages(LinearLayout postImages) {
        int width = getPostImageWidth();
        // Assumes the row's parent is a RelativeLayout; the row height is set to one slot width so
        // the square slots fit.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) postImages.getLayoutParams();
        layoutParams.height = width;
        postImages.setLayoutParams(layoutParams);

        float radius = ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS);
        // Three equal-weight square slots; the first two get a 16 dp right margin and the last
        // gets none.
        for (int index = 0; index < 3; index++) {
            RoundedImageView roundedImageView = new RoundedImageView(mContext);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, width);
            if (index != 2) {
                layoutParam.setMargins(0, 0, ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS * 4), 0);
            }
            layoutParam.weight = 1;
            roundedImageView.setCornerRadius(radius);
            roundedImageView.setLayoutParams(layoutParam);
            roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            postImages.addView(roundedImageView);
        }
    }

    private void showPostImages(LinearLayout llPostImages, List<CourseThread.Attachment.Picture> pictures) {
        if (pictures == null) {
            return;
        }
        // Pictures beyond the available slots are not shown; slots without a picture are cleared.
        for (int index = 0; index < llPostImages.getChildCount(); index++) {
            RoundedImageView imageView = (RoundedImageView) llPostImages.getChildAt(index);
            if (index >= pictures.size()) {
                GlideApp.with(mContext).clear(imageView);
                continue;
            }
            GlideApp.with(mContext)
                    .load(pictures.get(index).getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }

    }

    private int getPostImageWidth() {
        // Subtracts 2 x 16 dp three times (96 dp in all) from the screen width and splits the rest
        // into three. Example: if the screen is 1080 px wide and dp2px(16) is 48, width = (1080 -
        // 288) / 3 = 264.
        int screenWidth = AppUtils.getDisplayScreenWidth(mContext);
        return (screenWidth - 2 * ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS * 4)
                - 2 * ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS * 4)
                - 2 * ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS * 4)) / 3;
    }

    @Override
    public void onStop() {
        if (mBeforePlayView != null) {
            mBeforePlayView.pauseAnimation();
        }
        mCurrentAudioFileId = -1;
    }
}
