package device;

import hik.common.isms.carplatescan.CarPlateScanLib;
import hik.common.isms.carplatescan.ScanParam;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.Charset;

/**
 * Stand-in for the native half of CarPlateScanLib (libLicensePlateScan / libIsoDemux, not in the repo):
 * the library load is skipped; after login every non-empty camera frame is "recognised" as the plate in
 * the system property platescan.plate (default 浙A12345), handed back through the Java class's own
 * onSuccess as GBK bytes, as the native code does. Registered in robolectric.properties.
 */
@Implements(CarPlateScanLib.class)
public class ShadowCarPlateScanLib {

    private static volatile boolean loggedIn;

    @RealObject
    private CarPlateScanLib real;

    @Implementation
    protected static void __staticInitializer__() {
        // no native libraries to load
    }

    @Implementation
    protected boolean login(ScanParam param, Context context) {
        loggedIn = param != null && context != null;
        return loggedIn;
    }

    @Implementation
    protected void logout() {
        loggedIn = false;
    }

    @Implementation
    protected void plateRecognize(byte[] data) {
        String plate = System.getProperty("platescan.plate", "浙A12345");
        if (loggedIn && data != null && data.length > 0 && !plate.isEmpty()) {
            real.onSuccess(plate.getBytes(Charset.forName("GBK")));
        }
    }
}
