/*
 * Room DAO for the course table: list every row, look one up by courseId, and save one course or a
 * list of courses, replacing rows that conflict.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.List;

@Dao
public interface CourseDao {

    @Query("SELECT * FROM course")
    List<CourseDB> getAll();

    @Query("SELECT * FROM course WHERE courseId = :courseId")
    CourseDB getByCourseId(int courseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(CourseDB course);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<CourseDB> courseDBS);
}
