package com.dalsabex.huicommon.font;

/**
 * Text sizes (sp) of the theme, from titles down to help text.
 */
public class ConstantFontValue {
    public static final float IMPORTANT_INFO_TITLE = 17f;
    public static final float MAJOR_TEXT_TITLE = 15f;
    public static final float MINOR_TEXT_TITLE = 14f;
    public static final float HELP_INFO_TITLE = 12f;
}
