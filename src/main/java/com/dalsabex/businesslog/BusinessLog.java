/*
 * Wraps a native logger handle behind BusinessLogInterface. BLCreate stores the handle returned by
 * BCreate in pNative. The set and write methods pass that handle to native calls and return their
 * int codes, and BLDelete frees it. The static block loads the native libraries when the class is
 * first initialized.
 */
package com.dalsabex.businesslog;

/**
 *
 * @ Description 业务日志kit
 */

public class BusinessLog implements BusinessLogInterface{
    /**
     * Native handle; 0 before BLCreate and again after BLDelete.
     */
    private long pNative = 0;

    private BusinessLog() {
    }

    public static BusinessLogInterface BLCreate() {
        synchronized (BusinessLog.class) {
            BusinessLog pBusinessLog = new BusinessLog();
            pBusinessLog.pNative = BCreate();
            return pBusinessLog;
        }
    }

    public void BLDelete() {
        BDelete(pNative);
        pNative = 0;
    }

    public int BLSetTransInfo(TransServerInfo serverInfo, TransModeInfo modeInfo) {
        return BSetTransInfo(pNative, serverInfo, modeInfo);
    }

    public int BLWriteLog(BusinessLogInfo info) {
        return BWriteLog(pNative, info);
    }

    private static native long BCreate();

    private static native void BDelete(long nativePtr);

    private static native int BSetTransInfo(long nativePtr, TransServerInfo serverInfo, TransModeInfo modeInfo);

    private static native int BWriteLog(long nativePtr, BusinessLogInfo info);

    static {
        System.loadLibrary("c-gx-blog");
        // Only an HCCore load failure is caught and printed; a failure in any of the other loads
        // propagates.
        try {
            System.loadLibrary("HCCore");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        System.loadLibrary("HCNetUtils");
        System.loadLibrary("stlport_shared");
    }
}
