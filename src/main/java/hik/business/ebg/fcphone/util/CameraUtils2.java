/*
 * Probes whether a camera can be used by opening it, writing its own parameters back, and
 * releasing it.
 */
package hik.business.ebg.fcphone.util;

import android.hardware.Camera;

public class CameraUtils2 {

    /**
     * Synchronized so that concurrent probes do not contend for the device. Any failure to open or
     * configure returns false, and the finally block releases any camera that was opened.
     */
    public synchronized static boolean isCameraAvailable(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return camera != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
