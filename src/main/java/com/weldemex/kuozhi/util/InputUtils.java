/*
 * Static EditText helpers. One focuses a field and opens the keyboard after a short delay. The
 * other wraps TextWatcher so callers get only the after-change callback.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard and text-field helpers.
 */
public class InputUtils {

    public interface TextChangeListener {
        void onTextChanged(Editable editable);
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyBoard(EditText editText, Context context) {
        // A field that is not focusable cannot take focus, so both flags are set before
        // requestFocus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Showing 200 ms later lets focus settle first; called at once, the keyboard may not open
        // for a view not yet focused or attached.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * Calls the listener after each change of the field's text.
     */
    public static void addTextChangedListener(EditText editText, TextChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is called without a null check, so it must not be null. The
                // Editable is live, and editing it here triggers the watcher again.
                listener.onTextChanged(s);
            }
        });
    }
}
