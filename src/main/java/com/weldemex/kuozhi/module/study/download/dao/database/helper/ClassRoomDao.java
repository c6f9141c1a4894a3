/*
 * Room DAO for the classroom table: a lookup by classroomId that returns one row or null, plus
 * single and list saves that replace conflicting rows.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

@Dao
public interface ClassRoomDao {

    @Query("SELECT * FROM classroom WHERE classroomId = :classroomId")
    ClassRoomDB getByClassRoomId(int classroomId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ClassRoomDB classRoomDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomDB> classRoomDBS);
}
