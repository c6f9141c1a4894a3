/*
 * Carries the matched MessageType and the sender's Bundle, unchanged and possibly null, to a
 * MessageCallback's invoke.
 */
package com.weldemex.kuozhi.util.core;

import android.os.Bundle;

/**
 * One in-app message: its type and its data.
 */
public class WidgetMessage {
    public MessageType type;
    public Bundle data;

    public WidgetMessage(MessageType type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
