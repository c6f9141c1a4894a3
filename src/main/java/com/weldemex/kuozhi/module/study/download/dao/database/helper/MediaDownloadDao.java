/*
 * Room contract for the media_download table, keyed by mediaId, with insert-or-replace saves,
 * field-level updates of downNum and status, deletes, and lookups by id or status. Update and
 * delete methods return the number of rows changed, so 0 means no row had that mediaId.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;

import java.util.List;

@Dao
public interface MediaDownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadDB mediaDownload);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadDB> mediaDownloadList);

    @Update
    int update(MediaDownloadDB mediaDownload);

    /**
     * Parameters come as status, downNum, mediaId, a different order from the columns in the SQL,
     * so callers must follow the signature.
     */
    @Query("UPDATE media_download SET downNum=:downNum,status=:status WHERE mediaId=:mediaId")
    int updateDownNumAndStatus(int status, int downNum, int mediaId);

    @Query("UPDATE media_download SET downNum=:downNum WHERE mediaId=:mediaId")
    int updateDownNum(int downNum, int mediaId);

    @Query("UPDATE media_download SET status=:status WHERE mediaId=:mediaId")
    int updateStatus(int status,int mediaId);

    @Query("DELETE FROM media_download WHERE mediaId=:mediaId")
    int deleteByMediaId(int mediaId);

    @Query("DELETE FROM media_download")
    int deleteAll();

    /**
     * Returns the first matching row or null when the mediaId is not stored.
     */
    @Query("SELECT * FROM media_download WHERE mediaId=:mediaId")
    MediaDownloadDB getByMediaId(int mediaId);

    @Query("SELECT * FROM media_download WHERE status=:status")
    List<MediaDownloadDB> getByStatus(int status);

    /**
     * The array expands into an IN list; an empty array returns an empty list.
     */
    @Query("SELECT * FROM media_download WHERE status IN (:status)")
    List<MediaDownloadDB> getByStatusList(int[] status);
}
