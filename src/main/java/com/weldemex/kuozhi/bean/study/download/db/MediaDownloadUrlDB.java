/*
 * Room row in media_download_url keyed by URL: one row per downloadable address of a media item,
 * each with its own download status.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;

import java.io.Serializable;

/**
 * The foreign key to media_download.mediaId with cascade delete removes these rows when their
 * media row is deleted, and the mediaId index backs that lookup.
 */
@Entity(tableName = "media_download_url",
        indices = {@Index("mediaId")},
        foreignKeys = {@ForeignKey(childColumns = "mediaId",
                entity = MediaDownloadDB.class,
                parentColumns = "mediaId",
                onDelete = ForeignKey.CASCADE)})
public class MediaDownloadUrlDB implements Serializable {
    @NonNull
    @PrimaryKey()
    public String url;
    public int mediaId;
    public int status;
    // Not stored as a column, so it is 0 on rows loaded from the database unless set afterwards.
    @Ignore
    public int lessonId;

    // url is the non-null key and is not set here, so it must be assigned, for example by from,
    // before the row is inserted.
    public MediaDownloadUrlDB(int mediaId) {
        this.mediaId = mediaId;
    }

    @Ignore
    public MediaDownloadUrlDB from(CacheDataMigrationHelper.DataM3u8UrlBean m3u8UrlBean) {
        this.url = m3u8UrlBean.url;
        this.status = m3u8UrlBean.finish == 1 ? 1 : 0;
        return this;
    }

}
