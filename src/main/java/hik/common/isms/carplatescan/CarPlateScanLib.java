/*
 * Bridges Java to two native libraries for license plate scanning through a lazily created
 * singleton. Native methods take a login, a logout and raw image bytes. onSuccess(byte[]) decodes
 * a GBK-encoded plate and passes it to the one registered callback.
 */
package hik.common.isms.carplatescan;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class CarPlateScanLib {

    static {
        // Both libraries load once, when the class initializes. If either is missing, that
        // initialization fails and getInstance throws.
        System.loadLibrary("LicensePlateScan");
        System.loadLibrary("IsoDemux");
    }

    private CarPlateScanLib() {
    }

    private static class Hodler {
        private static CarPlateScanLib mInstance = new CarPlateScanLib();
    }

    public static CarPlateScanLib getInstance() {
        return Hodler.mInstance;
    }

    public interface onScanCallBack {
        public void onSuccess(String result);

    }

    private onScanCallBack callBack;

    public void setCallBack(onScanCallBack callBack) {
        this.callBack = callBack;
    }

    public void onSuccess(byte[] result) {
        String plate = null;
        try {
            plate = new String(result, "gbk");
            // Only one callback is held at a time. A null callback or an empty decoded string
            // drops the result silently.
            if (null != callBack && !TextUtils.isEmpty(plate)) {
                callBack.onSuccess(plate);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public native boolean login(ScanParam param, Context context);

    public native void logout();

    public native void plateRecognize(byte[] data);

}
