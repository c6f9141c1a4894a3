/*
 * Builds a full-screen player in code: a black FrameLayout holding a SurfaceView for the video
 * and, stacked above it, an ImageView with the thumbnail. The ExoPlayer is created in onCreate and
 * renders to the surface. It hides the thumbnail once the first frame is drawn and is released in
 * onDestroy. Tapping anywhere toggles playWhenReady.
 */
package com.weldemex.kuozhi.ui.video.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays one video (e.g. attached to a thread post) full screen, showing its thumbnail until the
 * first frame; a tap pauses or resumes.
 */
public class SimplePlayerActivity extends AppCompatActivity {

    /**
     * These are the Intent extra keys that launch writes and onCreate reads back.
     */
    public static final String URL = "url";
    public static final String THUMBNAIL = "thumbnail";

    private SimpleExoPlayer mPlayer;

    public static void launch(Activity activity, View view, String url, String thumbnail) {
        activity.startActivity(new Intent(activity, SimplePlayerActivity.class)
                .putExtra(URL, url)
                .putExtra(THUMBNAIL, thumbnail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The thumbnail is added after the surface, so it draws on top and covers the black
        // surface until video appears.
        ImageView thumbnail = new ImageView(this);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(thumbnail, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Without a thumbnail URL the image view stays empty and the black background shows.
        String thumbnailUrl = getIntent().getStringExtra(THUMBNAIL);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(this).load(thumbnailUrl).into(thumbnail);
        }
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayer.setVideoSurfaceView(surfaceView);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                thumbnail.setVisibility(View.GONE);
            }
        });
        // With a missing or empty URL nothing is prepared and the screen stays black. Taps then
        // only flip the flag.
        String url = getIntent().getStringExtra(URL);
        if (!TextUtils.isEmpty(url)) {
            mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            mPlayer.prepare();
            mPlayer.play();
        }
        // Flipping playWhenReady pauses or resumes without releasing the player, so the position
        // is kept.
        root.setOnClickListener(v -> mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady()));
    }

    @Override
    protected void onDestroy() {
        // mPlayer is always built in onCreate, so it is non-null here. Releasing it frees its
        // decoders before the activity goes away.
        mPlayer.release();
        super.onDestroy();
    }
}
