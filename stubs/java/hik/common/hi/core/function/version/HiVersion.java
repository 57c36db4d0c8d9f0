// Stand-in for the closed hi-core SDK's version check against the vendor's distribution platform. No
// distribution platform exists here, so it always answers that there is no update (null).
package hik.common.hi.core.function.version;

import android.app.Activity;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

public class HiVersion {
    private static final HiVersion INSTANCE = new HiVersion();
    private HiMobileDistributionPlatformDelegate delegate;
    private boolean check;

    public static HiVersion getInstance() {
        return INSTANCE;
    }

    public void setVersionDelegate(HiMobileDistributionPlatformDelegate delegate) {
        this.delegate = delegate;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }

    /** Null: no newer version is known. */
    public String getLatestVersion() {
        return delegate == null || !check ? null : delegate.getLatestVersion();
    }

    /** Null: no newer version is known. */
    public DistributionXmlAppInfo getLatestVersionInfo() {
        return delegate == null || !check ? null : delegate.getLatestVersionInfo();
    }

    /** Nothing to install without a newer version. */
    public void upgrade(Activity activity) {
    }
}
