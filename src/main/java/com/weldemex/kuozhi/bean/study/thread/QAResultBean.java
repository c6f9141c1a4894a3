/*
 * Mutable mirror of one page of threads: the outer bean holds the resources list, and each
 * ResourcesBean holds one thread with every scalar as a String and its author in a nested UserBean
 * that keeps only nickname and avatar. It has the same fields as QAListBean but adds setters and
 * uses its own user type, so code that moves data between the two shapes has to copy it field by
 * field.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.util.List;

/**
 * A page of course or classroom discussion threads in the older list shape.
 */
public class QAResultBean {
    /**
     * No empty list is created, so this is null until setResources is called or the bean is
     * filled.
     */
    private List<ResourcesBean> resources;

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesBean> resources) {
        this.resources = resources;
    }

    /**
     * One thread row; isElite, isStick and postNum are Strings, so any flag test or count needs
     * parsing by the caller.
     */
    public static class ResourcesBean {
        private String id;
        private String targetId;
        private String title;
        private String isElite;
        private String isStick;
        /**
         * The time is kept as the raw String; nothing here parses it.
         */
        private String latestPostTime;
        private String postNum;
        private String type;
        private UserBean user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsElite() {
            return isElite;
        }

        public void setIsElite(String isElite) {
            this.isElite = isElite;
        }

        public String getIsStick() {
            return isStick;
        }

        public void setIsStick(String isStick) {
            this.isStick = isStick;
        }

        public String getLatestPostTime() {
            return latestPostTime;
        }

        public void setLatestPostTime(String latestPostTime) {
            this.latestPostTime = latestPostTime;
        }

        public String getPostNum() {
            return postNum;
        }

        public void setPostNum(String postNum) {
            this.postNum = postNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The author carries no id, so a row cannot identify its user beyond nickname and avatar.
         */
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
    }
}
