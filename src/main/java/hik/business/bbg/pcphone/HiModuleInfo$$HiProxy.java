/*
 * Gives the framework, through the module-info proxy interface, the pcphone module's name, package
 * and menu entries; the values match the HiModuleAnnotation on PCPhoneApplicationDelegate.
 */
package hik.business.bbg.pcphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        return "b-bbg-pcphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.bbg.pcphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        // Two entries, owner and property, whose three strings match the menuKey, menuImage and
        // menuTabImage values in that annotation.
        menuProxyInfoList.add(new MenuProxyInfo("pcphone_menu_owner", "bbg_pcphone_menu_owner", "bbg_pcphone_menu_owner"));
        menuProxyInfoList.add(new MenuProxyInfo("pcphone_menu_property", "bbg_pcphone_menu_property", "bbg_pcphone_menu_property"));
        return menuProxyInfoList;
    }

}
