/*
 * Read-only counterpart of QuestionDetailBean with the same String scalars, but the author is the
 * shared ThreadUser, which has an int id, and the target is a nested Target. Nothing has a setter,
 * so values get in only when the fields are filled directly, as by deserialization.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * A discussion thread's head as the v3 detail endpoints return it.
 */
public class QuestionDetailBean_v3 {
    private String id;
    private String type;
    private String isElite;
    private String title;
    private String content;
    private String createdTime;
    private String nice;
    private ThreadUser user;
    private Target target;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getIsElite() {
        return isElite;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getNice() {
        return nice;
    }

    public ThreadUser getUser() {
        return user;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Has only getters, so its id and title stay as they were read.
     */
    public static class Target {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
