package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <pre>
 *     <p>表情输入过滤：去掉输入中的 emoji 等符号字符</p>
 * </pre>
 */
public class CharInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Emoji are surrogate pairs or "other symbol" characters (e.g. U+2600-27BF); variation
            // selectors and the zero-width joiner that glue them are dropped with them.
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL
                    || (c >= 0xFE00 && c <= 0xFE0F) || c == 0x200D) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null accepts the insertion unchanged.
        return changed ? kept.toString() : null;
    }
}
