/*
 * Implements the database declared in RoomDatabase. It supplies an open helper that creates the
 * version-1 schema and checks the stored identity hash, an invalidation tracker over the eight
 * tables, a clearAllTables that empties them, and lazily built DAOs. Room calls createOpenHelper
 * and createInvalidationTracker while building the database. The DAOs then run their SQL through
 * this object, so the table changes they make reach observers of the listed tables.
 */
package com.weldemex.kuozhi.util.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao_Impl;

import java.util.HashMap;

/**
 * Room-style implementation of the app database: creates the eight tables, keeps the identity
 * hash in room_master_table and hands out one DAO implementation of each kind.
 */
public final class RoomDatabase_Impl extends RoomDatabase {
  /**
   * Each DAO field is volatile and filled once under the instance lock, so the getters below
   * return the same object for the life of this database.
   */
  private volatile CourseDao _courseDao;

  private volatile CourseEmptyDao _courseEmptyDao;

  private volatile ClassRoomDao _classRoomDao;

  private volatile ClassRoomCoursesDao _classRoomCoursesDao;

  private volatile LessonDownloadDao _lessonDownloadDao;

  private volatile MediaDownloadDao _mediaDownloadDao;

  private volatile MediaDownloadUrlDao _mediaDownloadUrlDao;

  private volatile DownloadInfoDao _downloadInfoDao;

