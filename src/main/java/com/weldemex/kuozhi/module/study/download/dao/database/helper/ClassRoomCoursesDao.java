/*
 * Room DAO for the classroom_courses table, which links a course to a classroom, a parent course
 * and a course set. Saves replace any conflicting row, and the lookup by courseId returns one row
 * or null.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;

import java.util.List;

@Dao
public interface ClassRoomCoursesDao {

    @Query("SELECT * FROM classroom_courses WHERE courseId = :courseId")
    ClassRoomCoursesDB getByCourseId(int courseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ClassRoomCoursesDB classRoomCoursesDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomCoursesDB> classRoomCoursesDBS);
}
