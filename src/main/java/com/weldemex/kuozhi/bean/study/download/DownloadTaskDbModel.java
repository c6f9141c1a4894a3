/*
 * Serializable snapshot of one media download task for a lesson, course and user, whose counters
 * and status are read by isDownloadFinish.
 */
package com.weldemex.kuozhi.bean.study.download;

import androidx.room.Ignore;

import com.weldemex.kuozhi.bean.study.download.db.MediaType;

import java.io.Serializable;

public class DownloadTaskDbModel implements Serializable {
    public int mediaId;
    public MediaType mediaType;
    public int lessonId;
    public int courseId;
    public int downNum;
    public int totalNum;
    public String playList;
    public int status;
    public int userId;
    public long createTime;

    @Ignore
    public boolean isDownloadFinish() {
        // The task is done when status is 1, or when totalNum is positive and downNum has reached
        // it. With totalNum 0 and downNum 0, it is done only if status is 1.
        return status == 1 || (totalNum > 0 && downNum == totalNum);
    }
}
