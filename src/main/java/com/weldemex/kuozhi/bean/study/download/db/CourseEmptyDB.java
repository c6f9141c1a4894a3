/*
 * Room row in course_empty keyed by the pair of user id and course id, so each user-course pair is
 * stored at most once.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;

@Entity(tableName = "course_empty", primaryKeys = {"userId","courseId"})
public class CourseEmptyDB {
    public int userId;
    public int courseId;

    public CourseEmptyDB(int userId, int courseId) {
        this.userId = userId;
        this.courseId = courseId;
    }
}
