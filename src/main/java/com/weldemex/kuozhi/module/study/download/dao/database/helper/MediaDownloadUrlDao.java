/*
 * Declares the Room queries for media_download_url, where each row ties one url to a media item
 * and carries a status.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

/**
 * Room DAO for the source urls (segments, slides) of a media item.
 */
@Dao
public interface MediaDownloadUrlDao {
    /**
     * REPLACE overwrites a conflicting row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadUrlDB mediaDownloadUrl);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadUrlDB> mediaDownloadUrlList);

    @Query("SELECT * FROM media_download_url WHERE mediaId=:mediaId")
    List<MediaDownloadUrlDB> getByMediaId(int mediaId);

    /**
     * Matches rows by url, not by mediaId, and returns the number of rows changed.
     */
    @Query("UPDATE media_download_url SET status=:status WHERE url=:url")
    int updateStatus(int status, String url);
}
