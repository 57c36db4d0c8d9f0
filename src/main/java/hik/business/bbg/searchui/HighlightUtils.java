package hik.business.bbg.searchui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {
  /**
   * Colors every occurrence of each keyword. Empty text or no keywords returns the text unchanged.
   */
  public static CharSequence highlight(@NonNull CharSequence text, @ColorInt int color, String... keywords) {
    if (TextUtils.isEmpty(text) || keywords == null || keywords.length == 0) {
      return text;
    }
    SpannableString spannable = new SpannableString(text);
    for (String keyword : keywords) {
      Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
      Matcher matcher = pattern.matcher(spannable);
      while (matcher.find()) {
        spannable.setSpan(new ForegroundColorSpan(color),
                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return spannable;
  }

  public static String escapeRegex(String query) {
    // Only a keyword that is exactly one regex metacharacter gets a backslash, so "." matches a
    // literal dot.
    return needsEscape(query) ? "\\" + query : query;
  }

  public static boolean needsEscape(String query) {
    // Pattern.matches requires the whole query to match, so this is true only for a single
    // character from the set.
    return Pattern.matches("[+$*.?\\\\^|({\\[]", query);
  }
}
