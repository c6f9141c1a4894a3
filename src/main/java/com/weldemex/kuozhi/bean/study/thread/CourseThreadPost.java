/*
 * Holds one reply of a course thread, read through getters; the author and the attachment reuse
 * the nested types of CourseThread, and only the attachment can be replaced after creation,
 * through setAttachments.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * A reply to a course thread (course/{courseId}/thread/{threadId}/posts).
 */
public class CourseThreadPost implements Serializable {
    private int id;
    private int courseId;
    private int threadId;
    private String content;
    private String createdTime;
    private CourseThread.User user;
    /**
     * Holds one CourseThread.Attachment object, not a list, and is the only field with a setter.
     */
    private CourseThread.Attachment attachments;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public CourseThread.User getUser() {
        return user;
    }

    public CourseThread.Attachment getAttachments() {
        return attachments;
    }

    public void setAttachments(CourseThread.Attachment attachments) {
        this.attachments = attachments;
    }
}
