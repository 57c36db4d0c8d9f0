package hik.business.bbg.appportal.login.fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Stands in for the device fingerprint reader, which does not exist here: the device reports no
 * fingerprint support and nothing enrolled, and an authentication attempt ends at once with
 * FINGERPRINT_ERROR_HW_UNAVAILABLE.
 */
public class FingerPresent {
    private final Activity activity;

    public FingerPresent(Activity activity) {
        this.activity = activity;
    }

    public boolean isSupportFingerprint() {
        return false;
    }

    public boolean hasEnrolledFingerprints() {
        return false;
    }

    public void startAuthenticate(FingerprintManager.AuthenticationCallback callback) {
        if (callback != null) {
            activity.runOnUiThread(() -> callback.onAuthenticationError(
                    FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "设备不支持指纹"));
        }
    }

    public void cancelAuthenticate() {
    }

    public void onDestroy() {
    }
}
