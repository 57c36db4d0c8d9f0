/*
 * Reports this module's name, package and menu entry to the framework. Each call to
 * getMenuProxyInfoList builds a new one-element list.
 */
package hik.business.bbg.pvsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> mList = new ArrayList<>();
        // The menu key and both image names are the same strings as in PVSPhoneDelegate's
        // @HiModuleAnnotation.
        mList.add(new MenuProxyInfo("pvsphone_vehicle_search", "bbg_pvsphone_menu_pvs_icon", "bbg_pvsphone_menu_pvs_icon"));
        return mList;
    }

    @Override
    public String getModuleName() {
        return "pvsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.bbg.pvsphone";
    }
}
