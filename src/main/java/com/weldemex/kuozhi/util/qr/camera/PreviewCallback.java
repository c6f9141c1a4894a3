/*
 * Turns one camera preview frame into a handler message. CameraManager sets the handler and
 * message code before each one-shot request, and the callback sends the frame once and then
 * forgets the handler.
 */
package com.weldemex.kuozhi.util.qr.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Receives one preview frame from the camera and hands it, with the preview size, to the handler
 * that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        // Read into a local so that the null check and the send use the same handler.
        Handler handler = previewHandler;
        // Without a known size or a handler, the frame is dropped.
        if (resolution != null && handler != null) {
            // arg1 is the preview width, arg2 the height, and obj the raw frame bytes.
            Message message = handler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
