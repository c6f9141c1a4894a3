/*
 * Shows playback-speed choices as a full-width sheet pinned to the bottom of the screen. A caller
 * sets the current speed with setSpeed and registers an OnClickListener, then calls show. The
 * option whose tag matches the speed is tinted with the primary colour and the others grey.
 * Tapping a speed option passes its value to the listener and closes the dialog. Tapping the
 * parent layout closes it without a callback.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weldemex.kuozhi.R;

import utils.Utils;

public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    private TextView tv2Speed;
    private TextView tv15Speed;
    private TextView tv125Speed;
    private TextView tv1Speed;
    private TextView tv08Speed;
    private LinearLayout llSpeed;
    private LinearLayout parent;

    /**
     * Must be set before any speed option can be tapped, because onClick calls it without a null
     * check.
     */
    OnClickListener mOnClickListener;

    public BottomMenuDialog(@NonNull Context context) {
        super(context, R.style.PopDialogTheme2);
    }

    public BottomMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate only on the first show, so the views are looked up and init runs
        // once per dialog instance.
        setContentView(R.layout.dialog_bottom_menu);
        init();
    }

    private void init() {
        tv2Speed = findViewById(R.id.tv_2_speed);
        tv2Speed.setOnClickListener(this);
        tv15Speed = findViewById(R.id.tv_15_speed);
        tv15Speed.setOnClickListener(this);
        tv125Speed = findViewById(R.id.tv_125_speed);
        tv125Speed.setOnClickListener(this);
        tv1Speed = findViewById(R.id.tv_1_speed);
        tv1Speed.setOnClickListener(this);
        tv08Speed = findViewById(R.id.tv_08_speed);
        tv08Speed.setOnClickListener(this);
        llSpeed = findViewById(R.id.ll_speed);
        parent = findViewById(R.id.parent);
        parent.setOnClickListener(this);
        Window window = this.getWindow();
        // Gravity and layout on the window turn the dialog into a bottom sheet that spans the
        // screen width and is only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int grayColor = Utils.getApp().getResources().getColor(R.color.secondary_font_color);
        int checkColor = Utils.getApp().getResources().getColor(R.color.primary_color);
        for (int i = 0; i < llSpeed.getChildCount(); i++) {
            View view = llSpeed.getChildAt(i);
            if (view instanceof TextView && view.getTag() != null) {
                // Matching compares the tag with the float's string form: 1.5f gives "1.5", but 1f
                // gives "1.0", so a tag must use that exact spelling. Children without a tag, or
                // that are not TextViews, keep their colour.
                if (view.getTag().equals(mSpeed + "")) {
                    ((TextView) view).setTextColor(checkColor);
                } else {
                    ((TextView) view).setTextColor(grayColor);
                }
            }
        }
    }

    /**
     * Defaults to 0, which becomes the string "0.0" when compared with the tags.
     */
    private float mSpeed;

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    @Override
    public void show() {
        // Calling super.show first makes sure onCreate has run on the first showing. Re-tinting
        // afterwards covers later showings, where init does not run again and setSpeed may have
        // changed mSpeed.
        super.show();

        if (llSpeed != null) {
            int grayColor = Utils.getApp().getResources().getColor(R.color.secondary_font_color);
            int checkColor = Utils.getApp().getResources().getColor(R.color.primary_color);
            for (int i = 0; i < llSpeed.getChildCount(); i++) {
                View view = llSpeed.getChildAt(i);

                if (view instanceof TextView && view.getTag() != null) {
                    if (view.getTag().equals(mSpeed + "")) {
                        ((TextView) view).setTextColor(checkColor);
                    } else {
                        ((TextView) view).setTextColor(grayColor);
                    }
                }
            }
        }
    }

    public interface OnClickListener {
        void onClick(float speed);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {

        // Each option's speed is fixed here by view id, not read from its tag. Any other clicked
        // view, including the parent layout, falls through to dismiss without notifying the
        // listener.
        if (view.getId() == R.id.tv_2_speed) {
            mOnClickListener.onClick(2f);
        } else if (view.getId() == R.id.tv_15_speed) {
            mOnClickListener.onClick(1.5f);
        } else if (view.getId() == R.id.tv_125_speed) {
            mOnClickListener.onClick(1.25f);
        } else if (view.getId() == R.id.tv_1_speed) {
            mOnClickListener.onClick(1f);
        } else if (view.getId() == R.id.tv_08_speed) {
            mOnClickListener.onClick(0.8f);
        }
        dismiss();
    }
}
