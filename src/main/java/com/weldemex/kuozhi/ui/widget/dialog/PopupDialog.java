/*
 * A Dialog that inflates the caller's layout in its constructor, so its title and message can be
 * set before show. Both buttons first dismiss, then report OK (1) or CANCEL (0) to the single
 * listener. Any of the four views may be absent from the layout and is then ignored.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * A dialog built from a given layout with a title, a message and ok/cancel buttons (ids
 * popup_title, popup_message, popup_ok, popup_cancel); the listener hears which button was hit.
 */
public class PopupDialog extends Dialog {

    /**
     * Values passed to PopupClickListener.onClick to tell the buttons apart.
     */
    public static final int OK = 1;
    public static final int CANCEL = 0;

    protected PopupClickListener mClickListener;
    protected TextView mTitleView;
    protected TextView mMessageView;

    public interface PopupClickListener {
        void onClick(int button);
    }

    public PopupDialog(Context context, int viewResourceId, int styleResourceId, PopupClickListener listener) {
        super(context, styleResourceId);
        mClickListener = listener;
        setContentView(viewResourceId);
        // Must follow setContentView, since it looks the views up in the new content.
        initView();
    }

    protected void initView() {
        mTitleView = findViewById(R.id.popup_title);
        mMessageView = findViewById(R.id.popup_message);
        View ok = findViewById(R.id.popup_ok);
        View cancel = findViewById(R.id.popup_cancel);
        if (ok != null) {
            ok.setOnClickListener(v -> {
                // Dismissing before notifying means the listener needs no dismiss call of its own.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(OK);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(CANCEL);
                }
            });
        }
    }

    /**
     * Sets the layout's title view only. Unlike setMessage it never hides the view, so a null or
     * empty title leaves it visible.
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setMessage(String message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
            // A null or empty message hides the view with GONE, so it takes no space in the
            // layout.
            mMessageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
