/*
 * Room contract for the download_info table: insert-or-replace saves, deletion by entity, and
 * lookups by url with or without a type.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;

@Dao
public interface DownloadInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(DownloadInfoDB downloadInfoDB);

    @Delete
    int delete(DownloadInfoDB downloadInfoDB);

    @Query("SELECT * FROM download_info WHERE url=:url AND type=:type")
    DownloadInfoDB getByUrlAndType(String url, String type);

    /**
     * LIMIT 1 means only the first row is read when several types share one url.
     */
    @Query("SELECT * FROM download_info WHERE url=:url LIMIT 1")
    DownloadInfoDB getByUrl(String url);

}
