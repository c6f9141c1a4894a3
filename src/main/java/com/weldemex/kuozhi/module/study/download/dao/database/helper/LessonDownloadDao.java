/*
 * Room contract for the lesson_download table, keyed by user, course, lesson and media ids, plus
 * joined reads that combine each lesson row with its media rows. Deletes and updates return the
 * number of rows changed. Methods using LEFT JOIN keep lessons that have no media row, with the
 * media columns left empty, while INNER JOIN methods drop such lessons. Array parameters are
 * expanded into SQL IN lists, so an empty array matches no rows.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

@Dao
public interface LessonDownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(LessonDownloadDB lessonDownload);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<LessonDownloadDB> lessonDownload);

    @Delete
    void delete(LessonDownloadDB lessonDownload);

    @Delete
    void delete(List<LessonDownloadDB> lessonDownload);

    /**
     * Returns how many rows were deleted; 0 when the user has none.
     */
    @Query("DELETE FROM lesson_download WHERE userId=:userId")
    int deleteByUserId(int userId);

    @Query("DELETE FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);

    @Query("DELETE FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    int deleteByUserIdAndLessonId(int userId, int lessonId);

    @Query("DELETE FROM lesson_download")
    int deleteAll();

    /**
     * Sorted by createTime ascending, so the oldest saved lesson comes first.
     */
    @Query("SELECT * FROM lesson_download WHERE userId=:userId  ORDER BY createTime ASC")
    List<LessonDownloadDB> getByUserId(int userId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    List<LessonDownloadDB> getByUserIdAndCourseId(int userId, int courseId);

    /**
     * Joins classroom_courses so only lessons whose course belongs to the given classroom are
     * returned, mapped back to LessonDownloadDB.
     */
    @Query("SELECT * FROM lesson_download lesson INNER JOIN classroom_courses cc ON cc.courseId = lesson.courseId AND cc.classroomId =:classroomId WHERE userId=:userId")
    List<LessonDownloadDB> getByUserIdForClassroomId(int userId, int classroomId);

    /**
     * Returns a single entity, so only the first matching row is used and no match gives null.
     */
    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    LessonDownloadDB getByUserIdAndLessonId(int userId, int lessonId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND mediaId=:mediaId")
    List<LessonDownloadDB> getByUserIdAndMediaId(int userId, int mediaId);

    @Query("SELECT * FROM lesson_download WHERE mediaId=:mediaId")
    List<LessonDownloadDB> getByMediaId(int mediaId);

    @Update
    int update(LessonDownloadDB lessonDownload);

    /**
     * mediaId comes first in the parameter list, before userId and lessonId, so argument order
     * matters at call sites.
     */
    @Query("UPDATE lesson_download SET mediaId=:mediaId WHERE userId=:userId AND lessonId=:lessonId")
    int updateMediaId(int mediaId,int userId, int lessonId);

    /**
     * LEFT JOIN keeps every lesson of the user even when media_download has no row for its
     * mediaId.
     */
    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId")
    List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload(int userId);

    /**
     * INNER JOIN: returns null when the lesson exists but has no media_download row; the method
     * below uses LEFT JOIN to keep the lesson in that case.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId=:lessonId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId(int userId, int lessonId);

    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId=:lessonId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId2(int userId, int lessonId);


    /**
     * Status filtering is part of the join condition, so with an INNER JOIN lessons whose media is
     * in another status are dropped.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (:status) WHERE userId=:userId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndStatus(int userId, int[] status);

    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIds(int userId,int[] lessonIds);


    /**
     * Single-status form; the overload below takes several statuses as an array.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status = :status WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int status);

    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (:status) WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int[] status);

    /**
     * Reads from media_download_url instead of media_download and maps the rows to
     * MediaDownloadUrlDB, filtered to one status.
     */
    @Query("SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId AND media.status=:status WHERE userId=:userId AND lessonId=:lessonId")
    List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId, int status);
}
