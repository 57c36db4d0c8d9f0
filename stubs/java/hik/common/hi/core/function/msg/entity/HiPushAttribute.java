// Stand-in for the closed hi-core SDK: how to open the push channel.
package hik.common.hi.core.function.msg.entity;

public class HiPushAttribute {
    private HiPushType pushType = HiPushType.WEBSOCKET;
    private String deviceToken;
    private String appKey;
    private String secretKey;
    private String pushUrl;
    private String appId;

    public HiPushType getPushType() { return pushType; }
    public void setPushType(HiPushType pushType) { this.pushType = pushType; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public String getPushUrl() { return pushUrl; }
    public void setPushUrl(String pushUrl) { this.pushUrl = pushUrl; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    @Override
    public String toString() {
        return "HiPushAttribute{pushType=" + pushType + ", deviceToken=" + deviceToken + ", appKey=" + appKey
                + ", pushUrl=" + pushUrl + ", appId=" + appId + "}";
    }
}
