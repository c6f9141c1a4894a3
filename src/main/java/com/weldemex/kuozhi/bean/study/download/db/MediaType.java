/*
 * Two media kinds, each carrying a display description and an integer index.
 */
package com.weldemex.kuozhi.bean.study.download.db;

public enum MediaType {
    m3u8("M3U8视频", 1),
    ppt("PPT", 2);

    public String desc;
    private int index;

    MediaType(String desc, int index) {
        this.desc = desc;
        this.index = index;
    }
}
