/*
 * Declares the offline-cache database: eight entity tables, one type converter, and an abstract
 * getter per DAO that RoomDatabase_Impl implements. getInstance opens the file by name with Room's
 * builder. It hands the same instance to every caller until the application object changes.
 * Callers take DAOs from it and run their queries directly, including on the main thread.
 */
package com.weldemex.kuozhi.util.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.TypeConverters;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaTypeConverter;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * The app's Room database of the offline cache (courses, classrooms, lesson downloads, media and
 * their source urls). One instance per application context; queries may run on the main thread
 * because the study lists clear a course's cache from their callbacks.
 */
@Database(entities = {CourseDB.class, CourseEmptyDB.class, ClassRoomDB.class, ClassRoomCoursesDB.class,
        LessonDownloadDB.class, MediaDownloadDB.class, MediaDownloadUrlDB.class, DownloadInfoDB.class},
        version = 1, exportSchema = false)
@TypeConverters({MediaTypeConverter.class})
public abstract class RoomDatabase extends androidx.room.RoomDatabase {
    // This is the file name; changing it opens a new, empty database and leaves the old file in
    // place.
    private static final String DB_NAME = "weldemex_download.db";
    // Volatile so the reference written under the class lock is seen by all threads.
    private static volatile RoomDatabase sInstance;
    // Holds the application object that opened sInstance, compared by identity.
    private static Context sContext;

    public static RoomDatabase getInstance() {
        // The app's static application field must be set before the first call, since its
        // application context opens the file.
        Context context = WeldemexApp.app;
        synchronized (RoomDatabase.class) {
            // a new application context (a restarted process) opens the database again
            if (sInstance == null || sContext != context) {
                // The builder lists no migrations, so raising the version above 1 needs a
                // migration added here or Room refuses to open the file.
                sInstance = Room.databaseBuilder(context.getApplicationContext(), RoomDatabase.class, DB_NAME)
                        .allowMainThreadQueries()
                        .build();
                sContext = context;
            }
            return sInstance;
        }
    }

    // Room fills these getters; each returns one DAO per database instance.
    public abstract CourseDao getCourseDao();

    public abstract CourseEmptyDao getCourseEmptyDao();

    public abstract ClassRoomDao getClassRoomDao();

    public abstract ClassRoomCoursesDao getClassRoomCoursesDao();

    public abstract LessonDownloadDao getLessonDownloadDao();

    public abstract MediaDownloadDao getMediaDownloadDao();

    public abstract MediaDownloadUrlDao getMediaDownloadUrlDao();

    public abstract DownloadInfoDao getDownloadInfoDao();
}
