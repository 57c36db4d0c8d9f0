// Stand-in for the closed hi-core SDK: asks the vendor's mobile distribution platform for the latest
// version. That platform is not reachable here, so it knows of no newer version.
package hik.common.hi.core.function.version.distribution;

public class HiMobileDistributionPlatformDelegate {
    public String getLatestVersion() {
        return null;
    }

    public DistributionXmlAppInfo getLatestVersionInfo() {
        return null;
    }
}
