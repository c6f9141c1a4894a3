/*
 * Base of the per-lesson download tasks: create picks the PPT or HLS subclass, subclasses prepare
 * and enqueue the sources, and batchPrepareDownload drains the queue. By default all tasks share
 * one single-thread executor, so their batches run one after another. Progress lives in the Room
 * tables, not in the object. Finished sources are counted from rows with status 1, and every event
 * carries a DownloadTaskDbModel freshly read for the user and lesson.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;
import android.util.SparseArray;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.EncryptUtils;

/**
 * Downloads the media of one lesson into the new cache: the media row (media_download) with its
 * source rows (media_download_url), the files under createLocalSourcePath() named by the md5 of
 * their url. Sources are fetched one after the other on a shared worker thread; every step posts
 * MessageEvent(DownloadTaskDbModel, DOWNLOAD_TASK_STATUS). A media already in the tables resumes
 * with the sources that are not finished.
 */
public abstract class DownloadTaskUtil {
    /**
     * Code attached to every status event posted from here.
     */
    public static final int DOWNLOAD_TASK_STATUS = 52;
    private static final String TAG = "DownloadTaskUtil";
    /**
     * A single thread serves every task, so downloads of different lessons wait behind one another
     * rather than running in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected String mLessonTitle;
    protected LessonItemBean mLessonItemBean;
    protected int mMediaId;
    protected int mUserId;
    protected int mLessonId;
    protected String mTargetHost;
    protected Executor mThreadPoolExecutor = EXECUTOR;
    /**
     * A concurrent queue, so sources can be added from one thread while the worker polls them.
     */
    protected Queue<DownloadItem> mDownloadQueue = new ConcurrentLinkedQueue<>();

    /**
     * The task for a lesson: slides for a PPT lesson, an HLS video otherwise.
     */
    public static DownloadTaskUtil create(LessonItemBean lessonItemBean, int userId, String targetHost) {
        // Only the exact type "ppt" selects slides; any other type, including null, gets the HLS
        // task.
        DownloadTaskUtil taskUtil = "ppt".equals(lessonItemBean.type) ? new PPTDownloadTaskUtil() : new M3U8DownloadTaskUtil();
        taskUtil.mLessonItemBean = lessonItemBean;
        taskUtil.mLessonId = lessonItemBean.id;
        taskUtil.mUserId = userId;
        taskUtil.mTargetHost = targetHost;
        return taskUtil;
    }

    public void start() {
        startDownload();
    }

    protected abstract void startDownload();

    protected abstract void initDownloadSource();

    protected abstract void addDownloadSourceToQueue();

    public abstract void addUnFinishSourceToQueue(String playList);

    public abstract String createLocalPlayList(DownloadTaskDbModel taskDbModel);

    public abstract File createLocalSourcePath();

    protected MediaType getMediaType() {
        return "ppt".equals(mLessonItemBean.type) ? MediaType.ppt : MediaType.m3u8;
    }

    /**
     * Runs when every source of the media is downloaded.
     */
    protected void onMediaFinish(DownloadTaskDbModel taskDbModel) {
    }

    /**
     * True when the media is already in the tables: done, or its unfinished sources are queued
     * again on the worker.
     */
    protected boolean checkUnFinishMedia() {
        // The lookup runs on the caller's thread; only the resume work moves to the worker.
        final MediaDownloadDB media = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
        if (media == null) {
            return false;
        }
        // Status 1 marks finished media: nothing is queued, but a status event still goes out so
        // listeners refresh.
        if (media.status == 1) {
            postStatus();
            return true;
        }
        // Returns true before the queued resume has run, so callers should not start a fresh
        // download for this media.
        mThreadPoolExecutor.execute(() -> {
            addUnFinishSourceToQueue(media.playList);
            batchPrepareDownload();
        });
        return true;
    }

    protected void saveMediaData(int totalNum, String playList) {
        MediaDownloadDB media = new MediaDownloadDB(mMediaId, getMediaType());
        media.totalNum = totalNum;
        media.playList = playList;
        RoomDatabase.getInstance().getMediaDownloadDao().save(media);
    }

