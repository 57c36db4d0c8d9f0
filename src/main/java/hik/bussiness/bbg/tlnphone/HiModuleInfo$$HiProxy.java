package hik.bussiness.bbg.tlnphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        // Same module name as the HiModuleAnnotation on TlnphoneApplicationDelegate.
        return "tlnphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.bbg.tlnphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        // Key, image and tab image at the same index of menuKey, menuImage and menuTabImage in that annotation.
        menuProxyInfoList.add(new MenuProxyInfo("tlnphone_todo_list", "bbg_tlnphone_event_center_menu_wait_done", "bbg_tlnphone_event_center_menu_wait_done"));
        menuProxyInfoList.add(new MenuProxyInfo("tlnphone_message_center", "bbg_tlnphone_event_center_menu_message", "bbg_tlnphone_event_center_menu_message"));
        return menuProxyInfoList;
    }
}
