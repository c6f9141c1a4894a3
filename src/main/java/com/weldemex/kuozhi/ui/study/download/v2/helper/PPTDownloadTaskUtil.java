/*
 * Downloads a slide lesson whose content map holds its URLs under "resource", within
 * DownloadTaskUtil's download flow. A fresh start records the media and each URL, queues them and
 * prepares them in one thread-pool task. A resume rebuilds the list from a stored JSON play list
 * and keeps only unfinished URLs. Both paths fill pptUrls before queueing.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.util.PathHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.EncryptUtils;
import utils.GsonUtils;

public class PPTDownloadTaskUtil extends DownloadTaskUtil {

    /**
     * Slide URLs for the current run, set by startDownload or addUnFinishSourceToQueue and read by
     * the record and queue steps.
     */
    private List<String> pptUrls;

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        mMediaId = mLessonItemBean.mediaId;
        Log.d("DownloadTaskUtil", "startDownload mediaId: " + mMediaId);
        // A true result ends the run before any URL is read or queued.
        if (checkUnFinishMedia()) {
            return;
        }
        Map<String, Object> ppt = (Map<String, Object>) mLessonItemBean.content;
        pptUrls = (List<String>) ppt.get("resource");
        if ((mThreadPoolExecutor == null)) {
            return;
        }
        // The steps run in order on one worker: records are saved, then items queued, then
        // preparation starts.
        mThreadPoolExecutor.execute(() -> {
            initDownloadSource();
            addDownloadSourceToQueue();
            batchPrepareDownload();
        });
    }

    @Override
    protected void initDownloadSource() {
        Log.d("DownloadTaskUtil", "initDownloadSource");
        // Stores the URL count and the whole list as a JSON string.
        saveMediaData(pptUrls.size(), GsonUtils.parseString(pptUrls));
        for (String url : pptUrls) {
            Log.d("DownloadTaskUtil", "insert ppt src " + url);
            saveMediaSourceData(mMediaId, url);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        Log.d("DownloadTaskUtil", "start addDownloadSourceToQueue");
        for (String url : pptUrls) {
            mDownloadQueue.add(new DownloadItem("url", url));
        }
    }

    @Override
    public void addUnFinishSourceToQueue(String playList) {
        // Keys are MD5 hashes of URLs, so each URL is hashed before lookup.
        LinkedHashMap<String, Integer> downloadFinishSourceMap = getDownloadFinishSourceMap(mUserId, mLessonId);
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> urls = new Gson().fromJson(playList, listType);
        this.pptUrls = new ArrayList<>();
        // Example: for ["a","b"] where only md5("a") is a key, pptUrls becomes ["b"] and only "b"
        // is queued.
        for (String url : urls) {
            String md5Url = EncryptUtils.md5(url);
            if (!downloadFinishSourceMap.containsKey(md5Url)) {
                this.pptUrls.add(url);
            }
        }
        addDownloadSourceToQueue();
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel taskDbModel) {
        // Returns the stored play list unchanged.
        return taskDbModel.playList;
    }

    @Override
    public File createLocalSourcePath() {
        return PathHelper.getPPTFilePath(mTargetHost, mMediaId);
    }
}
