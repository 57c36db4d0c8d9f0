package com.dalsabex.hui.zaindex.model;

/**
 * Index row showing a text, e.g. a letter.
 */
public class StringIndexModel extends BaseIndexModel {

    public StringIndexModel(String content) {
        super(0, content);
    }
}
