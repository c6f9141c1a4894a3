/*
 * Stores and reads lesson_download rows, one per user and lesson, each holding courseId, mediaId
 * and createTime, on top of a Room database. Writes use adapters and shared statements that the
 * constructor prepares once against the same database. Each write method opens a transaction, runs
 * its statement for one object or each list element, marks success and ends the transaction, then
 * releases any shared statement. Reads bind arguments into a pooled RoomSQLiteQuery, open a
 * cursor, resolve column indexes by name and copy rows into LessonDownloadDB, DownloadTaskDbModel
 * or MediaDownloadUrlDB. The cursor is closed and the query released in finally. Several reads
 * join media_download, media_download_url or classroom_courses on mediaId or courseId.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state beyond its final fields, so every method's result depends only on its
 * arguments and the table contents at call time.
 */
public final class LessonDownloadDao_Impl implements LessonDownloadDao {
  /**
   * Database that every adapter, shared statement and query here runs against; it also supplies
   * the begin, success and end transaction calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole LessonDownloadDB through INSERT OR REPLACE and is used by both save overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLessonDownloadDB;

  /**
   * Deletes by the object's userId and lessonId alone; its courseId, mediaId and createTime play
   * no part in choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLessonDownloadDB;

  /**
   * Rewrites all five columns of the row chosen by the object's own userId and lessonId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLessonDownloadDB;

  /**
   * Shared statements are compiled once and reused. acquire hands out the cached statement, and
   * release must follow each use so later callers can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndLessonId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndCourseId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaId;

  public LessonDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonDownloadDB = new EntityInsertionAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it, so saving the same download twice does not raise a constraint error.
        return "INSERT OR REPLACE INTO `lesson_download`(`userId`,`courseId`,`lessonId`,`mediaId`,`createTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        // Placeholder indexes 1 to 5 follow the column order in the INSERT text; reordering only
        // one side would store values in the wrong columns.
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.mediaId);
        stmt.bindLong(5, value.createTime);
      }
    };
    this.__deletionAdapterOfLessonDownloadDB = new EntityDeletionOrUpdateAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `lesson_download` WHERE `userId` = ? AND `lessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.lessonId);
      }
    };
    this.__updateAdapterOfLessonDownloadDB = new EntityDeletionOrUpdateAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement with an error on a constraint violation rather than
        // replacing rows. The WHERE uses the same userId and lessonId that are written back, so
        // this update cannot move a row to another user or lesson.
        return "UPDATE OR ABORT `lesson_download` SET `userId` = ?,`courseId` = ?,`lessonId` = ?,`mediaId` = ?,`createTime` = ? WHERE `userId` = ? AND `lessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.mediaId);
        stmt.bindLong(5, value.createTime);
        // Indexes 6 and 7 feed the WHERE clause, binding the key values a second time after the
        // five SET values.
        stmt.bindLong(6, value.userId);
        stmt.bindLong(7, value.lessonId);
      }
    };
    this.__preparedStmtOfDeleteByUserIdAndLessonId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download WHERE userId=? AND lessonId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserIdAndCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every lesson of one course for one user, for example all stored lessons of
        // course 12 for user 3 in a single statement.
        final String _query = "DELETE FROM lesson_download WHERE userId=? AND courseId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no placeholders, so it clears the table for every user.
        final String _query = "DELETE FROM lesson_download";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only mediaId changes. The SET placeholder comes first in the text, which is why
        // updateMediaId binds mediaId before userId and lessonId.
        final String _query = "UPDATE lesson_download SET mediaId=? WHERE userId=? AND lessonId=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction and returns the row id SQLite reports for
   * the inserted row.
   */
  @Override
  public long save(LessonDownloadDB downloadDB) {
    // Room checks that this blocking call is not made from inside a suspending transaction; every
    // method in this class performs the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLessonDownloadDB.insertAndReturnId(downloadDB);
      // Success is marked only after the insert returns. If the insert throws, endTransaction in
      // finally rolls back instead of committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every element inside one transaction, so a failure on any element rolls back the ones
   * already written. An empty list commits with no changes.
   */
  @Override
  public void save(List<LessonDownloadDB> downloadDbList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLessonDownloadDB.insert(downloadDbList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching this object's userId and lessonId. A missing row is not an error and
   * leaves the table unchanged.
   */
  @Override
  public void delete(LessonDownloadDB downloadDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLessonDownloadDB.handle(downloadDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the delete once per element inside a single transaction, so a failure part way through
   * also undoes the earlier deletions.
   */
  @Override
  public void delete(List<LessonDownloadDB> downloadDbList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLessonDownloadDB.handleMultiple(downloadDbList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed, which is 0 when no row has the object's userId and
   * lessonId.
   */
  @Override
  public int update(LessonDownloadDB downloadDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the changed-row count for this one object, and that count becomes the
      // method's result.
      _total +=__updateAdapterOfLessonDownloadDB.handle(downloadDB);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted, which is 0 when the user has no such lesson.
   */
  @Override
  public int deleteByUserIdAndLessonId(int userId, int lessonId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement, or a fresh one if another caller is holding
    // it. release in finally gives it back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndLessonId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lessonId);
    // Arguments are bound before the transaction begins, so only the execution runs inside it. The
    // statement is released after endTransaction.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndLessonId.release(_stmt);
    }
  }

  /**
   * Returns how many lessons were removed for the pair, for example 4 when four lessons of that
   * course were stored for the user.
   */
  @Override
  public int deleteByUserIdAndCourseId(int userId, int courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndCourseId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, courseId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndCourseId.release(_stmt);
    }
  }

  /**
   * Clears a user's rows across all courses and returns how many were removed.
   */
  @Override
  public int deleteByUserId(int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Empties lesson_download for all users with no arguments bound, and returns the number of rows
   * removed.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Points one lesson row at a different mediaId without touching courseId or createTime. Returns
   * the count of changed rows, which is 0 when nothing matches.
   */
  @Override
  public int updateMediaId(int userId, int lessonId, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaId.acquire();
    int _argIndex = 1;
    // mediaId is the last method argument but goes to placeholder 1, because SET comes before
    // WHERE in the SQL.
    _stmt.bindLong(_argIndex, mediaId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaId.release(_stmt);
    }
  }

  /**
   * Lists one user's rows oldest first by createTime. When the user has none it returns an empty
   * list, never null.
   */
  @Override
  public List<LessonDownloadDB> getByUserId(int userId) {
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? " + " ORDER BY createTime ASC";
    // Takes a pooled query sized for one argument. release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each index is resolved by name once before the loop. A missing column throws
      // IllegalArgumentException instead of silently reading a wrong column.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is presized to the cursor's row count, so it does not grow while being filled.
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        // createTime is read as a long, while all the id columns are read as ints.
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so an exception during column
      // lookup or mapping leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the matching row for the user and lesson, or null when there is none. Callers must
   * check the result for null.
   */
  @Override
  public LessonDownloadDB getByUserIdAndLessonId(int userId, int lessonId) {
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final LessonDownloadDB _result;
      // moveToFirst reads only the first row. If more than one row matched, the others are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new LessonDownloadDB();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a user's lessons that refer to one media record; several lessons may share a mediaId.
   * There is no ORDER BY, so row order is whatever SQLite yields.
   */
  @Override
  public List<LessonDownloadDB> getByUserIdAndMediaId(int userId, int mediaId) {
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists a user's rows for one course in unspecified order, returning an empty list when there
   * are none.
   */
  @Override
  public List<LessonDownloadDB> getByUserIdAndCourseId(int userId, int courseId) {
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND courseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on mediaId alone, unlike the other lookups, so the returned list can contain rows
   * belonging to different users.
   */
  @Override
  public List<LessonDownloadDB> getByMediaId(int mediaId) {
    final String _sql = "SELECT * FROM lesson_download WHERE mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins the lesson row to its media_download row and fills one DownloadTaskDbModel from both
   * tables. Because this is an INNER JOIN, a lesson whose mediaId has no media_download row
   * returns null, the same as a lesson that does not exist.
   */
  @Override
  public DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId(int userId, int lessonId) {
    // SELECT * returns the columns of both tables, so the result holds two mediaId columns. The
    // join condition makes them equal on every row returned.
    final String _sql = "SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Both lookups ask for the name mediaId, so they resolve to the same index, and the second
      // assignment below writes the same value again.
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final DownloadTaskDbModel _result;
      // Only the first joined row is used. Any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DownloadTaskDbModel();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        // mediaType is stored as text and is turned back into the model's field type by
        // MediaTypeConverter.revert.
        _result.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _result.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _result.playList = _cursor.getString(_cursorIndexOfPlayList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Differs from the method above only in using LEFT JOIN. A lesson with no media_download row
   * still produces a model, with the media columns read from NULL values, instead of the method
   * returning null.
   */
  @Override
  public DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId2(int userId, int lessonId) {
    final String _sql = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final DownloadTaskDbModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadTaskDbModel();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _result.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _result.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _result.playList = _cursor.getString(_cursorIndexOfPlayList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists all rows of a user, each joined to its media_download row when one exists. Lessons
   * without media data still appear, and order is unspecified.
   */
  @Override
  public List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload(int userId) {
    final String _sql = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row, and visits none when
      // the cursor is empty.
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item;
        _item = new DownloadTaskDbModel();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _item.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the SQL at call time because the IN list needs one placeholder per lesson id. For
   * userId 3 and lessonIds {5, 7, 9}, the text ends in userId=? AND lessonId IN (?,?,?), _argCount
   * is 4, and the values bind as 3, 5, 7, 9 at indexes 1 to 4.
   */
  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIds(int userId, int[] lessonIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    final int _inputSize = lessonIds.length;
    // appendPlaceholders writes that many comma-separated question marks. An empty array gives IN
    // (), which SQLite evaluates as false, so the result list is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // _argCount sizes the pooled query to hold the single userId plus every lesson id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Lesson ids bind from index 2 in array order, matching the placeholders that follow the
    // userId.
    _argIndex = 2;
    for (int _item : lessonIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects a user's lessons whose media_download row has one of the given statuses. The status
   * test sits in the INNER JOIN condition, which filters rows the same way a WHERE clause would.
   * Its placeholders come first in the SQL text, so they bind first.
   */
  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndStatus(int userId, int[] statuses) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (");
    final int _inputSize = statuses.length;
    // An empty statuses array yields IN (), so no media row qualifies and the list comes back
    // empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") WHERE userId=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // For statuses {1, 2} and userId 3, indexes 1 and 2 take the values 1 and 2. _argIndex is then
    // set to 1 + 2 = 3 for the userId, the last placeholder.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines both filters: statuses inside the join condition, then userId and lessonIds in the
   * WHERE clause. Placeholders bind in text order: statuses, then userId, then lesson ids.
   */
  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId,
      int[] lessonIds, int[] statuses) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    final int _inputSize_1 = lessonIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // With statuses {1, 2} and lessonIds {5, 7, 9}, _argCount is 1 + 2 + 3 = 6. Statuses go to
    // indexes 1 and 2, userId to 3 and the lessons to 4 through 6.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    // 2 + _inputSize is the slot right after the userId, where the first lesson id goes.
    _argIndex = 2 + _inputSize;
    for (int _item_1 : lessonIds) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_2;
        _item_2 = new DownloadTaskDbModel();
        _item_2.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_2.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_2.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_2.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_2.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_2.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _item_2.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_2.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_2.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_2.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_2.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload taking one status, compared with = instead of IN. Placeholders are status at 1,
   * userId at 2 and lesson ids from 3 onward.
   */
  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId,
      int[] lessonIds, int status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    final int _inputSize = lessonIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per lesson id, so lessonIds {5, 7} gives 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    for (int _item : lessonIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins a user's lesson to its media_download_url rows that have the given status. It returns
   * those url rows, possibly several per lesson, rather than lesson data, and copies only mediaId,
   * url and status into each result.
   */
  @Override
  public List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId,
      int status) {
    // The tables are aliased lesson and media. The status test in the join condition binds first,
    // then userId, then lessonId.
    final String _sql = "SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId AND media.status=? WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<MediaDownloadUrlDB> _result = new ArrayList<MediaDownloadUrlDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadUrlDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        // MediaDownloadUrlDB receives its mediaId through the constructor; url and status are set
        // as fields afterwards.
        _item = new MediaDownloadUrlDB(_tmpMediaId);
        final int _tmpMediaId_1;
        _tmpMediaId_1 = _cursor.getInt(_cursorIndexOfMediaId1);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists a user's lessons whose course belongs to the given classroom through classroom_courses.
   * A lesson is returned once for each classroom_courses row that matches both its courseId and
   * the classroomId. classroomId binds first because its placeholder sits in the join condition.
   */
  @Override
  public List<LessonDownloadDB> getByUserIdForClassroomId(int userId, int classroomId) {
    final String _sql = "SELECT * FROM lesson_download lesson INNER JOIN classroom_courses cc ON cc.courseId = lesson.courseId AND cc.classroomId =? WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The join makes both tables expose courseId. The two are equal on every returned row, so
      // reading the name twice yields the same value.
      final int _cursorIndexOfCourseId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
