/*
 * A bottom-sheet Dialog with three actions whose taps all go to one callback, together with the
 * dialog, so the callback decides whether to dismiss. init must come before the first show,
 * because onCreate runs then and reads the move label and callback. Without a callback, the move
 * and share taps do nothing and cancel just closes the dialog.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * Bottom sheet of an item's "more" menu: the move/exit action (its label given by init), share
 * and cancel.
 */
public class MoreDialog extends Dialog {

    private MoreCallBack mMoreCallBack;
    private String mMoveLabel;

    public interface MoreCallBack {
        void onMoveClick(View v, Dialog dialog);

        void onShareClick(View v, Dialog dialog);

        void onCancelClick(View v, Dialog dialog);
    }

    public MoreDialog(Context context) {
        super(context, R.style.PopDialogTheme2);
    }

    /**
     * Returns this for chaining, e.g. new MoreDialog(ctx).init(label, cb).show().
     */
    public MoreDialog init(String moveLabel, MoreCallBack callBack) {
        mMoveLabel = moveLabel;
        mMoreCallBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        TextView tvMove = findViewById(R.id.tv_more_move);
        View tvShare = findViewById(R.id.tv_more_share);
        View tvCancel = findViewById(R.id.tv_more_cancel);
        // A null label, as left when init was never called, shows as empty text.
        tvMove.setText(mMoveLabel);
        Window window = getWindow();
        // Pins the window to the bottom of the screen at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvMove.setOnClickListener(v -> {
            if (mMoreCallBack != null) {
                mMoreCallBack.onMoveClick(v, this);
            }
        });
        tvShare.setOnClickListener(v -> {
            if (mMoreCallBack != null) {
                mMoreCallBack.onShareClick(v, this);
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (mMoreCallBack != null) {
                mMoreCallBack.onCancelClick(v, this);
            } else {
                dismiss();
            }
        });
    }
}
