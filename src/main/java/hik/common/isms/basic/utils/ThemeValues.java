/*
 * Static accessors for shared theme values: colors and a margin read from the application's
 * resources through Utils.getApp, and text sizes returned directly from ConstantFontValue
 * constants.
 */
package hik.common.isms.basic.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.dalsabex.huicommon.font.ConstantFontValue;

import hik.common.isms.basic.R;

public class ThemeValues {

    public static int getNeutral70Color() {
        // Each color call resolves the resource again through ContextCompat.getColor; nothing is
        // cached in this class.
        return ContextCompat.getColor(Utils.getApp(), R.color.hui_neutral_70);
    }

    public static int getNeutral40Color() {
        return ContextCompat.getColor(Utils.getApp(), R.color.hui_neutral_40);
    }

    public static int getNeutral12Color() {
        return ContextCompat.getColor(Utils.getApp(), R.color.hui_neutral_12);
    }

    public static int getNeutralFColor() {
        return ContextCompat.getColor(Utils.getApp(), R.color.hui_neutral_f);
    }

    public static int getBrandColor() {
        return ContextCompat.getColor(Utils.getApp(), R.color.hui_brand);
    }

    public static int getMarginSize() {
        // getDimensionPixelSize returns whole pixels, so the result can serve directly as a layout
        // margin.
        return Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    public static float getImportantInfoTitleSize() {
        return ConstantFontValue.IMPORTANT_INFO_TITLE;
    }

    public static float getMajorTextTitleSize() {
        return ConstantFontValue.MAJOR_TEXT_TITLE;
    }

    public static float getMinorTextTitleSize() {
        return ConstantFontValue.MINOR_TEXT_TITLE;
    }

    public static float getHelpInfoTitleSize() {
        return ConstantFontValue.HELP_INFO_TITLE;
    }
}
