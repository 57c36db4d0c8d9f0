package com.dalsabex.huicommon.font;

/**
 * Text sizes (sp) of the theme.
 */
public class FontObject {

    public float getMinorTextTitle() {
        return ConstantFontValue.MINOR_TEXT_TITLE;
    }
}
