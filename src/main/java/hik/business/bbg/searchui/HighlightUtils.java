/*
 * Colors every occurrence of each keyword in a text by covering it with a foreground color span.
 */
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
  public static CharSequence highlight(@NonNull CharSequence text, @ColorInt int color, String... keywords) {
    // Empty text or no keywords returns the input itself, not a spannable copy.
    if (TextUtils.isEmpty(text) || keywords == null || keywords.length == 0) {
      return text;
    }
    SpannableString spannable = new SpannableString(text);
    for (String keyword : keywords) {
      // LITERAL makes characters such as "." in a keyword match themselves; for "a.b" in "xa.by"
      // one span covers positions 1 to 4.
      Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
      Matcher matcher = pattern.matcher(spannable);
      while (matcher.find()) {
        spannable.setSpan(new ForegroundColorSpan(color),
                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return spannable;
  }
}
