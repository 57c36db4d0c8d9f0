package hik.business.bbg.appportal.home.adapter;

import java.util.ArrayList;
import java.util.List;

import hik.common.hi.framework.menu.entity.HiMenu;

public class MenuItemUtils {

    /** Module items for every menu whose key is not in ignoreKeys, in the given order. */
    public static List<MenuItem> filterIgnoreMenuItem(List<HiMenu> menus, List<String> ignoreKeys) {
        List<MenuItem> result = new ArrayList<>();
        if (menus == null) return result;
        for (HiMenu menu : menus) {
            if (ignoreKeys != null && ignoreKeys.contains(menu.getKey())) continue;
            MenuItem item = new MenuItem(MenuItem.TYPE_MODULE_ITEM);
            item.hiMenu = menu;
            result.add(item);
        }
        return result;
    }

    /**
     * Items for the keys found in source, in the order of keys; keys with no match are skipped.
     * source holds MenuItem (copied) or HiMenu (wrapped as module items).
     */
    public static List<MenuItem> filterAndSortContainsMenuItem(List<?> source, List<String> keys) {
        List<MenuItem> result = new ArrayList<>();
        if (source == null || keys == null) return result;
        for (String key : keys) {
            for (Object o : source) {
                if (o instanceof MenuItem) {
                    MenuItem item = (MenuItem) o;
                    if (item.hiMenu != null && key.equals(item.hiMenu.getKey())) {
                        result.add(item.copy());
                        break;
                    }
                } else if (o instanceof HiMenu && key.equals(((HiMenu) o).getKey())) {
                    MenuItem item = new MenuItem(MenuItem.TYPE_MODULE_ITEM);
                    item.hiMenu = (HiMenu) o;
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }
}
