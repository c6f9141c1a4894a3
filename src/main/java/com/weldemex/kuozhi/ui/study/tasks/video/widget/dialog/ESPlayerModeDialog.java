/*
 * Dialog fragment with three buttons whose handlers are set through chained setters before it is
 * shown. Each button passes the dialog to its handler, or dismisses the dialog when that handler
 * is null. The handlers are plain fields, so a fragment re-created from its default constructor
 * starts with all three null and its buttons only dismiss.
 */
package com.weldemex.kuozhi.ui.study.tasks.video.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

/**
 * Asked on a mobile network when the plan offers audio: watch the video, listen to the audio, or
 * cancel.
 */
public class ESPlayerModeDialog extends DialogFragment {

    private DialogButtonClickListener mVideoClickListener;
    private DialogButtonClickListener mAudioClickListener;
    private DialogButtonClickListener mCancelClickListener;

    /**
     * The handler receives the dialog itself and must dismiss it if it should close, because click
     * does not dismiss when a handler is set.
     */
    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }

    public static ESPlayerModeDialog newInstance() {
        return new ESPlayerModeDialog();
    }

    /**
     * Each setter returns this so the calls can be chained after newInstance.
     */
    public ESPlayerModeDialog setVideoClickListener(DialogButtonClickListener listener) {
        mVideoClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setAudioClickListener(DialogButtonClickListener listener) {
        mAudioClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setCancelClickListener(DialogButtonClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_player_mode, container, false);
        view.findViewById(R.id.tv_player_mode_video).setOnClickListener(v -> click(mVideoClickListener));
        view.findViewById(R.id.tv_player_mode_audio).setOnClickListener(v -> click(mAudioClickListener));
        view.findViewById(R.id.tv_player_mode_cancel).setOnClickListener(v -> click(mCancelClickListener));
        return view;
    }

    private void click(DialogButtonClickListener listener) {
        // A set handler replaces the default dismiss entirely; the dismiss happens only when no
        // handler was given for that button.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
