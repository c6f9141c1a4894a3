/*
 * One row of the first-version download table, tying a lesson to a host and user together with its
 * downloaded and total counts and its playlist text.
 */
package com.weldemex.kuozhi.bean.study.download;

import java.io.Serializable;

/**
 * A lesson download record of the first download version (table data_m3u8). finish: 1 done,
 * 0 downloading, -1 waiting.
 */
public class M3U8DbModel implements Serializable {
    public int id;
    public String host;
    public int userId;
    public int lessonId;
    public int finish;
    public int totalNum;
    public int downloadNum;
    public String playList;
}