  /**
   * Room calls this once while building; the returned helper opens the file on the first read or
   * write.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version, 1, must match the @Database version. The two strings are the
    // identity hash that createAllTables writes and an older-format hash. When the file opens, a
    // stored hash that matches neither is refused.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`courseId` INTEGER NOT NULL, `title` TEXT, `courseSet_title` TEXT, `courseSet_id` INTEGER NOT NULL, `courseSet_type` TEXT, `courseSet_cover` TEXT, `cacheNum` INTEGER NOT NULL, PRIMARY KEY(`courseId`))");
        // The composite key allows one row per user and course pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_empty` (`userId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `courseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom` (`classroomId` INTEGER NOT NULL, `title` TEXT, `cover` TEXT, `courseNum` INTEGER NOT NULL, PRIMARY KEY(`classroomId`))");
        // Keyed by courseId alone, so a course has at most one row here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_courses` (`courseId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, `courseSetId` INTEGER NOT NULL, `parentCourseId` INTEGER NOT NULL, PRIMARY KEY(`courseId`))");
        // One row per user and lesson. Its mediaId refers to media without a foreign key, so
        // deleting media leaves these rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_download` (`userId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `lessonId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_download` (`mediaId` INTEGER NOT NULL, `mediaType` TEXT, `playList` TEXT, `totalNum` INTEGER NOT NULL, `downNum` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
        // Every url belongs to a media row. With foreign keys on, deleting that media removes its
        // urls, and inserting a url for an unknown mediaId fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_download_url` (`url` TEXT NOT NULL, `mediaId` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`url`), FOREIGN KEY(`mediaId`) REFERENCES `media_download`(`mediaId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index serves the cascade lookup when a media row is deleted, and any query of urls
        // by mediaId.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_download_url_mediaId` ON `media_download_url` (`mediaId`)");
        // Keyed by url and without a foreign key, so rows outlive their media.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`url` TEXT NOT NULL, `type` TEXT, `mediaId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // room_master_table holds the single row, id 42, whose hash is checked on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This text must stay equal to the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c3e1a7d0b9f42e68d1c2a4b7e90f613')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration; every table is dropped before createAllTables
        // builds them again.
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `course_empty`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_courses`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_download`");
        _db.execSQL("DROP TABLE IF EXISTS `media_download`");
        _db.execSQL("DROP TABLE IF EXISTS `media_download_url`");
        _db.execSQL("DROP TABLE IF EXISTS `download_info`");
        // Callbacks added through the builder hear of the lost data; mCallbacks is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the base class sees an open database during the callbacks below.
        mDatabase = _db;
        // media_download_url rows are removed with their media_download row (ON DELETE CASCADE)
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Installs the tracker's triggers on this connection; it must come after the database
        // reference is set.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The existing tables are accepted as they are, so no column check follows a migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c3e1a7d0b9f42e68d1c2a4b7e90f613", "1f0b8e2c6a4d4f7e9b3c5a1d2e8f7c60");
    // The helper opens the file named in the configuration, that is, the name given to
    // databaseBuilder. RoomOpenHelper handles create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // Observers are told when any of these eight tables changes; a table missing from this list
    // never triggers a refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course","course_empty","classroom","classroom_courses","lesson_download","media_download","media_download_url","download_info");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      _db.execSQL("PRAGMA foreign_keys = FALSE");
      super.beginTransaction();
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `course_empty`");
      _db.execSQL("DELETE FROM `classroom`");
      _db.execSQL("DELETE FROM `classroom_courses`");
      _db.execSQL("DELETE FROM `lesson_download`");
      _db.execSQL("DELETE FROM `media_download`");
      _db.execSQL("DELETE FROM `media_download_url`");
      _db.execSQL("DELETE FROM `download_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Re-enabled in finally, so the connection keeps cascade deletes even after a failure.
      _db.execSQL("PRAGMA foreign_keys = TRUE");
      // A FULL checkpoint copies the write-ahead log into the main file so VACUUM can shrink it.
      // The cursor is closed at once, since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The volatile read skips the lock once the DAO exists. The second check under the lock stops
   * two threads from building two DAOs. Every getter below works the same way.
   */
  @Override
  public CourseDao getCourseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDao_Impl(this);
        }
        return _courseDao;
      }
    }
  }

  @Override
  public CourseEmptyDao getCourseEmptyDao() {
    if (_courseEmptyDao != null) {
      return _courseEmptyDao;
    } else {
      synchronized(this) {
        if(_courseEmptyDao == null) {
          _courseEmptyDao = new CourseEmptyDao_Impl(this);
        }
        return _courseEmptyDao;
      }
    }
  }

  @Override
  public ClassRoomDao getClassRoomDao() {
    if (_classRoomDao != null) {
      return _classRoomDao;
    } else {
      synchronized(this) {
        if(_classRoomDao == null) {
          _classRoomDao = new ClassRoomDao_Impl(this);
        }
        return _classRoomDao;
      }
    }
  }

  @Override
  public ClassRoomCoursesDao getClassRoomCoursesDao() {
    if (_classRoomCoursesDao != null) {
      return _classRoomCoursesDao;
    } else {
      synchronized(this) {
        if(_classRoomCoursesDao == null) {
          _classRoomCoursesDao = new ClassRoomCoursesDao_Impl(this);
        }
        return _classRoomCoursesDao;
      }
    }
  }

  @Override
  public LessonDownloadDao getLessonDownloadDao() {
    if (_lessonDownloadDao != null) {
      return _lessonDownloadDao;
    } else {
      synchronized(this) {
        if(_lessonDownloadDao == null) {
          _lessonDownloadDao = new LessonDownloadDao_Impl(this);
        }
        return _lessonDownloadDao;
      }
    }
  }

  @Override
  public MediaDownloadDao getMediaDownloadDao() {
    if (_mediaDownloadDao != null) {
      return _mediaDownloadDao;
    } else {
      synchronized(this) {
        if(_mediaDownloadDao == null) {
          _mediaDownloadDao = new MediaDownloadDao_Impl(this);
        }
        return _mediaDownloadDao;
      }
    }
  }

  @Override
  public MediaDownloadUrlDao getMediaDownloadUrlDao() {
    if (_mediaDownloadUrlDao != null) {
      return _mediaDownloadUrlDao;
    } else {
      synchronized(this) {
        if(_mediaDownloadUrlDao == null) {
          _mediaDownloadUrlDao = new MediaDownloadUrlDao_Impl(this);
        }
        return _mediaDownloadUrlDao;
      }
    }
  }

  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }
}
