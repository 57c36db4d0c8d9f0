/*
 * Returns the source text with the first occurrence of a substring drawn in a given color, or the
 * source unchanged when either string is empty or there is no match.
 */
package hik.business.bbg.pephone.commonlib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.StringUtils;

public class StringFormatUtils {

    public static CharSequence formatSameStr(String sourceStr, String sameStr, int color) {

        if (StringUtils.isEmpty(sourceStr) || StringUtils.isEmpty(sameStr) || !sourceStr.contains(sameStr)) {
            return sourceStr;
        }

        // Only the first match is colored: for "abcabc" and "bc" the span covers indexes 1 to 3.
        int start = sourceStr.indexOf(sameStr);
        int end = start + sameStr.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right at the span's end takes the
        // color too.
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }
}
