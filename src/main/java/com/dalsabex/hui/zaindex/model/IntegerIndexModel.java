package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing the caller-supplied icon (drawable resource id).
 */
public class IntegerIndexModel extends BaseIndexModel {

    public IntegerIndexModel(int resId) {
        super(resId, null);
    }
}
