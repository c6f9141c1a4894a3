/*
 * A blocking progress dialog fragment. It has no title, uses the load dialog theme and inflates
 * the spinner layout. Back presses and outside taps cannot cancel it, so only an explicit dismiss
 * removes it.
 */
package com.weldemex.kuozhi.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

/**
 * A spinner in a dialog fragment, shown while a screen waits for the server.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LoadDialogTheme);
        // The caller must always dismiss it when the request ends.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.load_dig_layout, container, false);
    }

    @Override
    public void dismiss() {
        // The helper may dismiss before the dialog was attached, or after the screen saved state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
