/*
 * Holds a parsed playlist: the raw content, key and URL lists, variant stream items, and an int
 * type alongside three declared type constants. Whether it is empty depends only on the URL list.
 */
package com.weldemex.kuozhi.bean.study.download;

import java.util.ArrayList;

public class M3U8File {
    public static int STREAM_LIST = 1;
    public static int PLAY_LIST = 2;
    public static int STREAM = 3;

    public String content;
    public ArrayList<String> keyList = new ArrayList();
    public ArrayList<String> urlList = new ArrayList();
    public ArrayList<M3U8ListItem> m3u8List;
    public int type;

    public boolean isEmpty(){
        return urlList.isEmpty();
    }

    public void addUrlList(String url) {
        // Keeps urlList free of duplicates with a linear equals search, so adding the same URL
        // twice stores it once.
        if (urlList.indexOf(url) < 0) {
            urlList.add(url);
        }
    }
}
