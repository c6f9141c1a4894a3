/*
 * Keeps one process-wide download dispatcher built on OkDownload. startDownload enqueues tasks
 * with a single shared listener, and that listener relays start, progress and end events to every
 * registered DownloadStatusUpdater. Only taskStart, progress and taskEnd are forwarded, while
 * connection, breakpoint and per-block callbacks do nothing. Updaters stay registered until
 * removeUpdater drops them.
 */
package com.weldemex.kuozhi.ui.study.tasks.download.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialDownloadManager {

    /**
     * Updaters in registration order; addUpdater keeps out duplicates by equals.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    /**
     * One listener is shared by every task, so updaters tell downloads apart by the DownloadTask
     * they are passed.
     */
    private DownloadListener downloadListener = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            //开始下载
            downloadStart(task);
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

        }

        // currentOffset is the byte count received so far for the whole task; tasks built here
        // report it at most every 500 ms.
        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            //下载中
            downloadProgress(task, currentOffset);
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

        }

        // cause tells how the task ended; realCause and the speed are not passed on to updaters.
        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            //结束下载
            downloadEnd(task, cause);
        }
    };

    /**
     * The holder idiom creates the instance lazily on the first call, and class initialisation
     * makes that creation thread-safe.
     */
    public static MaterialDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    public DownloadTask startDownload(String url, String path, String filename) {
        // Space is not pre-allocated, a file already completed at this location is passed as done
        // rather than fetched again, and progress callbacks are throttled to 500 ms.
        DownloadTask task = new DownloadTask.Builder(url, new File(path))
                .setFilename(filename)
                .setPreAllocateLength(false)
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(500)
                .build();
        task.enqueue(downloadListener);
        return task;
    }

    /**
     * Re-enqueues an existing task on the same shared listener, so its events reach the same
     * updaters.
     */
    public void startDownload(DownloadTask task) {
        task.enqueue(downloadListener);
    }

    public void addUpdater(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Returns false when the updater was not registered.
     */
    public boolean removeUpdater(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }

    private void downloadStart(DownloadTask task) {
        // Iterates over a copy, so an updater can add or remove updaters inside its callback
        // without a ConcurrentModificationException.
        for (DownloadStatusUpdater updater : ((ArrayList<DownloadStatusUpdater>) updaterList.clone())) {
            updater.downloadStart(task);
        }
    }

    private void downloadProgress(DownloadTask task, long currentOffset) {
        for (DownloadStatusUpdater updater : ((ArrayList<DownloadStatusUpdater>) updaterList.clone())) {
            updater.downloadProgress(task, currentOffset);
        }
    }

    private void downloadEnd(DownloadTask task, EndCause cause) {
        for (DownloadStatusUpdater updater : ((ArrayList<DownloadStatusUpdater>) updaterList.clone())) {
            updater.downloadEnd(task, cause);
        }
    }

    /**
     * Loaded only when getImpl first touches it.
     */
    private static final class HolderClass {
        private static final MaterialDownloadManager INSTANCE = new MaterialDownloadManager();
    }

    public interface DownloadStatusUpdater {
        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadEnd(DownloadTask task, EndCause cause);
    }

}
