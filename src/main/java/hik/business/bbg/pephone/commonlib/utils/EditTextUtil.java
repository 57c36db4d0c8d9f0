package hik.business.bbg.pephone.commonlib.utils;

import android.text.InputFilter;

/**
 * Input filters for comment fields.
 */
public class EditTextUtil {
    /**
     * Drops emoji and other characters outside the basic multilingual plane, and symbols of the
     * "Symbol, other" class (most emoji of the BMP).
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        return Character.isSupplementaryCodePoint(cp)
                || Character.getType(cp) == Character.OTHER_SYMBOL
                || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
    }

    /** An input filter that refuses emoji as they are typed. */
    public static InputFilter getInputFilterProhibitEmoji() {
        return (source, start, end, dest, dstart, dend) -> {
            String in = source.subSequence(start, end).toString();
            String out = stringFilter(in);
            return out.equals(in) ? null : out;
        };
    }
}
