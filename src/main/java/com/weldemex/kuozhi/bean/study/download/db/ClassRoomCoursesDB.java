/*
 * Room row in classroom_courses that links a course to its classroom, course set and parent
 * course. It is keyed by courseId alone, so each course id appears in at most one row.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "classroom_courses")
public class ClassRoomCoursesDB {
    @PrimaryKey
    public int courseId;
    public int classroomId;
    public int courseSetId;
    public int parentCourseId;
}
