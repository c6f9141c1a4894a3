/*
 * Opens the camera only once the activity is resumed and the preview surface exists, whichever
 * happens last. onResume opens it at once when hasSurface is already true, and otherwise
 * surfaceCreated does. Once the camera is open, a CaptureActivityHandler runs the decode loop and
 * calls back handleDecode. onPause stops that loop before closing the camera driver.
 */
package com.weldemex.kuozhi.ui.app.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.qrcode.learn.QrcodeBase;
import com.weldemex.kuozhi.ui.app.qrcode.learn.QrcodeScanFactory;
import com.weldemex.kuozhi.ui.widget.ESViewfinderView;
import com.weldemex.kuozhi.util.qr.camera.CameraManager;

import java.io.IOException;

import utils.ToastUtils;

/**
 * The QR scanner: shows the camera preview under the viewfinder and opens what a scanned learning
 * link points to (classroom, course or task). Other codes open nothing and scanning goes on.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private ESViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed; it outlives a pause, so a resume can reuse
     * a surface that still exists.
     */
    private boolean hasSurface;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume, since onPause closed the driver of the previous
        // one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        handler = null;
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The decode loop is stopped first so no frame request reaches the camera after its
            // driver is closed.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // Without a surface the callback is still pending; removing it keeps surfaceCreated from
        // opening the camera while the activity is paused.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Guards against opening the driver a second time when this is reached again while the
        // camera is open.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure to open the camera ends this screen after a toast.
            ToastUtils.showShort(getString(R.string.qr_camera_error));
            finish();
        }
    }

    public ESViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A code was read: a learning link opens its page, any other text is ignored and the scan
     * goes on.
     */
    public void handleDecode(Result rawResult) {
        String text = rawResult.getText();
        QrcodeBase qrcode = QrcodeScanFactory.create(text);
        if (qrcode != null) {
            // Once a learning link opens its page, scanning is not restarted here.
            qrcode.execute(this);
        } else if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
