/*
 * Listens to one subtitle download: whatever way the task ends, SRTUtils.delay reads originSRTFile
 * and writes delaySRTFile using delayTime, then that output file is passed to the Rx subscriber.
 * All four fields are fixed by the constructor, and taskStart does no work.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.util.SRTUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;

import rx.Subscriber;

/**
 * Download listener for the subtitle file. When the download ends, it writes a time-shifted copy
 * and emits that copy to the subscriber.
 */
class SubtitleDownloadListener extends DownloadListener2 {

    final File originSRTFile;
    final File delaySRTFile;
    /**
     * Handed unchanged to SRTUtils.delay; its unit and sign are whatever that method expects.
     */
    final long delayTime;
    /**
     * A raw Subscriber, so onNext accepts the File without any type check on the receiving side.
     */
    final Subscriber subscriber;

    SubtitleDownloadListener(File originSRTFile, File delaySRTFile, long delayTime, Subscriber subscriber) {
        this.originSRTFile = originSRTFile;
        this.delaySRTFile = delaySRTFile;
        this.delayTime = delayTime;
        this.subscriber = subscriber;
    }

    /**
     * Nothing happens at start; all work waits for taskEnd.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        // Runs for every end cause, including errors and cancels, so the shift is attempted even
        // when the download failed.
        SRTUtils.delay(
                originSRTFile,
                delaySRTFile,
                delayTime
        );
        // Emits the shifted file only when the task reports a file. onCompleted and onError are
        // never called here, so the subscriber is never terminated by this listener.
        if (task.getFile() != null) {
            subscriber.onNext(delaySRTFile);
        }
    }
}
