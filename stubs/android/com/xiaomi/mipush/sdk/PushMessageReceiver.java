// Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver (Xiaomi push SDK, not served): the broadcast
// receiver the push service delivers to. It hands the intent's message (extra "key_message", a
// MiPushMessage) or command result (extra "key_command", a MiPushCommandMessage) on to the callbacks:
// MESSAGE_ARRIVED -> onNotificationMessageArrived; RECEIVE_MESSAGE -> onCommandResult, or
// onNotificationMessageClicked for a notified message, or onReceivePassThroughMessage; ERROR -> onCommandResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        String action = intent.getAction();
        if (ACTION_MESSAGE_ARRIVED.equals(action) && message != null) {
            onNotificationMessageArrived(context, message);
        } else if (command != null) {
            // Every command result, registration included, reaches only onCommandResult here; the
            // real receiver also calls onReceiveRegisterResult.
            onCommandResult(context, command);
        } else if (message != null && ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