    protected void saveMediaSourceData(int mediaId, String url) {
        MediaDownloadUrlDB source = new MediaDownloadUrlDB(mediaId);
        source.url = url;
        RoomDatabase.getInstance().getMediaDownloadUrlDao().save(source);
    }

    /**
     * md5 of each finished source url of the lesson's media, mapped to its status.
     */
    protected LinkedHashMap<String, Integer> getDownloadFinishSourceMap(int userId, int lessonId) {
        // Keeps the order in which rows are returned; a repeated url keeps its first position but
        // takes the last status.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (MediaDownloadUrlDB source : RoomDatabase.getInstance().getLessonDownloadDao()
                .getM3U8DbModelByUserIdAndLessonId(userId, lessonId, 1)) {
            map.put(EncryptUtils.md5(source.url), source.status);
        }
        return map;
    }

    /**
     * Fetches the queued sources (on the worker thread), counting the finished ones in
     * media_download; the media gets status 1 when all of them are in.
     */
    protected void batchPrepareDownload() {
        // The directory is created once per batch, before any file is written into it.
        File dir = createLocalSourcePath();
        dir.mkdirs();
        boolean failed = false;
        DownloadItem item;
        while ((item = mDownloadQueue.poll()) != null) {
            File target = new File(dir, M3U8Util.getLocalName(item.url));
            try {
                // A file already on disk is not fetched again, so a resumed batch only marks it
                // finished.
                if (!target.exists()) {
                    M3U8Util.downloadFile(item.url, target);
                }
                RoomDatabase.getInstance().getMediaDownloadUrlDao().updateStatus(1, item.url);
                // downNum is recounted from all source rows each time rather than incremented, so
                // it stays correct across resumes.
                RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum(getFinishedNum(), mMediaId);
            } catch (IOException e) {
                Log.e(TAG, "download " + item.url, e);
                failed = true;
            }
            postStatus();
        }
        MediaDownloadDB media = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
        // Example: totalNum 10 with 10 source rows at status 1 and no failure gives status 1 and
        // downNum 10. One failure leaves it unfinished until a later resume, and media deleted
        // meanwhile is skipped.
        if (!failed && media != null && getFinishedNum() >= media.totalNum) {
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNumAndStatus(1, media.totalNum, mMediaId);
            onMediaFinish(RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(mUserId, mLessonId));
        }
        // A final event follows the finish update so listeners see the completed state; it is also
        // posted when nothing was queued.
        postStatus();
    }

    private int getFinishedNum() {
        int finished = 0;
        // Counts every source of the media, not just those handled in this batch.
        for (MediaDownloadUrlDB source : RoomDatabase.getInstance().getMediaDownloadUrlDao().getByMediaId(mMediaId)) {
            finished += source.status == 1 ? 1 : 0;
        }
        return finished;
    }

    protected void postStatus() {
        DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao()
                .getDownloadTaskModelByUserIdAndLessonId(mUserId, mLessonId);
        // Nothing is posted when no lesson download row matches the user and lesson.
        if (model != null) {
            EventBus.getDefault().post(new MessageEvent<>(model, DOWNLOAD_TASK_STATUS));
        }
    }

    /**
     * Download records of the user's lessons keyed by lesson id; status -1 takes every record,
     * otherwise only media with that status.
     */
    public static SparseArray<DownloadTaskDbModel> getM3U8ModelList(int[] taskIds, int userId, int status) {
        SparseArray<DownloadTaskDbModel> result = new SparseArray<>();
        // Null or empty ids return an empty result without querying.
        if (taskIds == null || taskIds.length == 0) {
            return result;
        }
        List<DownloadTaskDbModel> models = status == -1
                ? RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIds(userId, taskIds)
                : RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIdsAndStatus(userId, taskIds, status);
        // When several records share a lesson id, the later one in the list wins.
        for (DownloadTaskDbModel model : models) {
            result.put(model.lessonId, model);
        }
        return result;
    }
}
