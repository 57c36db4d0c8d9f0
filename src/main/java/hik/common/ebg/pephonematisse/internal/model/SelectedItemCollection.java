/*
 * Keeps the items chosen so far in the order they were chosen, limited by the maxSelectable of the
 * shared SelectionConfig. The set survives recreation through onSaveInstanceState and onCreate,
 * and overwrite replaces it wholesale. add checks the limit before inserting, checkedNumOf gives
 * an item's 1-based place in that order, and the asList methods export the items, their content
 * Uris or their file paths in the same order.
 */
package hik.common.ebg.pephonematisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import hik.common.ebg.pephonematisse.internal.entity.Item;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;
import hik.common.ebg.pephonematisse.internal.utils.PathUtils;

/**
 * The items chosen so far, in the order chosen, at most SelectionConfig.maxSelectable.
 */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";

    private final Context context;
    /**
     * LinkedHashSet keeps insertion order, which checkedNumOf relies on, and drops duplicates by
     * Item.equals.
     */
    private Set<Item> items = new LinkedHashSet<>();
    private int collectionType;

    private SelectedItemCollection(Context context) {
        this.context = context;
    }

    public static SelectedItemCollection newInstance(Context context) {
        return new SelectedItemCollection(context);
    }

    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // Restores the selection saved by onSaveInstanceState; a bundle without it keeps the
            // current items.
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) {
                items = new LinkedHashSet<>(saved);
            }
            collectionType = bundle.getInt(STATE_COLLECTION_TYPE, 0);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    public void overwrite(ArrayList<Item> newItems, int collectionType) {
        // Null clears the selection; duplicates in the list collapse, and the limit is not checked
        // here.
        items = newItems == null ? new LinkedHashSet<>() : new LinkedHashSet<>(newItems);
        this.collectionType = collectionType;
    }

    /**
     * @return whether the item was added (not when the maximum is reached)
     */
    public boolean add(Item item) {
        // Re-adding a chosen item passes this check and Set.add then returns false; with
        // maxSelectable 2 and A, B chosen, add(C) is refused and add(A) also returns false.
        if (maxSelectableReached() && !items.contains(item)) {
            return false;
        }
        return items.add(item);
    }

    public boolean remove(Item item) {
        return items.remove(item);
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public boolean maxSelectableReached() {
        // Reads the shared limit on every call, so a later choose changes it for this collection
        // too.
        return items.size() >= SelectionConfig.getInstance().maxSelectable;
    }

    /**
     * @return the 1-based order of the item in the selection, or 0 when not selected
     */
    public int checkedNumOf(Item item) {
        // With A, B, C chosen, B gives 2; after remove(A), B becomes 1.
        int index = 1;
        for (Item i : items) {
            if (i.equals(item)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public int count() {
        return items.size();
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : items) {
            // Each Uri is turned into a path through PathUtils, which needs the context given to
            // newInstance.
            paths.add(PathUtils.getPath(context, item.getContentUri()));
        }
        return paths;
    }
}
