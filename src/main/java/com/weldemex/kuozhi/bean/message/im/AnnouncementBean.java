/*
 * Serializable holder for one announcement's id, title, content and creation time, with the time
 * kept as a string.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;

/**
 * An announcement or a batch notification, as announcements/{id} and batchNotifications/{id} send it.
 */
public class AnnouncementBean implements Serializable {
    public int id;
    public String title;
    public String content;
    public String createdTime;
}
