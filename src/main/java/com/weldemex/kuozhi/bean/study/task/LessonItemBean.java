/*
 * Flat, playable view of a task. It is built either from the task reply or from a catalog entry
 * through parse, which lifts task fields to the top level so list rows need no nesting. isSelected
 * and the transient old download record are local state only.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;

import java.io.Serializable;
import java.util.List;

/**
 * Playable detail of a task (media source and URIs, document content) as the task endpoint returns
 * it; also a catalog row of the download list.
 */
public class LessonItemBean implements Serializable {
    public int id;
    public int courseId;
    public String title;
    public String type;
    public String status;
    public String itemType;
    public String mediaSource;
    public String mediaStorage;
    public int mediaId;
    public String mediaUri;
    public String mediaConvertStatus;
    public String audioUri;
    public String headUrl;
    public String remainTime;
    public String replayStatus;
    /**
     * Left as Object, so callers must check its runtime type before use.
     */
    public Object content;
    public List<String> subtitlesUrls;
    public CourseTaskBean.UploadFile uploadFile;
    public boolean lock;
    public boolean isSelected;
    public String videoDefinitionName;
    public Error error;
    public transient M3U8DbModel m3u8ModelOld;
    private int headLength;

    public int getHeadLength() {
        return headLength;
    }

    public void setHeadLength(int headLength) {
        this.headLength = headLength;
    }

    /**
     * Fills this row from a catalog entry: chapters/units keep their own title, lessons take their task.
     */
    public LessonItemBean parse(CourseItemBean item, int courseId) {
        // courseId comes from the caller because a catalog entry carries none.
        this.courseId = courseId;
        this.itemType = item.type;
        this.title = item.title;
        // Set first from the entry and then overwritten by the task's id when there is a task; for
        // example, entry 7 with task 42 ends as 42.
        this.id = item.id;
        CourseTaskBean task = item.task;
        if (task != null) {
            this.id = task.id;
            this.type = task.type;
            this.status = task.status;
            this.mediaSource = task.mediaSource;
            this.mediaStorage = task.getMediaStorage();
            this.mediaId = task.getMediaId();
            this.replayStatus = task.getReplayStatus();
            this.uploadFile = task.uploadFile;
            this.lock = task.lock;
        } else {
            this.type = item.type;
        }
        return this;
    }

    public static class Error implements Serializable {
        public int code;
        public String message;
    }
}
