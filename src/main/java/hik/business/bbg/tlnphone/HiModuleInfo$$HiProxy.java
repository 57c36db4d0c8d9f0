/*
 * Reports this module to the framework: a module name, a package name and an empty menu list.
 */
package hik.business.bbg.tlnphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        // Same module name as the HiModuleAnnotation on push.TlnphonePushDelegate; it has no menus.
        return "b-bbg-tlnphone-push";
    }

    @Override
    public String getModulePackage() {
        // Same as the package this class is declared in.
        return "hik.business.bbg.tlnphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new empty list on each call rather than null.
        return new ArrayList<>();
    }
}
