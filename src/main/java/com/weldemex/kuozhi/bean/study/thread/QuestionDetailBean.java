/*
 * Mutable head of one thread: scalars are kept as Strings, the author sits in a nested UserBean
 * with nickname and avatar only, and the target it belongs to sits in a nested TargetBean with id
 * and title. Every field has a getter and a setter, so any part can be filled or replaced after
 * creation.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * A discussion thread's head (title, content, author, target) in the older shape.
 */
public class QuestionDetailBean {
    /**
     * The id is a String here, while CourseThreadPost uses int ids, so comparing ids across the
     * two shapes needs a conversion.
     */
    private String id;
    private String type;
    private String isElite;
    private String title;
    private String content;
    private String createdTime;
    /**
     * nice is kept as the raw String; nothing in this bean interprets it.
     */
    private String nice;
    /**
     * This UserBean has no id, unlike ThreadUser in the v3 shape.
     */
    private UserBean user;
    private TargetBean target;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsElite() {
        return isElite;
    }

    public void setIsElite(String isElite) {
        this.isElite = isElite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getNice() {
        return nice;
    }

    public void setNice(String nice) {
        this.nice = nice;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public static class UserBean {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Holds only the target's id and title, both as Strings.
     */
    public static class TargetBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
