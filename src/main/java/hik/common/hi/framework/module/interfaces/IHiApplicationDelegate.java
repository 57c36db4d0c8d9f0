package hik.common.hi.framework.module.interfaces;

import android.content.res.Configuration;

import java.util.Map;

/**
 * 模块的 Application 生命周期代理，由 HiFrameworkApplication 转发调用
 */
public interface IHiApplicationDelegate {
    void onCreate();

    /** 应用进入后台 */
    void enterBackground();

    /** 应用回到前台 */
    void enterForeground();

    /**
     * 接收远程通知
     * @param pushLinkFlag 是否是长链接
     * @param remoteMessageData 通知消息
     */
    void receiveRemoteNotification(boolean pushLinkFlag, Map<String, String> remoteMessageData);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
