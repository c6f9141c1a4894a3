/*
 * Read-only reply made of its text, its creation time as a raw String and its ThreadUser author,
 * with no id or thread reference of its own.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * One reply of a discussion thread as the v3 endpoints return it.
 */
public class QAReplayListBean {
    private String content;
    private String createdTime;
    private ThreadUser user;

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public ThreadUser getUser() {
        return user;
    }
}
