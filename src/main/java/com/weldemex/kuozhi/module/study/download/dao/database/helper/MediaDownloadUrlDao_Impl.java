/*
 * Implements MediaDownloadUrlDao by hand in Room's style: it saves url rows, changes the status of
 * rows matched by url, and lists the url rows of one media item. The insert adapter and the shared
 * update statement are built once in the constructor and reused by every call. Each write runs in
 * its own transaction and is committed only when it finishes without an exception.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of MediaDownloadUrlDao.
 */
public final class MediaDownloadUrlDao_Impl implements MediaDownloadUrlDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so a conflicting row is replaced rather than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMediaDownloadUrlDB;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public MediaDownloadUrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaDownloadUrlDB = new EntityInsertionAdapter<MediaDownloadUrlDB>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind positions: 1 url, 2 mediaId, 3 status.
        return "INSERT OR REPLACE INTO `media_download_url`(`url`,`mediaId`,`status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadUrlDB value) {
        // A null url is bound as SQL NULL.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        stmt.bindLong(2, value.mediaId);
        stmt.bindLong(3, value.status);
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download_url SET status=? WHERE url=?";
        return _query;
      }
    };
  }

  @Override
  public long save(final MediaDownloadUrlDB mediaDownloadUrl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written.
      long _result = __insertionAdapterOfMediaDownloadUrlDB.insertAndReturnId(mediaDownloadUrl);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<MediaDownloadUrlDB> mediaDownloadUrlList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted in one transaction, so one failing row means none are kept.
      __insertionAdapterOfMediaDownloadUrlDB.insert(mediaDownloadUrlList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStatus(final int status, final String url) {
    __db.assertNotSuspendingTransaction();
    // The shared statement borrowed here must be returned in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    // A null url binds NULL. Since url = NULL is never true in SQL, such a call changes no row and
    // returns 0.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows carrying this url, all of which receive the new status.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released even when the update throws, so later calls can acquire the statement again.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public List<MediaDownloadUrlDB> getByMediaId(final int mediaId) {
    // Returns an empty list, never null, when the media item has no url rows.
    final String _sql = "SELECT * FROM media_download_url WHERE mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<MediaDownloadUrlDB> _result = new ArrayList<MediaDownloadUrlDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadUrlDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        // The constructor takes only mediaId; url and status are filled in from the cursor
        // afterwards.
        _item = new MediaDownloadUrlDB(_tmpMediaId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query to Room; it must not be used after this.
      _statement.release();
    }
  }
}
