/*
 * Holds the one transfer-mode integer that BusinessLogInterface.BLSetTransInfo takes beside the
 * server settings.
 */
package com.dalsabex.businesslog;

/**
 * 日志传输方式，整个对象传给本地调用 BSetTransInfo
 */
public class TransModeInfo {
    private int transMode;

    public int getTransMode() {
        return transMode;
    }

    public void setTransMode(int transMode) {
        this.transMode = transMode;
    }
}
