/*
 * Describes the module by package, module name and menus. getMenuProxyInfoList builds a new list
 * on each call with six entries, each holding a menu key, its image and its tab image. The entries
 * have the same order and values as the HiModuleAnnotation arrays on CPAPhoneApplication, so a
 * menu change there needs the matching change here.
 */
package hik.business.bbg.cpaphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理HiModuleInfo的代理类，由编译时扫描注解自动生成。
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModulePackage() {
        return "hik.business.bbg.cpaphone";
    }

    @Override
    public String getModuleName() {
        // Same value as moduleName in the annotation on CPAPhoneApplication.
        return "b-bbg-cpaphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_menu_qrcode_passage", "bbg_cpaphone_menu_qrcode_passage", "bbg_cpaphone_menu_qrcode_passage"));
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_menu_room_manage", "bbg_cpaphone_menu_room_manage", "bbg_cpaphone_menu_room_manage"));
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_menu_roommate_audit", "bbg_cpaphone_menu_roommate_audit", "bbg_cpaphone_menu_roommate_audit"));
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_menu_one_key_call", "bbg_cpaphone_menu_one_key_call", "bbg_cpaphone_menu_one_key_call"));
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_menu_roommate_add", "bbg_cpaphone_menu_roommate_add", "bbg_cpaphone_menu_roommate_add"));
        menuProxyInfoList.add(new MenuProxyInfo("cpaphone_face_property", "bbg_cpaphone_menu_face_capture", "bbg_cpaphone_menu_face_capture"));
        return menuProxyInfoList;
    }
}
