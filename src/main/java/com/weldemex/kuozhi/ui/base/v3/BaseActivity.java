/*
 * Registers each screen with the default EventBus from onCreate to onDestroy. Every MessageEvent
 * reaches all three subscriber methods. onReceiveStickyMessage runs on the main thread, and the
 * other two run on the posting thread. A subclass overriding onReceiveMessage must switch to the
 * main thread before touching views.
 */
package com.weldemex.kuozhi.ui.base.v3;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.CredentialExpiry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the v3 screens (the main page and the pages it hosts): listens to the app's events; 401
 * drops the token and opens login.
 */
public class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {

    }

    @Subscribe
    public void onCredentialExpired(MessageEvent messageEvent) {
        CredentialExpiry.onEvent(this, messageEvent);
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
