package hik.business.bbg.appportal.login.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * The device's fingerprint reader through the platform's FingerprintManager: whether the device has
 * one, whether a fingerprint is enrolled, and one authentication at a time (cancelled on request or
 * on destroy). A device without the service reports no support, and an authentication attempt ends
 * at once with FINGERPRINT_ERROR_HW_UNAVAILABLE.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerPresent {
    private final Activity activity;
    private final FingerprintManager manager;
    private CancellationSignal cancel;

    public FingerPresent(Activity activity) {
        this.activity = activity;
        this.manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    public boolean isSupportFingerprint() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return isSupportFingerprint() && manager.hasEnrolledFingerprints();
    }

    public void startAuthenticate(FingerprintManager.AuthenticationCallback callback) {
        if (callback == null) {
            return;
        }
        if (!hasEnrolledFingerprints()) {
            activity.runOnUiThread(() -> callback.onAuthenticationError(
                    FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "设备不支持指纹"));
            return;
        }
        cancelAuthenticate();
        cancel = new CancellationSignal();
        manager.authenticate(null, cancel, 0, callback, null);
    }

    public void cancelAuthenticate() {
        if (cancel != null) {
            cancel.cancel();
            cancel = null;
        }
    }

    public void onDestroy() {
        cancelAuthenticate();
    }
}
