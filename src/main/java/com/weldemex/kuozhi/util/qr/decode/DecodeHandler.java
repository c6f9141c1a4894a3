/*
 * Runs on the decode thread's looper and takes one preview frame per MSG_DECODE: the bytes are in
 * obj, the width in arg1 and the height in arg2. Each frame goes through the CameraManager's
 * luminance source and a hybrid binarizer to a MultiFormatReader whose hints are set once at
 * construction. Every decode request gets exactly one message back on the result handler. MSG_QUIT
 * stops the looper, and the running flag turns any message still queued after it into a no-op.
 */
package com.weldemex.kuozhi.util.qr.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.weldemex.kuozhi.util.qr.camera.CameraManager;

import java.util.Map;

/**
 * Decodes the frames it is sent and reports to the result handler: MSG_SUCCEEDED with the Result,
 * or MSG_FAILED so that the next frame is asked for.
 */
public final class DecodeHandler extends Handler {

    public static final int MSG_DECODE = 1;
    public static final int MSG_QUIT = 2;
    public static final int MSG_SUCCEEDED = 3;
    public static final int MSG_FAILED = 4;

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private boolean running = true;

    DecodeHandler(CameraManager cameraManager, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        // Binds to the looper of the calling thread, so the handler must be built on the decode
        // thread after Looper.prepare, as DecodeThread.run does.
        super(Looper.myLooper());
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == MSG_QUIT) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // When buildLuminanceSource gives no source, decoding is skipped and the frame is reported
        // as MSG_FAILED.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // Resetting in finally means state kept by decodeWithState never carries into the
                // next frame, whether or not a code was found.
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            Message.obtain(resultHandler, MSG_SUCCEEDED, rawResult).sendToTarget();
        } else {
            Message.obtain(resultHandler, MSG_FAILED).sendToTarget();
        }
    }
}
