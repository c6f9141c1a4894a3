/*
 * Contract for obtaining an open legacy Camera instance.
 */
package com.weldemex.kuozhi.util.qr.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {

  Camera open();
}
