/*
 * Opens one chat hosted in FragmentPageActivity twice. The first time runs without audio and
 * camera permissions: touching the mask over the input brings up the settings prompt. The second
 * time runs after both are granted: the touch removes the mask and a typed message is sent. The
 * sent message is checked both in the MessageRoutes record and on screen. openChat, fragment and
 * touch are shared by both passes.
 */
package com.weldemex.kuozhi.ui.message.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MessageRoutes;

/** IM: a chat shows the conversation's messages; its input asks for audio and camera before use. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsMessageListFragmentTest {

    /**
     * The conversation number and title go into the fragment's arguments under
     * MessageListFragment's keys, and FragmentPageActivity builds the fragment from the class name
     * and bundle.
     */
    private static Activity openChat() {
        Bundle args = new Bundle();
        args.putString(MessageListFragment.CONV_NO, "chat-1-11");
        args.putString(MessageListFragment.TITLE, "alice");
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), FragmentPageActivity.class)
                .putExtra(FragmentPageActivity.FRAGMENT, PermissionsMessageListFragment.class.getName())
                .putExtra(FragmentPageActivity.FRAGMENT_DATA, args));
    }

    private static PermissionsMessageListFragment fragment(Activity a) {
        // Assumes the chat fragment is the first one in the support fragment manager.
        return (PermissionsMessageListFragment) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static void touch(android.view.View v) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (1, 1) is sent, with no UP, so the mask must react to the down
        // event. The short settle lets the permission check and any dialog run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Screens.settle(300);
    }

    @Test
    public void maskAsksPermissionsThenChatSends() {
        LoginSteps.login("13800000001", "study123");

        // denied: the settings dialog
        Activity chat = openChat();
        assertTrue(String.join("|", Screens.texts(chat)).contains("alice: 明天一起自习？"));
        touch(fragment(chat).mMaskView);
        assertTrue(String.join("|", Screens.texts(chat)).contains("去设置"));

        // granted: the mask goes away and a message can be sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity chat2 = openChat();
        PermissionsMessageListFragment f = fragment(chat2);
        touch(f.mMaskView);
        // A detached mask has no parent, which is how its removal is checked.
        assertNull(f.mMaskView.getParent());
        ((EditText) chat2.findViewById(R.id.message_input)).setText("好的，图书馆见");
        chat2.findViewById(R.id.message_send).performClick();
        Screens.settle(1500);
        // The newest recorded message must be the one just sent, from user id 1. The on-screen
        // line then shows it under the sender's nickname.
        JsonObject last = MessageRoutes.messages.get(MessageRoutes.messages.size() - 1);
        assertEquals("好的，图书馆见", last.get("content").getAsString());
        assertEquals(1, last.get("fromId").getAsInt());
        assertTrue(String.join("|", Screens.texts(chat2)).contains("学员小明: 好的，图书馆见"));
    }
}
