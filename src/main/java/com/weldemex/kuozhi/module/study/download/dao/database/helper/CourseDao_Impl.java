/*
 * Implements CourseDao on the RoomDatabase passed to the constructor, which all four methods use.
 * Saves bind a CourseDB's seven fields into one shared INSERT OR REPLACE statement, inside a
 * transaction for each call. Reads run a pooled query, look up each column index once, and copy
 * cursor values into new CourseDB objects. getAll maps every row into a list, while getByCourseId
 * maps only the first row and returns null when nothing matches.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.ArrayList;
import java.util.List;

public final class CourseDao_Impl implements CourseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCourseDB;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseDB = new EntityInsertionAdapter<CourseDB>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list sets the placeholder indexes used in bind, from 1 for
        // courseId to 7 for cacheNum.
        return "INSERT OR REPLACE INTO `course`(`courseId`,`title`,`courseSet_title`,`courseSet_id`,`courseSet_type`,`courseSet_cover`,`cacheNum`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseDB value) {
        stmt.bindLong(1, value.courseId);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.courseSet_title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseSet_title);
        }
        stmt.bindLong(4, value.courseSet_id);
        if (value.courseSet_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseSet_type);
        }
        if (value.courseSet_cover == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.courseSet_cover);
        }
        stmt.bindLong(7, value.cacheNum);
      }
    };
  }

  @Override
  public long save(final CourseDB course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfCourseDB.insertAndReturnId(course);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<CourseDB> courseDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every course in the list is written in one transaction, so one failing element rolls back
      // all of them. An empty list commits with no change.
      __insertionAdapterOfCourseDB.insert(courseDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseDB> getAll() {
    final String _sql = "SELECT * FROM course";
    // The query has no placeholders, so the statement is acquired with zero arguments and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once, before the loop. If a column is missing,
      // getColumnIndexOrThrow throws, and the finally block still closes the cursor.
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCourseSetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_title");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_id");
      final int _cursorIndexOfCourseSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_type");
      final int _cursorIndexOfCourseSetCover = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_cover");
      final int _cursorIndexOfCacheNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheNum");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<CourseDB> _result = new ArrayList<CourseDB>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final CourseDB _item;
        _item = new CourseDB();
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.courseSet_title = _cursor.getString(_cursorIndexOfCourseSetTitle);
        _item.courseSet_id = _cursor.getInt(_cursorIndexOfCourseSetId);
        _item.courseSet_type = _cursor.getString(_cursorIndexOfCourseSetType);
        _item.courseSet_cover = _cursor.getString(_cursorIndexOfCourseSetCover);
        _item.cacheNum = _cursor.getInt(_cursorIndexOfCacheNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseDB getByCourseId(int courseId) {
    final String _sql = "SELECT * FROM course WHERE courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, so the single courseId argument is bound at index 1.
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCourseSetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_title");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_id");
      final int _cursorIndexOfCourseSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_type");
      final int _cursorIndexOfCourseSetCover = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSet_cover");
      final int _cursorIndexOfCacheNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheNum");
      final CourseDB _result;
      // Only the first row is mapped, so any further rows with the same courseId are ignored. If
      // no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new CourseDB();
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.courseSet_title = _cursor.getString(_cursorIndexOfCourseSetTitle);
        _result.courseSet_id = _cursor.getInt(_cursorIndexOfCourseSetId);
        _result.courseSet_type = _cursor.getString(_cursorIndexOfCourseSetType);
        _result.courseSet_cover = _cursor.getString(_cursorIndexOfCourseSetCover);
        _result.cacheNum = _cursor.getInt(_cursorIndexOfCacheNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
