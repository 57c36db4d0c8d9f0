package com.dalsabex.businesslog;

/**
 * 业务日志接口，由 BusinessLog.BLCreate 创建
 */
public interface BusinessLogInterface {
    /** 释放日志对象 */
    void BLDelete();

    /** 设置日志传输的服务器和传输方式，返回本地库的结果码 */
    int BLSetTransInfo(TransServerInfo serverInfo, TransModeInfo modeInfo);

    /** 写一条业务日志，返回本地库的结果码 */
    int BLWriteLog(BusinessLogInfo info);
}
