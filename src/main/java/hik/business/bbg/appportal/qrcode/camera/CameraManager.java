/*
 * Wraps one android.hardware.Camera behind synchronized methods. open attaches the camera to a
 * surface, and startPreview sets the flash mode and the stored preview callback before it starts.
 * stopPreview and close detach the callback first. previewCallback and holder are kept, so a
 * stopped or closed camera can be started again with the same surface and callback.
 */
package hik.business.bbg.appportal.qrcode.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The back camera for scanning: open on a surface, preview with or without the torch, deliver
 * preview frames, close.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private Camera camera;
    private SurfaceHolder holder;
    private boolean flashlightOn = false;
    private Camera.PreviewCallback previewCallback;

    /** Opens the camera on the surface; false when no camera can be opened. */
    public synchronized boolean open(SurfaceHolder holder) {
        this.holder = holder;
        try {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera and returns null when the
                // device has none.
                camera = Camera.open();
            }
            if (camera == null) return false;
            camera.setPreviewDisplay(holder);
            return true;
        } catch (Exception e) {
            // A failure, such as setPreviewDisplay throwing IOException, releases the camera so
            // the next open starts over.
            close();
            return false;
        }
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        if (camera != null) camera.setPreviewCallback(callback);
    }

    public synchronized void startPreview(boolean flashlight) {
        if (camera == null) {
            if (holder == null || !open(holder)) return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes != null) {
                String mode = flashlight ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                // The mode is set only when the camera lists it, so a device without a torch keeps
                // previewing without one.
                if (modes.contains(mode)) {
                    params.setFlashMode(mode);
                    camera.setParameters(params);
                }
            }
            flashlightOn = flashlight;
            // The callback is applied again here because stopPreview and close clear it.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (RuntimeException e) {
            // A parameter or start failure leaves the torch recorded as off; the preview may not
            // be running.
            flashlightOn = false;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    /** Turns the torch off and keeps previewing. */
    public synchronized void closFlashlight() {
        stopPreview();
        startPreview(false);
    }

    /** The preview frame size, or null when closed. */
    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public synchronized void close() {
        if (camera != null) {
            // The callback is cleared before release so that no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        flashlightOn = false;
    }
}
