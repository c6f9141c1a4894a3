/*
 * Opens a camera with the legacy android.hardware.Camera API.
 */
package com.weldemex.kuozhi.util.qr.camera.open;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
  DefaultOpenCameraInterface() {
  }

  public Camera open() {
    // Returns the first back-facing camera, or null if the device has none.
    return Camera.open();
  }

}
