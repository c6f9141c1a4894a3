/*
 * An EditText that puts a clear icon in its end (right) compound drawable slot while it has focus
 * and non-empty text. Releasing a touch over that icon empties the field. Whether the icon shows
 * is recomputed on every focus change and, through the field's own TextWatcher, on every text
 * change.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.weldemex.kuozhi.R;

/**
 * A text field with a clear button at its end, shown while it has focus and text.
 */
public class ESClearEditText extends AppCompatEditText implements TextWatcher {

    /**
     * The clear icon is loaded once, with its bounds set to its intrinsic size, because
     * setCompoundDrawables draws each drawable with the bounds it already has.
     */
    private Drawable mClearDrawable;

    public ESClearEditText(Context context) {
        this(context, null);
    }

    public ESClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ESClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.abc_ic_clear_material);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // This constructor sets the field's own focus listener. A later call to
        // setOnFocusChangeListener replaces it, and the icon would then stop reacting to focus.
        setOnFocusChangeListener((v, hasFocus) -> setClearVisible(hasFocus && length() > 0));
        addTextChangedListener(this);
        setClearVisible(false);
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) changes; the left, top and bottom drawables are passed
        // back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone is the strip between the right padding and the rest of the total right
            // padding (icon plus drawable padding). Width 600, padding 20 and a 48px icon with no
            // drawable padding give 532 < x < 580.
            boolean onClear = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onClear) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        if (mClearDrawable != null) {
            // The check uses the text passed in. A text change while the field is unfocused, such
            // as a setText from code, keeps the icon hidden.
            setClearVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
