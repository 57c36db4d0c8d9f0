/*
 * Holds the host and port that BusinessLogInterface.BLSetTransInfo takes for log transfer, with no
 * checks on either.
 */
package com.dalsabex.businesslog;

/**
 * 日志传输的服务器信息，整个对象传给本地调用 BSetTransInfo
 */
public class TransServerInfo {
    /**
     * Starts empty rather than null until setIp runs.
     */
    private String ip = "";
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
