/*
 * A text view used as a button whose alpha follows its enabled state: fully opaque when enabled,
 * half transparent when disabled.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The main action button of a form; it looks faded while disabled.
 */
public class ESConfirmButton extends AppCompatTextView {

    public ESConfirmButton(Context context) {
        this(context, null);
    }

    public ESConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor applies the alpha for the initial state; later changes go through
        // setEnabled.
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The alpha is set after super.setEnabled, so the enabled state and the look change
        // together on every call.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
