/*
 * Room row in media_download keyed by mediaId, tracking a media item's type, playlist and download
 * progress. from copies that progress from an M3U8DbModel.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;

@Entity(tableName = "media_download")
public class MediaDownloadDB {
    @PrimaryKey()
    public int mediaId;
    public MediaType mediaType;
    public String playList;
    public int totalNum;
    public int downNum;
    public int status;

    public MediaDownloadDB(int mediaId, MediaType mediaType) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
    }

    @Ignore
    public MediaDownloadDB from(M3U8DbModel m3u8DbModel) {
        // Only a finish value of 1 counts as finished. Finish 1 with totalNum 20 and downloadNum 7
        // gives status 1 and downNum 20; finish 0 gives status 0 and downNum 7.
        this.status = m3u8DbModel.finish == 1 ? m3u8DbModel.finish : 0;
        this.totalNum = m3u8DbModel.totalNum;
        this.downNum = m3u8DbModel.finish == 1 ? m3u8DbModel.totalNum : m3u8DbModel.downloadNum;
        this.playList = m3u8DbModel.playList;
        return this;
    }
}
