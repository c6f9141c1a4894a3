/*
 * Implements CourseEmptyDao on a RoomDatabase for the course_empty table, whose rows hold only a
 * userId and courseId pair. The constructor builds an insert adapter, a delete adapter and one
 * reusable delete statement, all bound to the same database. Each write runs inside its own
 * transaction, which is marked successful only if the statement returns without throwing. Each
 * read closes its cursor and releases its query object in finally, so a thrown exception leaks
 * neither.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;

import java.util.ArrayList;
import java.util.List;

public final class CourseEmptyDao_Impl implements CourseEmptyDao {
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so saving a pair that clashes with a stored row replaces that
   * row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCourseEmptyDB;

  /**
   * Matches rows on both userId and courseId; the other fields of the argument play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCourseEmptyDB;

  /**
   * Kept as a field so one compiled statement can be acquired and released across calls instead of
   * being recompiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndCourseId;

  public CourseEmptyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseEmptyDB = new EntityInsertionAdapter<CourseEmptyDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_empty`(`userId`,`courseId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEmptyDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
      }
    };
    this.__deletionAdapterOfCourseEmptyDB = new EntityDeletionOrUpdateAdapter<CourseEmptyDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `course_empty` WHERE `userId` = ? AND `courseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEmptyDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
      }
    };
    this.__preparedStmtOfDeleteByUserIdAndCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_empty WHERE userId=? AND courseId=?";
        return _query;
      }
    };
  }

  @Override
  public long save(CourseEmptyDB info) {
    // Room throws here if called from inside a suspending transaction, so these blocking calls
    // must not be mixed with coroutine transactions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row written, which the caller receives after the
      // transaction commits.
      final long _result = __insertionAdapterOfCourseEmptyDB.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<CourseEmptyDB> courseEmptyDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any insert throws, endTransaction runs
      // without the success mark and none of the rows are kept.
      __insertionAdapterOfCourseEmptyDB.insert(courseEmptyDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(CourseEmptyDB info) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, so saving nothing that matches gives 0, not an
      // exception.
      _total +=__deletionAdapterOfCourseEmptyDB.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUserIdAndCourseId(int userId, int courseId) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared, so it must be released in finally; arguments are bound before the
    // transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndCourseId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, courseId);
    __db.beginTransaction();
    try {
      // Returns the affected row count, for example 1 when the pair exists and 0 when it does not.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndCourseId.release(_stmt);
    }
  }

  @Override
  public List<CourseEmptyDB> getAll() {
    final String _sql = "SELECT * FROM course_empty";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      // Sized from the cursor's row count; an empty table gives an empty list, never null.
      final List<CourseEmptyDB> _result = new ArrayList<CourseEmptyDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseEmptyDB _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item = new CourseEmptyDB(_tmpUserId,_tmpCourseId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseEmptyDB getByCourseId(int courseId) {
    // courseId alone is not unique across users, so when several users hold the same course only
    // the first row the cursor returns is used, and with no ORDER BY which one that is is not
    // fixed.
    final String _sql = "SELECT * FROM course_empty WHERE courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final CourseEmptyDB _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result = new CourseEmptyDB(_tmpUserId,_tmpCourseId);
      } else {
        // No matching row yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
