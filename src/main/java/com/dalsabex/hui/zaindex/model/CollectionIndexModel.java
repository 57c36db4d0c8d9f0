package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing the favourites icon (drawable resource id).
 */
public class CollectionIndexModel extends BaseIndexModel {

    public CollectionIndexModel(int resId) {
        super(resId, null);
    }
}
