/*
 * Shows lowercase ASCII letters as capitals by mapping each LOWER character to the UPPER character
 * at the same index.
 */
package hik.business.bbg.hipublic.base.transformation;

import android.text.method.ReplacementTransformationMethod;

/**
 * 车牌输入显示为大写字母；只改变显示，输入框中的文本不变。
 */
public class CarNumberTransformation extends ReplacementTransformationMethod {
    /**
     * Both arrays must stay the same length and order; letters outside a-z, such as Chinese
     * characters, are shown unchanged.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
