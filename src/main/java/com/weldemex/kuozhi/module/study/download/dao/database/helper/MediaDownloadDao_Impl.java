/*
 * Reads and writes rows of the media_download table. Each row holds one media item with its play
 * list, total and downloaded counts, and status. The constructor builds one insert adapter, one
 * update adapter and five shared statements, and every later call reuses them. bindMediaDownload
 * fills columns 1 to 6 for both adapters, execute runs the shared update and delete statements,
 * and query turns any SELECT into MediaDownloadDB objects. Every write runs in its own
 * transaction, which is committed only when no exception escapes before setTransactionSuccessful.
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

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of MediaDownloadDao. The mediaType column holds the MediaType name,
 * converted through MediaTypeConverter.
 */
public final class MediaDownloadDao_Impl implements MediaDownloadDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so a new row that conflicts with an existing one replaces it instead of
   * failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMediaDownloadDB;

  /**
   * Finds the row by mediaId; an object with no matching row changes nothing and counts as 0.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMediaDownloadDB;

  /**
   * Each shared statement is compiled once and lent out through acquire and release in execute.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownNumAndStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownNum;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMediaId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MediaDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaDownloadDB = new EntityInsertionAdapter<MediaDownloadDB>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used by bindMediaDownload, so the two
        // must change together.
        return "INSERT OR REPLACE INTO `media_download`(`mediaId`,`mediaType`,`playList`,`totalNum`,`downNum`,`status`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadDB value) {
        bindMediaDownload(stmt, value);
      }
    };
    this.__updateAdapterOfMediaDownloadDB = new EntityDeletionOrUpdateAdapter<MediaDownloadDB>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `media_download` SET `mediaId` = ?,`mediaType` = ?,`playList` = ?,`totalNum` = ?,`downNum` = ?,`status` = ? WHERE `mediaId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadDB value) {
        // Positions 1 to 6 are shared with the insert, so only the WHERE key at position 7 is
        // bound here; mediaId is written back with the value it already has.
        bindMediaDownload(stmt, value);
        stmt.bindLong(7, value.mediaId);
      }
    };
    // Placeholders are numbered in the order they appear in each SQL text, and callers of execute
    // must pass values in exactly that order.
    this.__preparedStmtOfUpdateDownNumAndStatus = statement(__db, "UPDATE media_download SET downNum=?,status=? WHERE mediaId=?");
    this.__preparedStmtOfUpdateDownNum = statement(__db, "UPDATE media_download SET downNum=? WHERE mediaId=?");
    this.__preparedStmtOfUpdateStatus = statement(__db, "UPDATE media_download SET status=? WHERE mediaId=?");
    this.__preparedStmtOfDeleteByMediaId = statement(__db, "DELETE FROM media_download WHERE mediaId=?");
    this.__preparedStmtOfDeleteAll = statement(__db, "DELETE FROM media_download");
  }

  /**
   * Wraps a fixed SQL string so each statement field is built in one line with the same behaviour.
   */
  private static SharedSQLiteStatement statement(RoomDatabase __db, final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  /**
   * Positions match both adapters' column lists: 1 mediaId, 2 mediaType, 3 playList, 4 totalNum, 5
   * downNum, 6 status.
   */
  private static void bindMediaDownload(SupportSQLiteStatement stmt, MediaDownloadDB value) {
    stmt.bindLong(1, value.mediaId);
    final String _tmp;
    // A null media type becomes SQL NULL rather than text, and revert turns it back into null on
    // read.
    _tmp = MediaTypeConverter.convert(value.mediaType);
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp);
    }
    // A null play list is stored as SQL NULL, and query reads it back as null.
    if (value.playList == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.playList);
    }
    stmt.bindLong(4, value.totalNum);
    stmt.bindLong(5, value.downNum);
    stmt.bindLong(6, value.status);
  }

  @Override
  public long save(final MediaDownloadDB mediaDownload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written.
      long _result = __insertionAdapterOfMediaDownloadDB.insertAndReturnId(mediaDownload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<MediaDownloadDB> mediaDownloadList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any insert throws, none of the rows are
      // kept.
      __insertionAdapterOfMediaDownloadDB.insert(mediaDownloadList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MediaDownloadDB mediaDownload) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed, which is 0 when no row has this mediaId.
      _total +=__updateAdapterOfMediaDownloadDB.handle(mediaDownload);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the longs to positions 1, 2, … in argument order, runs the statement in a transaction
   * and returns the changed row count. For example, updateStatus(2, 17) binds 1→2 and 2→17 for
   * "SET status=? WHERE mediaId=?".
   */
  private int execute(SharedSQLiteStatement _shared, long... _args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    int _argIndex = 1;
    for (long _arg : _args) {
      _stmt.bindLong(_argIndex, _arg);
      _argIndex++;
    }
    // Binding is done before the transaction opens, so only the execution is inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released even when the update throws, so the shared statement is free for the next call.
      _shared.release(_stmt);
    }
  }

  @Override
  public int updateDownNumAndStatus(final int status, final int downNum, final int mediaId) {
    // downNum binds first because it comes first in the SET clause.
    return execute(__preparedStmtOfUpdateDownNumAndStatus, downNum, status, mediaId);
  }

  @Override
  public int updateDownNum(final int downNum, final int mediaId) {
    return execute(__preparedStmtOfUpdateDownNum, downNum, mediaId);
  }

  @Override
  public int updateStatus(final int status, final int mediaId) {
    return execute(__preparedStmtOfUpdateStatus, status, mediaId);
  }

  @Override
  public int deleteByMediaId(final int mediaId) {
    return execute(__preparedStmtOfDeleteByMediaId, mediaId);
  }

  @Override
  public int deleteAll() {
    // Binds no values and returns the number of rows removed.
    return execute(__preparedStmtOfDeleteAll);
  }

  @Override
  public MediaDownloadDB getByMediaId(final int mediaId) {
    final String _sql = "SELECT * FROM media_download WHERE mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    final List<MediaDownloadDB> _result = query(_statement);
    // Returns the first matched row, or null when no row has this mediaId.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<MediaDownloadDB> getByStatus(final int status) {
    final String _sql = "SELECT * FROM media_download WHERE status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    return query(_statement);
  }

  @Override
  public List<MediaDownloadDB> getByStatusList(final int[] status) {
    // Builds one placeholder per array element and binds them in order. For example, {1, 3} gives
    // "status IN (?,?)" with 1→1 and 2→3. A null array throws at status.length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM media_download WHERE status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return query(_statement);
  }

  /**
   * Looks up each column index by name once, then builds one object per row. mediaId and mediaType
   * go through the constructor and the other fields are assigned afterwards. getColumnIndexOrThrow
   * fails if a column is missing from the result.
   */
  private List<MediaDownloadDB> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Presized to the cursor's row count so the list never grows while filling.
      final List<MediaDownloadDB> _result = new ArrayList<MediaDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final com.weldemex.kuozhi.bean.study.download.db.MediaType _tmpMediaType;
        // revert throws if the stored text is not a MediaType constant name.
        _tmpMediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item = new MediaDownloadDB(_tmpMediaId,_tmpMediaType);
        _item.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the query back to Room's pool, so each RoomSQLiteQuery must reach this method only
      // once and must not be used afterwards.
      _statement.release();
    }
  }
}
