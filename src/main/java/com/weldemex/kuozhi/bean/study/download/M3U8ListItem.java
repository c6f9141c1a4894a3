/*
 * One variant entry of a stream list: its bandwidth, program id and URL.
 */
package com.weldemex.kuozhi.bean.study.download;

public class M3U8ListItem {
    public int bandwidth;
    public int programId;
    public String url;
}
