/*
 * Each call to build returns a new DefaultOpenCameraInterface, so no instance is kept or shared
 * between calls.
 */
package com.weldemex.kuozhi.util.qr.camera.open;

/**
 * Hands out the way the scanner opens the device camera.
 */
public final class OpenCameraManager {

    public OpenCameraInterface build() {
        return new DefaultOpenCameraInterface();
    }
}
