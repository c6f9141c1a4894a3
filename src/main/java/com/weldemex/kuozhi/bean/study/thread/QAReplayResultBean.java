/*
 * Wraps the reply list in resources; each ResourcesBean holds text, time and a nested UserBean and
 * can be changed through setters, while UserBean is built whole through its constructor and
 * exposes public fields.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.util.List;

/**
 * The replies of a discussion thread in the older shape.
 */
public class QAReplayResultBean {
    /**
     * Has no initializer, so it stays null until it is assigned or filled.
     */
    public List<ResourcesBean> resources;

    public static class ResourcesBean {
        private String content;
        private String createdTime;
        private UserBean user;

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

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    public static class UserBean {
        public int id;
        public String nickname;
        public String avatar;

        /**
         * The only constructor takes all three values, so a UserBean cannot be created empty.
         */
        public UserBean(int id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }
}
