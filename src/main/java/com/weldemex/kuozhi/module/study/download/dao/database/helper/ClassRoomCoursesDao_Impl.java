/*
 * Implements ClassRoomCoursesDao on the RoomDatabase passed to the constructor, which all three
 * methods use. Both saves go through one insertion adapter built around an INSERT OR REPLACE
 * statement, and each save runs in its own transaction. The lookup runs a pooled query and maps
 * the first cursor row into a ClassRoomCoursesDB.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;

import java.util.List;

public final class ClassRoomCoursesDao_Impl implements ClassRoomCoursesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClassRoomCoursesDB;

  public ClassRoomCoursesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the four placeholders in the same order as the column list, all as longs. For
    // example, classroomId 7, courseId 12, parentCourseId 4 and courseSetId 3 become the row (7,
    // 12, 4, 3).
    this.__insertionAdapterOfClassRoomCoursesDB = new EntityInsertionAdapter<ClassRoomCoursesDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `classroom_courses`(`classroomId`,`courseId`,`parentCourseId`,`courseSetId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassRoomCoursesDB value) {
        stmt.bindLong(1, value.classroomId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.parentCourseId);
        stmt.bindLong(4, value.courseSetId);
      }
    };
  }

  @Override
  public long save(final ClassRoomCoursesDB classRoomCoursesDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfClassRoomCoursesDB.insertAndReturnId(classRoomCoursesDB);
      // Setting success before endTransaction makes the insert commit. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<ClassRoomCoursesDB> classRoomCoursesDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so a failure on any element rolls back the whole list. An
      // empty list commits with no rows written.
      __insertionAdapterOfClassRoomCoursesDB.insert(classRoomCoursesDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassRoomCoursesDB getByCourseId(int courseId) {
    final String _sql = "SELECT * FROM classroom_courses WHERE courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfParentCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCourseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final ClassRoomCoursesDB _result;
      // Only the first matching row is read. If several rows share the courseId, the others are
      // ignored, and if none match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ClassRoomCoursesDB();
        _result.classroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.parentCourseId = _cursor.getInt(_cursorIndexOfParentCourseId);
        _result.courseSetId = _cursor.getInt(_cursorIndexOfCourseSetId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to its pool even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
