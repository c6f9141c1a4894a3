/*
 * Plain holder of a source's type and url, queued by DownloadTaskUtil for fetching.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

/**
 * One source of a media download: type "url" (a segment or slide) or "key" (an HLS key).
 */
public class DownloadItem {
    public String type;
    public String url;

    public DownloadItem(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
