// Stand-in for the device camera behind the app's QR scanner (test scope only; a test names it in
// @Config(shadows = CameraStandin.class)). Robolectric's camera opens and previews but never produces frames;
// this keeps the camera the app opened, makes the preview surface ready and, when the scanner asks for a
// frame, hands it one that shows a QR code of the given text (an NV21 frame of the preview size, drawn with
// ZXing's QR encoder), as a camera aimed at that code would.
package standin;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

@Implements(Camera.class)
public class CameraStandin extends ShadowCamera {

    private static Camera opened;

    @Implementation
    protected static Camera open() {
        opened = ShadowCamera.open();
        return opened;
    }

    /** The preview surface is there: tells the surface's callbacks, as the system does. */
    public static void surfaceReady(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Only surfaceCreated is called; on a device the system always follows it with at
            // least one surfaceChanged carrying the format and size, so a callback that starts the
            // preview only there is never reached here.
            callback.surfaceCreated(holder);
        }
    }

    /** Hands the opened camera's waiting preview callback one frame showing a QR code of text. */
    public static void show(String text) throws WriterException {
        Camera camera = opened;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
