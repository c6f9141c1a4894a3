/*
 * Serializable course task that carries list-level data along with its activity and result. The
 * getters reach into activity and return defaults instead of throwing when the activity is absent.
 * The download record is held in memory only.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;

import java.io.Serializable;

/**
 * One task of a course plan (video, audio, ppt, live, homework, ...), with the activity that holds
 * its media and finish condition, and the current user's result.
 */
public class CourseTaskBean implements Serializable {
    public int id;
    public int courseId;
    public int number;
    public String title;
    public String type;
    public String status;
    public String mode;
    public String isFree;
    public boolean lock;
    public long startTime;
    public long endTime;
    public String mediaSource;
    public String mediaUri;
    public String mediaConvertStatus;
    public String audioUri;
    public String headUrl;
    public String courseUrl;
    public String remainTime;
    public UploadFile uploadFile;
    public TaskActivity activity;
    public TaskResult result;
    /**
     * Transient, so Java serialization skips it, and it is null after the task passes through
     * serialization.
     */
    public transient DownloadTaskDbModel m3u8Model;

    /**
     * All activity getters follow one rule: a missing activity yields 0 for numbers and null for
     * strings. For example, getHeadLength returns 0 then.
     */
    public int getMediaId() {
        return activity == null ? 0 : activity.mediaId;
    }

    public String getMediaStorage() {
        return activity == null ? null : activity.mediaStorage;
    }

    public String getReplayStatus() {
        return activity == null ? null : activity.replayStatus;
    }

    public int getHeadLength() {
        return activity == null ? 0 : activity.headLength;
    }

    /**
     * Only the exact status "finish" counts; a null result or a "start" status gives false.
     */
    public boolean isFinished() {
        return result != null && "finish".equals(result.status);
    }

    public static class TaskActivity implements Serializable {
        public int id;
        public int mediaId;
        public String mediaType;
        public String mediaStorage;
        public String replayStatus;
        public int headLength;
        public FinishCondition finishCondition;
    }

    public static class FinishCondition implements Serializable {
        public String type;
        public String text;
        public String data;
    }

    public static class UploadFile implements Serializable {
        public int id;
        public String storage;
    }
}
