/*
 * Provides a modal loading indicator with an indeterminate tinted spinner and an optional text
 * line. Instances come only from the static create methods. The layout is inflated inside the
 * constructor, so setMessage and setTextVisible work before the dialog is shown.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.kuozhi.R;

public class LoadDialog extends Dialog {

    /**
     * Kept so initView can resolve the tint colour through ContextCompat.
     */
    private Context mContext;
    private TextView tvLoading;
    private ProgressBar pbLoading;

    public static LoadDialog create(Context context) {
        return new LoadDialog(context, R.style.LoadDialogTheme);
    }

    public static LoadDialog create(Context context, int resourceId) {
        return new LoadDialog(context, resourceId);
    }

    /**
     * This constructor uses the default dialog theme and is not reached by either create method.
     */
    private LoadDialog(Context context) {
        super(context);

        mContext = context;
        setContentView(R.layout.load_dig_layout);
        initView();
    }

    private LoadDialog(Context context, int selfDefineStyle) {
        super(context, selfDefineStyle);

        mContext = context;
        setContentView(R.layout.load_dig_layout);
        initView();
    }

    private void initView() {
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        pbLoading = (ProgressBar) findViewById(R.id.pd_loading);
        // Touches outside the dialog do not dismiss it; back-press cancellation is left at the
        // Dialog default.
        this.setCanceledOnTouchOutside(false);
        pbLoading.setIndeterminate(true);
        // MULTIPLY blends the colour into the spinner drawable's own pixels instead of replacing
        // them.
        pbLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext,R.color.disabled2_hint_color),
                PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setTextVisible(int visible) {
        tvLoading.setVisibility(visible);
    }

    public void setMessage(String message) {
        tvLoading.setText(message);
    }
}
