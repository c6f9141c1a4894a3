/*
 * Implements ClassRoomDao on the RoomDatabase passed to the constructor. Saves bind a ClassRoomDB
 * into one shared INSERT OR REPLACE adapter, and each save call runs in its own transaction. The
 * lookup runs a pooled query and maps the first row into a ClassRoomDB, or returns null.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

public final class ClassRoomDao_Impl implements ClassRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClassRoomDB;

  public ClassRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassRoomDB = new EntityInsertionAdapter<ClassRoomDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `classroom`(`classroomId`,`title`,`cover`,`courseNum`) VALUES (?,?,?,?)";
      }

      // bindString does not accept null, so null strings are bound as SQL NULL. For example,
      // classroomId 5, title null, cover "a.png" and courseNum 3 bind as (5, NULL, "a.png", 3).
      @Override
      public void bind(SupportSQLiteStatement stmt, ClassRoomDB value) {
        stmt.bindLong(1, value.classroomId);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.cover == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cover);
        }
        stmt.bindLong(4, value.courseNum);
      }
    };
  }

  @Override
  public long save(final ClassRoomDB classRoomDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the row just written.
      long _result = __insertionAdapterOfClassRoomDB.insertAndReturnId(classRoomDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<ClassRoomDB> classRoomDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any element rolls back every row in
      // the call.
      __insertionAdapterOfClassRoomDB.insert(classRoomDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassRoomDB getByClassRoomId(int classroomId) {
    final String _sql = "SELECT * FROM classroom WHERE classroomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfCourseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNum");
      final ClassRoomDB _result;
      // Only the first matching row is mapped. If no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ClassRoomDB();
        _result.classroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        // getString returns null for a NULL column, so a title saved as null reads back as null.
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.courseNum = _cursor.getInt(_cursorIndexOfCourseNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
