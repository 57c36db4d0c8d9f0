/*
 * The application delegate of the pvsphone module. On create, it adds a PvsMenu action to the
 * shared HiMenuManager. Every other lifecycle callback is empty.
 */
package hik.business.bbg.pvsphone;

import android.content.res.Configuration;

import hik.business.bbg.pvsphone.menu.PvsMenu;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * These values reappear as plain strings in HiModuleInfo$$HiProxy, and this class's full name
 * appears in HiApplicationDelegate$$HiProxy. Renaming the class or changing a value here leaves
 * those strings out of step.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
        moduleName = "pvsphone",
        menuKey = "pvsphone_vehicle_search",
        menuImage = "bbg_pvsphone_menu_pvs_icon",
        menuTabImage = "bbg_pvsphone_menu_pvs_icon")
public class PVSPhoneDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        // Each onCreate call adds a new PvsMenu instance to the menu manager.
        HiMenuManager.getInstance().addMenuAction(new PvsMenu());
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void receiveRemoteNotification(boolean pushLinkFlag, Map<String, String> remoteMessageData) {

    }
}
