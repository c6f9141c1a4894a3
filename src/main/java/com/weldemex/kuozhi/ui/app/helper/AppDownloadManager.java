/*
 * A process-wide singleton holds the current DownloadTask and one OkDownload listener, which
 * passes each event on to every registered DownloadStatusUpdater. startDownload makes sure
 * OkDownload is set up, names the apk after the version inside the cache directory and enqueues
 * the task. taskEnd then reports success or error, and on success it starts the system installer
 * through a FileProvider uri. Updaters stay in the list until removeUpdater is called, and only
 * those added before the task starts hear taskStart.
 */
package com.weldemex.kuozhi.ui.app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads a new version of the app's apk (one download at a time), reports its progress to the
 * registered updaters and asks the system to install the apk when it is complete.
 */
public class AppDownloadManager {

    private static final AppDownloadManager INSTANCE = new AppDownloadManager();

    /**
     * Copy-on-write, so an updater can add or remove itself while an event is being delivered
     * without breaking the loop.
     */
    private final List<DownloadStatusUpdater> updaters = new CopyOnWriteArrayList<>();
    /**
     * Holds the last task enqueued; it is used only to tell whether the same apk is still
     * downloading.
     */
    private DownloadTask currentTask;

    public static AppDownloadManager getImpl() {
        return INSTANCE;
    }

    public void addUpdater(DownloadStatusUpdater updater) {
        updaters.add(updater);
    }

    public void removeUpdater(DownloadStatusUpdater updater) {
        updaters.remove(updater);
    }

    /**
     * Starts downloading the apk of `version` from url; a download of the same file that is
     * already complete goes straight to installing.
     */
    public void startDownload(String url, String version) {
        Context context = WeldemexApp.app;
        try {
            // with() throws IllegalStateException while no singleton exists, so the first call
            // builds one from the application context and later calls reuse it.
            OkDownload.with();
        } catch (IllegalStateException notSetUp) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(context).build());
        }
        File dir = new File(context.getCacheDir(), "apk");
        dir.mkdirs();
        // Version "2.1" gives cache/apk/app-2.1.apk, so each version has its own file and a
        // finished one can be reused.
        File apk = new File(dir, "app-" + version + ".apk");
        // A second call for the same file while that task is still running returns here, so
        // repeated taps don't start parallel downloads of one apk.
        if (currentTask != null && currentTask.getFile() != null && currentTask.getFile().equals(apk)
                && OkDownload.with().downloadDispatcher().isRunning(currentTask)) {
            return;
        }
        // A file that is already complete ends at once as COMPLETED and goes straight to install.
        // Progress is reported at most every 300 ms and always on the UI thread, so updaters may
        // touch views.
        currentTask = new DownloadTask.Builder(url, dir)
                .setFilename(apk.getName())
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(300)
                .setAutoCallbackToUIThread(true)
                .build();
        currentTask.enqueue(listener);
    }

    private void install(File apk) {
        Context context = WeldemexApp.app;
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared for the app that exposes the cache path, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context, and the
        // read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private final DownloadListener4 listener = new DownloadListener4() {
        @Override
        public void taskStart(DownloadTask task) {
            for (DownloadStatusUpdater updater : updaters) {
                updater.downloadStart(task);
            }
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4Assist.Listener4Model model) {
            for (DownloadStatusUpdater updater : updaters) {
                updater.downloadReady(task, info);
            }
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {
        }

        @Override
        public void progress(DownloadTask task, long currentOffset) {
            for (DownloadStatusUpdater updater : updaters) {
                updater.downloadProgress(task, currentOffset);
            }
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener4Assist.Listener4Model model) {
            // Only COMPLETED counts as success; a cancel, an error or any other cause goes to
            // downloadError, and nothing is installed.
            if (cause == EndCause.COMPLETED) {
                for (DownloadStatusUpdater updater : updaters) {
                    updater.downloadSuccess(task, cause);
                }
                // Updaters hear of the success before the installer is started.
                install(task.getFile());
            } else {
                for (DownloadStatusUpdater updater : updaters) {
                    updater.downloadError(task, cause);
                }
            }
        }
    };

    /**
     * Told about the steps of the apk download.
     */
    public interface DownloadStatusUpdater {
        void downloadReady(DownloadTask task, BreakpointInfo info);

        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadSuccess(DownloadTask task, EndCause cause);

        void downloadError(DownloadTask task, EndCause cause);
    }
}
