// Stand-in for com.videogo.openapi.bean.EZAccessToken of the closed EZVIZ SDK: the access token and its expiry.
package com.videogo.openapi.bean;

public class EZAccessToken {
    private String accessToken;
    private long expire;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
