// Stand-in for AMap's location SDK (com.amap.api.location, closed, not served). No network and no
// device position here: the fix is the point set in the system property "amap.location"
// ("latitude,longitude", e.g. -Damap.location=30.2741,120.1551); without it every fix fails with
// ERROR_CODE_FAILURE_LOCATION. Fixes are delivered on the main thread, like the SDK does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(currentFix());
            }
        });
    }

    public void stopLocation() { started = false; }

    public boolean isStarted() { return started; }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation currentFix() {
        String value = System.getProperty(PROPERTY, "").trim();
        String[] parts = value.split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                return new AMapLocation(0, "success", lat, lng);
            } catch (NumberFormatException ignored) {
                // Falls through to a failed fix.
            }
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION,
                "no position configured (system property " + PROPERTY + ")", 0, 0);
    }
}
