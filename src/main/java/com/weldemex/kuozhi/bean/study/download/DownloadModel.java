/*
 * Plain record of one download: its id, target id, type, URL, media id and a long reference value.
 */
package com.weldemex.kuozhi.bean.study.download;

public class DownloadModel {
    public int id;
    public int targetId;
    public String type;
    public String url;
    public int mediaId;
    public long reference;
}
