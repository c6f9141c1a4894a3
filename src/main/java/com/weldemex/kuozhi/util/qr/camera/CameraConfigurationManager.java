/*
 * Holds the screen size and the camera preview size for CameraManager and PreviewCallback, and
 * pushes the scanner's camera settings. initFromCameraParameters must run first, because
 * setDesiredCameraParameters and the getters use the sizes it records.
 */
package com.weldemex.kuozhi.util.qr.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * Reads the screen size and the camera's preview size, and sets the front light as the user's
 * preference says.
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        // Keeps whatever preview size the camera already reports; no size is chosen here.
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The torch is only ever switched on here. With any other preference the flash mode stays
        // as the camera has it.
        if (FrontLightMode.readPref(prefs) == FrontLightMode.ON) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Turns the preview a quarter turn for the portrait screen.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
