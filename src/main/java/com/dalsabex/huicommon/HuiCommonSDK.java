/*
 * Keeps one eagerly created instance holding one ColorObject, FontObject and MarginObject, so
 * every caller gets the same theme objects.
 */
package com.dalsabex.huicommon;

import android.content.Context;

import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.font.FontObject;
import com.dalsabex.huicommon.margin.MarginObject;

/**
 * Theme values of the HUI widgets: colours, font sizes and margins. One shared theme for the app.
 */
public class HuiCommonSDK {
    private static final HuiCommonSDK INSTANCE = new HuiCommonSDK();

    private final ColorObject colorObject = new ColorObject();
    private final FontObject fontObject = new FontObject();
    private final MarginObject marginObject = new MarginObject();

    public static HuiCommonSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The context is unused: every call returns the same object, whatever context is passed.
     */
    public ColorObject getColorObject(Context context) {
        return colorObject;
    }

    public FontObject getFontObject(Context context) {
        return fontObject;
    }

    public MarginObject getMarginObject(Context context) {
        return marginObject;
    }
}
