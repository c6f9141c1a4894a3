// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage (Xiaomi push SDK, not served): a pushed message
// with its JSON content, description and notification id.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only these fields exist here; the real message also has an id, title, topic, alias and extra
 * map.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private String description;
    private int notifyId;
    private boolean notified;

    public MiPushMessage() {
    }

    public MiPushMessage(String content, String description, int notifyId, boolean notified) {
        this.content = content;
        this.description = description;
        this.notifyId = notifyId;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    /**
     * True when the message was shown as a notification (a tap on it is delivered as a click).
     */
    public boolean isNotified() {
        return notified;
    }
}
