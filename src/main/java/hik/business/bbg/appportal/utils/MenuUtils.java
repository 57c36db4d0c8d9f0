package hik.business.bbg.appportal.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

/**
 * Look-ups over the menus the framework holds now.
 */
public class MenuUtils {

    /** The keys of the given menus, in order, as a new list the caller may change. */
    public static List<String> getMenuKey(List<HiMenu> menus) {
        List<String> keys = new ArrayList<>();
        if (menus == null) return keys;
        for (HiMenu menu : menus) {
            keys.add(menu.getKey());
        }
        return keys;
    }

    /** The module owning menuKey, or null when no held menu has that key. */
    public static String getModuleName(String menuKey) {
        HiMenu menu = getHiMenu(menuKey);
        return menu == null ? null : menu.getModuleName();
    }

    public static HiMenu getHiMenu(String menuKey) {
        if (menuKey == null) return null;
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        if (menus == null) return null;
        for (HiMenu menu : menus) {
            if (menuKey.equals(menu.getKey())) {
                return menu;
            }
        }
        return null;
    }

    /** Module name to its menu keys, modules in the order their first menu appears. */
    public static Map<String, List<String>> getMenuKeyListOfModule() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        if (menus == null) return map;
        for (HiMenu menu : menus) {
            List<String> keys = map.get(menu.getModuleName());
            if (keys == null) {
                keys = new ArrayList<>();
                map.put(menu.getModuleName(), keys);
            }
            keys.add(menu.getKey());
        }
        return map;
    }

    /** An image named imageName, looked for in mipmap then drawable; defResId when absent. */
    public static int getMenuImageResId(Context context, String imageName, int defResId) {
        if (context == null || imageName == null || imageName.isEmpty()) return defResId;
        int id = context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        return id == 0 ? defResId : id;
    }
}
