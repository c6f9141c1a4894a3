/*
 * Room row in download_info keyed by url, which must be non-null. The constructor sets url and
 * type; mediaId and lessonId stay 0 until assigned.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "download_info", primaryKeys = {"url"})
public class DownloadInfoDB {
    @NonNull
    public String url;
    public String type;
    public int mediaId;
    public int lessonId;

    public DownloadInfoDB(@NonNull String url, String type) {
        this.url = url;
        this.type = type;
    }
}
