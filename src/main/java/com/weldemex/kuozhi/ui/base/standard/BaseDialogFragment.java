/*
 * Keeps each dialog registered with the default EventBus from onCreate to onDestroy. Subclasses
 * therefore get MessageEvents for the fragment's whole life, not only while the dialog is visible.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the standard dialog fragments: listens to the app's events while it exists.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class with no @Subscribe method; onReceiveMessage supplies one even
        // when a subclass adds none.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
