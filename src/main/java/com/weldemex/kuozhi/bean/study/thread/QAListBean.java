/*
 * Read-only view of one thread in a list; every scalar, including ids, counts and flags, is a
 * String, so callers must parse postNum and compare isElite and isStick as text.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * One course or classroom thread as the v3 list endpoints return it.
 */
public class QAListBean {
    private String id;
    private String targetId;
    private String title;
    private String isElite;
    private String isStick;
    private String latestPostTime;
    private String postNum;
    private String type;
    /**
     * Uses the shared ThreadUser type, unlike the older QAResultBean, which nests its own user
     * bean without an id.
     */
    private ThreadUser user;

    public String getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getIsElite() {
        return isElite;
    }

    public String getIsStick() {
        return isStick;
    }

    public String getLatestPostTime() {
        return latestPostTime;
    }

    public String getPostNum() {
        return postNum;
    }

    public String getType() {
        return type;
    }

    public ThreadUser getUser() {
        return user;
    }
}
