/*
 * Read-only model of one follow-notice reply: a total count and a list of entries. Each entry has
 * an id, type, time and a nested content naming the other user and the operation. All fields are
 * private with getters only, so values arrive through deserialization and cannot be changed
 * afterward.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;
import java.util.List;

/**
 * The user's follow notices (me/notifications?type=user): who followed or unfollowed the user.
 */
public class FollowerNotificationBean implements Serializable {
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String type;
        private String createdTime;
        /**
         * content is null when the entry has no content object, so check it before reading the
         * user.
         */
        private ContentBean content;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean implements Serializable {
            /**
             * userId is a string here, unlike the int ids elsewhere in the reply.
             */
            private String userId;
            private String userName;
            private String avatar;
            /**
             * "follow" or "unfollow".
             */
            private String opration;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatar() {
                return avatar;
            }

            /**
             * Returns the operation string unchanged. Compare it exactly, since no normalisation
             * happens here.
             */
            public String getOpration() {
                return opration;
            }
        }
    }
}
