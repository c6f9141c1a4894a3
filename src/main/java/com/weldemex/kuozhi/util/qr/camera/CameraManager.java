/*
 * openDriver opens the camera on first use, attaches it to the preview surface and applies its
 * settings. startPreview and stopPreview track the previewing flag, and requestPreviewFrame works
 * only between them. All state is guarded by the instance lock. closeDriver releases the camera
 * and drops the cached framing rectangles, so they are worked out again next time.
 */
package com.weldemex.kuozhi.util.qr.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.weldemex.kuozhi.util.qr.camera.open.OpenCameraManager;

import java.io.IOException;

/**
 * Owns the camera while the scanner is shown: opens it onto the preview surface, starts and stops
 * the preview, asks it for single frames and works out the square the user aims the code into.
 */
public final class CameraManager {

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Set by the first openDriver and kept through closeDriver, so the sizes read from the first
     * opened camera stay in use.
     */
    private boolean initialized;
    private boolean previewing;

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // A null camera becomes an IOException, and camera stays null.
            theCamera = new OpenCameraManager().build().open();
            if (theCamera == null) {
                throw new IOException("no camera");
            }
            camera = theCamera;
        }
        // Runs on every call, so calling again with a new holder moves the existing camera onto
        // it.
        theCamera.setPreviewDisplay(holder);
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }
        configManager.setDesiredCameraParameters(theCamera);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler drops a frame that is still on its way after stopping.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it arrives at handler as message `message` with the
     * frame's width, height and bytes.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // One-shot: each call delivers at most one frame, so the caller must ask again for the
            // next one.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The centred square (5/8 of the shorter screen side) the user aims the code into.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = configManager.getScreenResolution();
            // Null until openDriver has read the sizes.
            if (screen == null) {
                return null;
            }
            // For a 1080 x 1920 screen, size is 675, left is (1080 - 675) / 2 = 202 and top is
            // (1920 - 675) / 3 = 415, giving (202, 415, 877, 1090). The square therefore sits
            // above the centre.
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 3;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing square in preview frame coordinates (the preview is turned a quarter against
     * the portrait screen).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point camera = configManager.getCameraResolution();
            Point screen = configManager.getScreenResolution();
            if (frame == null || camera == null || screen == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // Horizontal screen edges scale by the preview height and vertical ones by the preview
            // width. With a 1280 x 720 preview the square above becomes (134, 276, 584, 726),
            // since integer division rounds down.
            rect.left = rect.left * camera.y / screen.x;
            rect.right = rect.right * camera.y / screen.x;
            rect.top = rect.top * camera.x / screen.y;
            rect.bottom = rect.bottom * camera.x / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of a whole preview frame (the Y plane of the camera's NV21 data).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Covers the whole frame, not just the framing rectangle, and neither touches the camera
        // nor takes the lock.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
