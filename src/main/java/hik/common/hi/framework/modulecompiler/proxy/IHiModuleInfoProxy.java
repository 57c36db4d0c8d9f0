/*
 * Contract a module's generated proxy implements to report the module name, its package and its
 * menu proxy entries.
 */
package hik.common.hi.framework.modulecompiler.proxy;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.List;

/**
 * 模块包下的 HiModuleInfo$$HiProxy 实现：提供模块名、包名及菜单
 */
public interface IHiModuleInfoProxy {
    String getModuleName();

    String getModulePackage();

    List<MenuProxyInfo> getMenuProxyInfoList();
}
