/*
 * Saves a ClassRoomDB record by handing it straight to the class-room DAO of the RoomDatabase
 * instance, with no checks or changes.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.database;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.util.database.RoomDatabase;

public class ClassRoomDataBaseImpl implements IClassRoomDataBase {

    @Override
    public void saveClassRoom(ClassRoomDB classRoomDB) {
        RoomDatabase.getInstance().getClassRoomDao().save(classRoomDB);
    }
}
