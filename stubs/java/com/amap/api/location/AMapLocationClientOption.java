// Stand-in for AMap's location SDK (com.amap.api.location, closed, not served): client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocationLatest;
    private long httpTimeOut = 30000;

    public AMapLocationClientOption setOnceLocationLatest(boolean once) { onceLocationLatest = once; return this; }

    public boolean isOnceLocationLatest() { return onceLocationLatest; }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) { httpTimeOut = timeOut; return this; }

    public long getHttpTimeOut() { return httpTimeOut; }
}
