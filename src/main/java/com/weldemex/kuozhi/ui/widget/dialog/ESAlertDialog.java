/*
 * A DialogFragment alert whose texts come from the arguments bundle built by newInstance.
 * Listeners, message gravity and outside-tap behaviour live in fields set by chained calls, either
 * before or after showing. onCreateDialog strips the window title and applies the outside-tap
 * flag. onViewCreated finds the views in the layout from getLayoutResId and binds texts and
 * clicks, and onStart sizes the window. Any of the four views may be missing from the layout and
 * is then skipped.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

/**
 * The app's alert: a title, a message and up to two buttons. An empty title or negative label
 * hides that part. A button without a listener just closes the dialog.
 */
public class ESAlertDialog extends DialogFragment {

    /**
     * Filled in onViewCreated; null before the view exists or when the layout lacks the id.
     */
    protected TextView mTitle;
    protected TextView mMessage;
    protected View mConfirm;
    protected View mCancel;

    /**
     * With a null listener the button just dismisses. A listener replaces that behaviour, so it
     * must dismiss the dialog itself if it wants it closed.
     */
    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;
    /**
     * Kept so that a value set before the Dialog exists can be applied in onCreateDialog.
     */
    private boolean mCanceledOnTouchOutside = true;
    /**
     * -1 means keep the layout's own gravity.
     */
    private int mMessageGravity = -1;

    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }

    /**
     * The keys end in message_id but hold the button labels themselves. A null or empty positive
     * keeps the layout's label, and an empty negative hides the cancel button.
     */
    public static ESAlertDialog newInstance(String title, String message, String positive, String negative) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positive_message_id", positive);
        bundle.putString("negative_message_id", negative);
        ESAlertDialog dialog = new ESAlertDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Subclasses may override this to supply another layout with the same view ids.
     */
    public int getLayoutResId() {
        return R.layout.dialog_es_alert;
    }

    public ESAlertDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public ESAlertDialog setCancelListener(DialogButtonClickListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    /**
     * Applied now if the view exists, and also stored so onViewCreated applies it to a view
     * created later.
     */
    public ESAlertDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        if (mMessage != null) {
            mMessage.setGravity(gravity);
        }
        return this;
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Before onCreateDialog there is no Dialog yet, so only the field is set and onCreateDialog
     * applies it.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.tv_alert_title);
        mMessage = view.findViewById(R.id.tv_alert_message);
        mConfirm = view.findViewById(R.id.tv_alert_confirm);
        mCancel = view.findViewById(R.id.tv_alert_cancel);

        // Arguments are absent when the dialog was not made by newInstance; the empty bundle then
        // yields null texts.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString("title");
        String message = args.getString("message");
        String positive = args.getString("positive_message_id");
        String negative = args.getString("negative_message_id");

        if (mTitle != null) {
            // Both null and "" hide the title.
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(title);
            }
        }
        if (mMessage != null) {
            mMessage.setText(message);
            if (mMessageGravity != -1) {
                mMessage.setGravity(mMessageGravity);
            }
        }
        if (mConfirm != null) {
            // The layout's label stays when no positive text was given or the view is not a
            // TextView.
            if (!TextUtils.isEmpty(positive) && mConfirm instanceof TextView) {
                ((TextView) mConfirm).setText(positive);
            }
            mConfirm.setOnClickListener(v -> {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(this);
                } else {
                    dismiss();
                }
            });
        }
        if (mCancel != null) {
            // Without a negative label the cancel button and its divider are hidden, leaving the
            // confirm button alone.
            if (TextUtils.isEmpty(negative)) {
                mCancel.setVisibility(View.GONE);
                View divider = view.findViewById(R.id.v_alert_divider);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            } else if (mCancel instanceof TextView) {
                ((TextView) mCancel).setText(negative);
            }
            mCancel.setOnClickListener(v -> {
                if (mCancelListener != null) {
                    mCancelListener.onClick(this);
                } else {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window gets 80% of the screen width, e.g. 864 px on a screen 1080 px wide. It is
            // set in onStart, once the dialog's window exists.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }
}
