/*
 * Public-field message made of ids, the sender's name, the text and a long creation time, which
 * IMClient copies into the conversation's updatedTime.
 */
package com.weldemex.kuozhi.imserver.entity;

import java.io.Serializable;

/**
 * One message of a conversation as the IM server keeps it.
 */
public class MessageEntity implements Serializable {
    public int id;
    public String convNo;
    public int fromId;
    public String fromName;
    public String content;
    public long createdTime;
}
