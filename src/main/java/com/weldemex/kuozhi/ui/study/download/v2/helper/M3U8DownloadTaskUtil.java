/*
 * Downloads the HLS media of a lesson in one of two ways. A fresh start fetches the playlist on
 * the worker pool, records the media and each key and segment url, then queues them. A resume
 * reparses the stored playlist and queues only urls whose md5 is not among the finished sources.
 * mM3U8File is shared between these steps, so one of the two must set it before anything is
 * queued. When the media is complete, onMediaFinish rewrites the stored playlist to point at the
 * downloaded files and saves it as LOCAL_PLAY_LIST in the media's folder.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.M3U8File;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.PathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import utils.EncryptUtils;

/**
 * The HLS video of a lesson: its playlist (lowest definition of a stream list), keys and
 * segments; the stored playList is the playlist with absolute urls, and a local playlist
 * (LOCAL_PLAY_LIST) pointing at the files is written when the media is complete.
 */
public class M3U8DownloadTaskUtil extends DownloadTaskUtil {
    public static final String LOCAL_PLAY_LIST = "playlist.m3u8";
    private static final String TAG = "DownloadTaskUtil";

    private M3U8File mM3U8File;

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        mMediaId = mLessonItemBean.mediaId;
        // When checkUnFinishMedia reports true, no playlist is fetched and nothing is queued here.
        if (checkUnFinishMedia()) {
            return;
        }
        // Runs off the calling thread. If the fetch fails, the error is only logged, so nothing is
        // saved or queued. Records are saved before the queue is filled and downloads are
        // prepared, in that order.
        mThreadPoolExecutor.execute(() -> {
            try {
                mM3U8File = M3U8Util.getM3U8File(mLessonItemBean.mediaUri, 0);
            } catch (IOException e) {
                Log.e(TAG, "playlist of lesson " + mLessonId, e);
                return;
            }
            initDownloadSource();
            addDownloadSourceToQueue();
            batchPrepareDownload();
        });
    }

    /**
     * Keys come first, then segments, and the saved records and the local playlist use the same
     * order. One key and three segments give four sources, so saveMediaData records a count of 4.
     */
    private static List<String> getSources(M3U8File file) {
        List<String> sources = new ArrayList<>(file.keyList);
        sources.addAll(file.urlList);
        return sources;
    }

    @Override
    protected void initDownloadSource() {
        List<String> sources = getSources(mM3U8File);
        saveMediaData(sources.size(), mM3U8File.content);
        for (String url : sources) {
            saveMediaSourceData(mMediaId, url);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        for (String url : mM3U8File.keyList) {
            mDownloadQueue.add(new DownloadItem("key", url));
        }
        for (String url : mM3U8File.urlList) {
            mDownloadQueue.add(new DownloadItem("url", url));
        }
    }

    @Override
    public void addUnFinishSourceToQueue(String playList) {
        try {
            // the stored playlist has absolute urls, so any base resolves them
            mM3U8File = M3U8Util.parseM3U8("http://localhost/", playList);
        } catch (IOException e) {
            Log.e(TAG, "stored playlist of media " + mMediaId, e);
            return;
        }
        // Finished sources are keyed by the md5 of their url, so a url counts as done only when
        // its exact string matches.
        LinkedHashMap<String, Integer> finished = getDownloadFinishSourceMap(mUserId, mLessonId);
        for (String url : mM3U8File.keyList) {
            if (!finished.containsKey(EncryptUtils.md5(url))) {
                mDownloadQueue.add(new DownloadItem("key", url));
            }
        }
        for (String url : mM3U8File.urlList) {
            if (!finished.containsKey(EncryptUtils.md5(url))) {
                mDownloadQueue.add(new DownloadItem("url", url));
            }
        }
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel taskDbModel) {
        try {
            M3U8File file = M3U8Util.parseM3U8("http://localhost/", taskDbModel.playList);
            return M3U8Util.createLocalPlayList(taskDbModel.playList, getSources(file), createLocalSourcePath());
        } catch (IOException e) {
            // If the stored playlist no longer parses, it is returned unchanged and still points
            // at the remote urls.
            return taskDbModel.playList;
        }
    }

    @Override
    protected void onMediaFinish(DownloadTaskDbModel taskDbModel) {
        if (taskDbModel == null) {
            return;
        }
        // The file is truncated on each write, so a repeat call replaces the previous local
        // playlist. A write failure is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(createLocalSourcePath(), LOCAL_PLAY_LIST))) {
            out.write(createLocalPlayList(taskDbModel).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "local playlist of media " + mMediaId, e);
        }
    }

    @Override
    public File createLocalSourcePath() {
        return PathHelper.getM3u8FilePath(mTargetHost, mMediaId);
    }
}
