/*
 * run prepares a looper, builds a DecodeHandler on it with hints for QR only, UTF-8 text and the
 * point callback, then loops until that handler quits the looper. The latch lets other threads
 * fetch the handler safely once it exists.
 */
package com.weldemex.kuozhi.util.qr.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.weldemex.kuozhi.util.qr.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the screen stays responsive while it looks for a QR
 * code.
 */
public final class DecodeThread extends Thread {

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once in run, right after the handler field is set, so getHandler never returns
     * before the handler is built.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CameraManager cameraManager, Handler resultHandler, ResultPointCallback resultPointCallback) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // Blocks until run has built the handler; if start was never called, this waits
            // forever. An interrupt restores the thread's flag and may return null.
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(cameraManager, resultHandler, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
