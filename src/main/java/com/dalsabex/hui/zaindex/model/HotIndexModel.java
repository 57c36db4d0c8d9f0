package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing the hot icon (drawable resource id).
 */
public class HotIndexModel extends BaseIndexModel {

    public HotIndexModel(int resId) {
        super(resId, null);
    }
}
