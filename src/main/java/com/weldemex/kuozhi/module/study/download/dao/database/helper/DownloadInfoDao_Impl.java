/*
 * Implements DownloadInfoDao on a RoomDatabase for the download_info table, whose rows carry
 * lessonId, mediaId, url and type. The constructor builds an insert adapter and a delete adapter
 * over the shared database; save and delete each run in their own transaction, committed only if
 * the adapter call returns normally. Both lookups bind their string arguments, read the first row,
 * rebuild a DownloadInfoDB from url and type, then fill lessonId and mediaId as fields, and close
 * the cursor and release the query in finally.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;

public final class DownloadInfoDao_Impl implements DownloadInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDownloadInfoDB;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadInfoDB;

  public DownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a save that clashes with a stored row overwrite it rather than fail.
    this.__insertionAdapterOfDownloadInfoDB = new EntityInsertionAdapter<DownloadInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_info`(`lessonId`,`mediaId`,`url`,`type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDB value) {
        stmt.bindLong(1, value.lessonId);
        stmt.bindLong(2, value.mediaId);
        // A null url or type is stored as SQL NULL instead of throwing from bindString.
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
      }
    };
    // Deletes by url alone, so lessonId, mediaId and type of the argument are ignored when
    // choosing the row.
    this.__deletionAdapterOfDownloadInfoDB = new EntityDeletionOrUpdateAdapter<DownloadInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_info` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDB value) {
        // A null url binds NULL, and url = NULL is never true in SQL, so such a delete removes 0
        // rows.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
      }
    };
  }

  @Override
  public long save(DownloadInfoDB downloadInfoDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDownloadInfoDB.insertAndReturnId(downloadInfoDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(DownloadInfoDB downloadInfoDB) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, 0 when the url is not stored.
      _total +=__deletionAdapterOfDownloadInfoDB.handle(downloadInfoDB);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadInfoDB getByUrlAndType(String url, String type) {
    final String _sql = "SELECT * FROM download_info WHERE url=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Null arguments bind SQL NULL; since url=NULL never matches, a null url or type always makes
    // this method return null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DownloadInfoDB _result;
      // Only the first row is used; with several matches the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // The constructor takes only url and type, so the two int columns are copied onto the
        // object afterwards.
        _result = new DownloadInfoDB(_tmpUrl,_tmpType);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
      } else {
        // No match returns null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfoDB getByUrl(String url) {
    final String _sql = "SELECT * FROM download_info WHERE url=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getByUrlAndType, a null url matches nothing and the method returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DownloadInfoDB _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // Built the same way as in getByUrlAndType: url and type through the constructor, ids set
        // as fields.
        _result = new DownloadInfoDB(_tmpUrl,_tmpType);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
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
