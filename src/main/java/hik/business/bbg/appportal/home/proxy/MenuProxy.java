package hik.business.bbg.appportal.home.proxy;

import java.util.ArrayList;
import java.util.List;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

public class MenuProxy {
    /** A copy of the menus the framework holds, so callers may sort or trim it freely. */
    public static List<HiMenu> getConfigMenuArray() {
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        return menus == null ? new ArrayList<>() : new ArrayList<>(menus);
    }
}
