package com.dalsabex.huicommon.margin;

/**
 * Page margin (dp) of the theme.
 */
public class MarginObject {

    public float getMargin() {
        return 16f;
    }
}
