/*
 * Progress counts of one lesson's download; finish is an int state, not a boolean.
 */
package com.weldemex.kuozhi.bean.study.download;

/**
 * Download state of a lesson: done when the downloaded count reaches the total.
 */
public class DownloadStatus {
    public int lessonId;
    public int finish;
    public int downloadNum;
    public int totalNum;
}
