package com.dalsabex.hui.zaindex.list;

/**
 * Icon rows a caller can put into the side index list.
 */
public enum ImageType {
    LOCATION, COLLECTION, HOT, SEARCH
}
