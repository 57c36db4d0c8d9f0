package hik.business.bbg.pephone.commonlib.utils;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text helpers for list rows: wrapping mixed Chinese/Latin text at the view width, cutting long
 * names and highlighting a search key.
 */
public class BBGStringUtil {
    private static final int HIGHLIGHT_COLOR = 0xFF2080F7;

    /**
     * The text of a laid-out TextView re-broken at its width character by character, so a long
     * Latin word or number does not push the whole word to the next line. Returns the text as it
     * is when the view has no width yet.
     */
    public static String autoSplitText(TextView tv) {
        String raw = tv.getText().toString();
        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (TextUtils.isEmpty(raw) || width <= 0) {
            return raw;
        }
        Paint paint = tv.getPaint();
        StringBuilder sb = new StringBuilder();
        String[] lines = raw.replaceAll("\r", "").split("\n");
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            if (paint.measureText(line) <= width) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    float w = paint.measureText(String.valueOf(c));
                    if (lineWidth + w > width && lineWidth > 0) {
                        sb.append('\n');
                        lineWidth = 0;
                    }
                    sb.append(c);
                    lineWidth += w;
                }
            }
            if (l < lines.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Once the view has been laid out, replaces its text by {@link #autoSplitText(TextView)}
     * (spanned text, e.g. a highlight, is left as it is).
     */
    public static void autoSplitTextAndPost(TextView tv) {
        tv.post(() -> {
            if (!(tv.getText() instanceof Spannable)) {
                String text = autoSplitText(tv);
                if (!text.contentEquals(tv.getText())) {
                    tv.setText(text);
                }
            }
        });
    }

    /**
     * Cuts text longer than maxLength characters (a Latin character counts half) and appends
     * suffix. With a null suffix the text is returned whole.
     */
    public static String calString(String text, int maxLength, String suffix) {
        if (text == null) {
            return "";
        }
        if (suffix == null) {
            return text;
        }
        float count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 128 ? 0.5f : 1f;
            if (count > maxLength) {
                return text.substring(0, i) + suffix;
            }
        }
        return text;
    }

    /** Colours every occurrence of key in the view's text (case-insensitive). */
    public static void highLight(TextView tv, String key) {
        CharSequence text = tv.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        String lower = text.toString().toLowerCase();
        String k = key.toLowerCase();
        for (int i = lower.indexOf(k); i >= 0; i = lower.indexOf(k, i + k.length())) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }
}
