/*
 * A single callback that a download tab implements so it can be told to reload.
 */
package com.weldemex.kuozhi.ui.study.download.v1.listener;

/**
 * A tab of the download manager; told to reload when a download changes or a cache is deleted.
 */
public interface IDownloadFragmenntListener {
    void onDownloadChanged();
}
