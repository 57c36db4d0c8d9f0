/*
 * Forwards each application lifecycle event to every module delegate, one after another in list
 * order. The delegates are copied into a private list once, in the constructor, so later changes
 * to the caller's list are not seen here. HiFrameworkApplication calls these methods from its own
 * lifecycle overrides and activity callbacks. An exception thrown by one delegate leaves the loop,
 * so the delegates after it miss that event.
 */
package hik.common.hi.framework.manager;

import android.content.res.Configuration;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Application 生命周期接口实现类
 */
class HiApplicationProxy {
    /**
     * 各个模块 Application 生命周期接口实现类
     */
    private List<IHiApplicationDelegate> mModuleApplicationDelegateList = new ArrayList<>();

    /**
     * A null list is accepted and leaves the proxy with no delegates, so every event then does
     * nothing.
     */
    HiApplicationProxy(List<IHiApplicationDelegate> iHiApplicationDelegateList) {
        if (null == iHiApplicationDelegateList) {
            return;
        }
        mModuleApplicationDelegateList.addAll(iHiApplicationDelegateList);
    }

    /**
     * Called from HiFrameworkApplication.onCreate right after loadModules.
     */
    void onCreate() {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.onCreate();
        }
    }

    /**
     * Called when HiFrameworkApplication's count of started activities falls to zero.
     */
    void enterBackground() {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.enterBackground();
        }
    }

    /**
     * Called when HiFrameworkApplication's count of started activities rises from zero.
     */
    void enterForeground() {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.enterForeground();
        }
    }

    /**
     * Every delegate gets the same map instance, so if the map is mutable, a change made by one
     * delegate is seen by the delegates after it.
     */
    void receiveRemoteNotification(boolean isOnline, Map<String, String> param) {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.receiveRemoteNotification(isOnline, param);
        }
    }

    void onTerminate() {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.onTerminate();
        }
    }

    void onConfigurationChanged(Configuration newConfig) {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.onConfigurationChanged(newConfig);
        }
    }

    void onLowMemory() {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.onLowMemory();
        }
    }

    void onTrimMemory(int level) {
        for (IHiApplicationDelegate iHiApplicationDelegate : mModuleApplicationDelegateList) {
            iHiApplicationDelegate.onTrimMemory(level);
        }
    }

}
