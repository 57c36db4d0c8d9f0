package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing the search icon (drawable resource id).
 */
public class SearchIndexModel extends BaseIndexModel {

    public SearchIndexModel(int resId) {
        super(resId, null);
    }
}
