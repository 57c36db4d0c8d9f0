/*
 * Reports whether the framework's menu array holds a menu whose key equals the given key. A
 * NullPointerException while fetching the array counts as no menus and yields false.
 */
package hik.common.isms.corewrapper.menu;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.List;

public class MenuChecker {
    public static boolean isMenuEnabled(String menuKey) {
        List<HiMenu> menus;
        try {
            menus = HiMenuManager.getInstance().getMenuArray();
        } catch (NullPointerException e) {
            return false; // no menus loaded yet
        }
        for (HiMenu menu : menus) {
            if (menu != null && menuKey.equals(menu.getKey())) {
                return true;
            }
        }
        return false;
    }
}
