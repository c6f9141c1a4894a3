/*
 * Room row in lesson_download keyed by user and lesson, tying a lesson to its course and media
 * along with a creation time.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;

@Entity(primaryKeys = {"userId","lessonId"}, tableName = "lesson_download")
public class LessonDownloadDB {
    public int userId;
    public int lessonId;
    public int mediaId;
    public int courseId;
    public long createTime;

    public LessonDownloadDB from(int userId, int courseId, int lessonId) {
        this.userId = userId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Stamps the current wall-clock time in milliseconds; mediaId is not set here and keeps
        // its prior value.
        this.createTime = System.currentTimeMillis();
        return this;
    }
}
