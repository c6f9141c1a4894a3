/*
 * Drives one MediaPlayer at a time. play releases the previous player, builds a new one for the
 * current url and prepares it asynchronously, and playback starts in the prepared callback. The
 * listener field is read when each event fires, so a listener set after play still receives the
 * events.
 */
package com.weldemex.kuozhi.util.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one thread/post audio at a time from its url and reports start, error and completion to
 * a single listener.
 */
public class ThreadAudioPlayer {
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private StateListener mStateListener;

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Stops what is playing and starts the current url once it is prepared.
     */
    public void play() {
        // Releasing first keeps at most one player alive, so two clips never play together.
        stop();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (mStateListener != null) {
                mStateListener.onStart(mp);
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mStateListener != null) {
                mStateListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mStateListener != null) {
                mStateListener.onError(mp);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (mStateListener != null) {
                mStateListener.onError(mMediaPlayer);
            }
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle or error, for example
                // after setDataSource failed. release must still run in that case.
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface StateListener {
        void onStart(MediaPlayer mp);

        void onError(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);
    }
}
