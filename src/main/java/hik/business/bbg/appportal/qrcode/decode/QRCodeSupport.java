/*
 * Connects the finder view's camera to a zxing reader. start opens the camera, starts a decode
 * HandlerThread and installs a preview callback. The running flag ends scanning after the first
 * hit. The decoding flag keeps at most one frame in work and drops the frames that arrive
 * meanwhile. stop clears running, closes the camera and quits the thread.
 */
package hik.business.bbg.appportal.qrcode.decode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import hik.business.bbg.appportal.qrcode.camera.CameraManager;
import hik.business.bbg.appportal.qrcode.view.FinderViewStyle2;

/**
 * Scans QR codes from the finder view's camera: preview frames (NV21) are decoded with zxing on a
 * worker thread, one at a time; the first decoded text goes to the listener on the main thread and
 * scanning stops.
 */
@SuppressWarnings("deprecation")
public class QRCodeSupport {

    public interface OnScanResultListener {
        void onScanResult(String result, byte[] data);
    }

    private final FinderViewStyle2 finderView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnScanResultListener listener;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private volatile boolean decoding = false;
    private volatile boolean running = false;

    public QRCodeSupport(FinderViewStyle2 finderView) {
        this.finderView = finderView;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR code lets the reader skip the other barcode decoders; text is
        // read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setScanResultListener(OnScanResultListener listener) {
        this.listener = listener;
    }

    public void start(SurfaceView surfaceView) {
        CameraManager camera = finderView.getCameraManager();
        // When the camera cannot open, nothing is started and no result will come.
        if (!camera.open(surfaceView.getHolder())) return;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        running = true;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Frames that arrive while another frame is decoding are dropped rather than
                // queued.
                if (!running || decoding || data == null) return;
                Camera.Size size = camera.getPreviewSize();
                if (size == null) return;
                // Set before posting, so the next frame is refused even though its decode has not
                // begun yet.
                decoding = true;
                final int width = size.width;
                final int height = size.height;
                decodeHandler.post(() -> {
                    String text = decode(data, width, height);
                    // Cleared before the result is checked, so a frame that fails to decode lets
                    // the next one through.
                    decoding = false;
                    if (text != null && running) {
                        // Turned off on the worker thread before posting, so a second decoded
                        // frame cannot report again.
                        running = false;
                        mainHandler.post(() -> {
                            if (listener != null) listener.onScanResult(text, data);
                        });
                    }
                });
            }
        });
        camera.startPreview(false);
    }

    /** The text of a QR code in the luminance plane of an NV21 frame, or null. */
    public String decode(byte[] data, int width, int height) {
        try {
            // Only the first width*height bytes, the luminance plane of NV21, are read. For a
            // 1280x720 frame that is 921,600 of the 1,382,400 bytes, cropped to the whole frame
            // and not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            // decodeWithState keeps the hints set in the constructor; a frame with no code throws,
            // and this method then returns null.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // reset clears the reader's state after each attempt, hit or miss.
            reader.reset();
        }
    }

    public void stop() {
        running = false;
        finderView.getCameraManager().close();
        if (decodeThread != null) {
            // quitSafely lets a decode already queued finish before the thread ends.
            decodeThread.quitSafely();
            decodeThread = null;
        }
    }
}
