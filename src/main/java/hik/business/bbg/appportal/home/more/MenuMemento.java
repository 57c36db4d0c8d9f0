/*
 * Takes a snapshot of the more-menu editor's three lists on save and writes it back on retrieve,
 * filling the caller's own list objects so the references the editor holds stay valid. Each item
 * is passed through MenuItem.copy on both save and retrieve, so edits made after either call do
 * not reach the stored snapshot. Null lists are skipped.
 */
package hik.business.bbg.appportal.home.more;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.home.adapter.MenuItem;

/**
 * Snapshot of the more-menu editor's state, restored into the same list instances on Cancel.
 */
public class MenuMemento {
    private final List<MenuItem> commonly = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private final List<MenuItem> all = new ArrayList<>();

    public void save(List<MenuItem> commonlyMenuData, List<String> commonlyKey, List<MenuItem> allMenuData) {
        copy(commonlyMenuData, commonly);
        keys.clear();
        // The keys are strings, so they are added as they are, without copying.
        if (commonlyKey != null) keys.addAll(commonlyKey);
        copy(allMenuData, all);
    }

    public void retrieve(List<MenuItem> commonlyMenuData, List<String> commonlyKey, List<MenuItem> allMenuData) {
        copy(commonly, commonlyMenuData);
        if (commonlyKey != null) {
            commonlyKey.clear();
            commonlyKey.addAll(keys);
        }
        copy(all, allMenuData);
    }

    private static void copy(List<MenuItem> from, List<MenuItem> to) {
        // If either list is null the target is left untouched rather than cleared.
        if (from == null || to == null) return;
        to.clear();
        for (MenuItem item : from) {
            to.add(item.copy());
        }
    }
}
