/*
 * Reports this module's identity and menu entries to the framework through the IHiModuleInfoProxy
 * contract: a module name taken from MenuConstant, a package string and a list of menu
 * descriptors. Each descriptor pairs a menu key with an image name and a tab icon name, all read
 * from MenuConstant. MenuDelegate switches on the same keys to decide which screen a registered
 * entry opens.
 */
package hik.business.bbg.pephone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        return MenuConstant.MODULE_NAME;
    }

    @Override
    public String getModulePackage() {
        // Literal equal to this class's package declaration; it is not read from the class, so
        // moving the package leaves this value unchanged.
        return "hik.business.bbg.pephone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on each call, so a caller that changes the result does not affect
        // later calls; it always holds thirteen entries, with the test entry first.
        List<MenuProxyInfo> list = new ArrayList<>();
        // MenuProxyInfo takes key, image and tab icon in that order; in MenuConstant every image
        // string equals its tab icon string, so swapping the last two arguments would go unnoticed
        // today.
        list.add(new MenuProxyInfo(MenuConstant.MENU_TEST_KEY, MenuConstant.MENU_TEST_IMAGE, MenuConstant.MENU_TEST_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_VIDEO_KEY, MenuConstant.MENU_VIDEO_IMAGE, MenuConstant.MENU_VIDEO_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_TASK_KEY, MenuConstant.MENU_TASK_IMAGE, MenuConstant.MENU_TASK_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_IMAGE_KEY, MenuConstant.MENU_IMAGE_IMAGE, MenuConstant.MENU_IMAGE_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_PROBLEM_KEY, MenuConstant.MENU_PROBLEM_IMAGE, MenuConstant.MENU_PROBLEM_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_OFFLINE_KEY, MenuConstant.MENU_OFFLINE_IMAGE, MenuConstant.MENU_OFFLINE_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_TASK_VIDEO_KEY, MenuConstant.MENU_TASK_VIDEO_IMAGE, MenuConstant.MENU_TASK_VIDEO_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_VIDEO_STATISTICS_KEY, MenuConstant.MENU_VIDEO_STATISTICS_IMAGE, MenuConstant.MENU_VIDEO_STATISTICS_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_TIMING_STATISTICS_KEY, MenuConstant.MENU_TIMING_STATISTICS_IMAGE, MenuConstant.MENU_TIMING_STATISTICS_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_SCENE_STATISTICS_KEY, MenuConstant.MENU_SCENE_STATISTICS_IMAGE, MenuConstant.MENU_SCENE_STATISTICS_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_IMAGE_STATISTICS_KEY, MenuConstant.MENU_IMAGE_STATISTICS_IMAGE, MenuConstant.MENU_IMAGE_STATISTICS_TAB_ICON));
        list.add(new MenuProxyInfo(MenuConstant.MENU_VIDEO_TASK_STATISTICS_KEY, MenuConstant.MENU_VIDEO_TASK_STATISTICS_IMAGE, MenuConstant.MENU_VIDEO_TASK_STATISTICS_TAB_ICON));
        // Keeping this list in step with MenuDelegate matters: a key registered here but missing
        // from its switches reaches the default branches, which return false or null.
        list.add(new MenuProxyInfo(MenuConstant.MENU_DETAIL_KEY, MenuConstant.MENU_DETAIL_IMAGE, MenuConstant.MENU_DETAIL_TAB_ICON));
        return list;
    }
}
