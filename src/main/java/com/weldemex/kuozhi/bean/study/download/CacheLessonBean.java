/*
 * Groups the cache data for one lesson: its course and lesson ids, the download URL rows of its
 * media, its download task model, and its cache size and creation time.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

public class CacheLessonBean {
    public int courseId;
    public int lessonId;
    public List<MediaDownloadUrlDB> mediaDownloadUrlDBList;
    public DownloadTaskDbModel downloadTaskDbModel;
    public long cacheSize;
    public long createTime;
}
