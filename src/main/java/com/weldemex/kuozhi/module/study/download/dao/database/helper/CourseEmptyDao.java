/*
 * Room DAO for the course_empty table. It lists entries, looks one up by courseId, saves with
 * replace on conflict, and deletes either by user and course or by entity. Both delete methods
 * return the number of rows removed.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;

import java.util.List;

@Dao
public interface CourseEmptyDao {
    @Query("SELECT * FROM course_empty")
    List<CourseEmptyDB> getAll();

    /**
     * Unlike the delete query, this lookup filters only on courseId, so when several users have
     * entries for one course it returns just one of them.
     */
    @Query("SELECT * FROM course_empty WHERE courseId = :courseId")
    CourseEmptyDB getByCourseId(int courseId);

    @Query("DELETE FROM course_empty WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(CourseEmptyDB course);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<CourseEmptyDB> courseDBS);

    @Delete
    int delete(CourseEmptyDB course);
}
