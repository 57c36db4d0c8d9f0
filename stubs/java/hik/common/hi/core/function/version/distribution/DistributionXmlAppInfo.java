// Stand-in for the closed hi-core SDK: the version record of the distribution platform.
package hik.common.hi.core.function.version.distribution;

public class DistributionXmlAppInfo {
    public String minVersionCode;
    public int versionCode;
    public String versionName;
    public String updateInfo;

    @Override
    public String toString() {
        return "DistributionXmlAppInfo{versionCode=" + versionCode + ", versionName=" + versionName
                + ", minVersionCode=" + minVersionCode + "}";
    }
}
