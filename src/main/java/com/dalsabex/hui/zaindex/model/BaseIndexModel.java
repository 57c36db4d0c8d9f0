package com.dalsabex.hui.zaindex.model;

/**
 * One row of the side index: an icon (drawable resource id) or a text.
 */
public class BaseIndexModel {
    private final int resId;
    private final String content;

    protected BaseIndexModel(int resId, String content) {
        this.resId = resId;
        this.content = content;
    }

    public int getResId() {
        return resId;
    }

    public String getContent() {
        return content;
    }
}
