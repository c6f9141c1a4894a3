/*
 * Serializable thread with its author and attachments. The nested User, Avatar and Attachment
 * types belong to threads only and must be Serializable for the outer object to serialize. The
 * author's fields are public but also have getters, while the attachment media keep private fields
 * behind getters and setters.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;
import java.util.List;

/**
 * A course thread (question or discussion) as the course/{courseId}/threads endpoints return it.
 */
public class CourseThread implements Serializable {
    public int id;
    public int courseId;
    public int taskId;
    public String type;
    public String source;
    public String title;
    public String content;
    public String createdTime;
    public int postNum;
    public User user;
    /**
     * A single Attachment object, not a list, even though the name is plural; it groups an
     * optional video, an optional audio and a list of pictures.
     */
    public Attachment attachments;

    public static class User implements Serializable {
        public int id;
        public String nickname;
        /**
         * An Avatar object with three sizes, unlike the plain string avatar in
         * ClassroomMemberResult.
         */
        public Avatar avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public Avatar getAvatar() {
            return avatar;
        }
    }

    public static class Avatar implements Serializable {
        public String small;
        public String middle;
        public String large;
    }

    /**
     * Each part stays null when it was never set, and the getters return the parts exactly as
     * stored.
     */
    public static class Attachment implements Serializable {
        private Video video;
        private Audio audio;
        /**
         * A list, so several pictures can belong to one thread, while video and audio are single.
         */
        private List<Picture> pictures;

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        public Audio getAudio() {
            return audio;
        }

        public void setAudio(Audio audio) {
            this.audio = audio;
        }

        public List<Picture> getPictures() {
            return pictures;
        }

        public void setPictures(List<Picture> pictures) {
            this.pictures = pictures;
        }

        /**
         * id is read-only, while url and length have setters, so callers can change where the
         * audio lives and how long it runs without changing its identity.
         */
        public static class Audio implements Serializable {
            private int id;
            private String url;
            /**
             * A long, and the bean fixes no unit; whatever unit is stored passes through
             * unchanged.
             */
            private long length;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }
        }

        /**
         * Same shape as Audio plus a thumbnail address; again only id lacks a setter.
         */
        public static class Video implements Serializable {
            private int id;
            private String url;
            private String thumbnail;
            private long length;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }
        }

        /**
         * A picture has a full url and a thumbnail address, with the same read-only id as the
         * other media.
         */
        public static class Picture implements Serializable {
            private int id;
            private String url;
            private String thumbnail;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }
    }
}
