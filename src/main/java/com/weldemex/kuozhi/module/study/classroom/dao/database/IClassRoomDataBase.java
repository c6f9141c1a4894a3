/*
 * Contract for persisting a single ClassRoomDB record through one save call.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.database;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

public interface IClassRoomDataBase {

    void saveClassRoom(ClassRoomDB classRoomDB);
}
