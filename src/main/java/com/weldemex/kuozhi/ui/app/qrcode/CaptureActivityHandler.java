/*
 * Built once per camera session, this handler runs on the main looper. Its constructor starts the
 * DecodeThread and asks for the first frame, and decode results come back as MSG_SUCCEEDED or
 * MSG_FAILED messages. The state field keeps frame requests to one at a time and stops them after
 * quitSynchronously.
 */
package com.weldemex.kuozhi.ui.app.qrcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.weldemex.kuozhi.util.qr.camera.CameraManager;
import com.weldemex.kuozhi.util.qr.decode.DecodeHandler;
import com.weldemex.kuozhi.util.qr.decode.DecodeThread;
import com.weldemex.kuozhi.util.qr.view.ViewfinderResultPointCallback;

/**
 * Runs the scan loop on the main thread: asks the camera for a frame, lets the decode thread read
 * it, asks for the next frame when nothing was found, and hands a found code to the screen.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(cameraManager, this, new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // SUCCESS lets the restartPreviewAndDecode call below pass its check and request the first
        // frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DecodeHandler.MSG_SUCCEEDED) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == DecodeHandler.MSG_FAILED) {
            state = State.PREVIEW;
            // A frame without a code at once asks the camera for the next one, delivered to the
            // decode thread.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.MSG_DECODE);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeHandler.MSG_QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to end, and keeps the interrupt flag if
            // the wait is interrupted.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued, so handleDecode is not called after the screen has paused.
        removeMessages(DecodeHandler.MSG_SUCCEEDED);
        removeMessages(DecodeHandler.MSG_FAILED);
    }

    /**
     * Starts looking for a code again after one was found.
     */
    public void restartPreviewAndDecode() {
        // Acts only after a result. While a frame is pending, or after quitting, it does nothing,
        // so two frame requests are never in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.MSG_DECODE);
            activity.getViewfinderView().drawViewfinder();
        }
    }
}
