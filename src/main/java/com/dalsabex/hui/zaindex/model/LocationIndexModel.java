package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing the location icon (drawable resource id).
 */
public class LocationIndexModel extends BaseIndexModel {

    public LocationIndexModel(int resId) {
        super(resId, null);
    }
}
