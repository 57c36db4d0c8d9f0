/*
 * Cuts text to a maximum number of lines and marks the cut with an ellipsis. The first method
 * waits for a TextView's own layout, then rewrites the view's text with "..." appended. The second
 * measures the text with a StaticLayout of a given width and returns the cut text without adding
 * the dots.
 */
package hik.business.bbg.pephone.commonlib.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * @desc 省略号显示
 */
public class TextViewUtil {

    /**
     * 限制最大行数并且添加省略号
     *
     * @param textView 控件
     * @param maxLine  最大显示行数
     */
    public static void ellipsize(final TextView textView, final int maxLine) {
        // Posting defers the work until the view has been laid out, so getLayout is not null.
        textView.post(() -> {
            final Layout layout = textView.getLayout();
            final TextPaint paint = textView.getPaint();
            final CharSequence originText = textView.getText();
            if (layout != null && originText != null && paint != null) {
                if (layout.getLineCount() > maxLine) {
                    try {
                        // 当前超出部分开始位置
                        final int lineEnd = layout.getLineStart(maxLine - 1);
                        final CharSequence substring = originText.subSequence(lineEnd,
                                originText.length());
                        final int[] start = {0};
                        // The width used is that of the first line's text, not the view's full
                        // width.
                        TextUtils.ellipsize(substring, paint, layout.getLineWidth(0),
                                TextUtils.TruncateAt.END,
                                false, (ellipsisStart, ellipsisEnd) -> {
                                    //设置一个省略号的位置
                                    start[0] = ellipsisStart;
                                });
                        // For maxLine 2, a second line starting at 20 and an ellipsis at 15 keep
                        // characters 0 to 33, one dropped to make room for "...".
                        textView.setText(originText.subSequence(0, lineEnd + start[0] - 1));
                        textView.append("...");
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public static CharSequence ellipsize(final TextPaint paint, final CharSequence originText,
            int lines, int width) {
        int end = -1;
        // Line spacing multiplier 1, extra spacing 0, and font padding included.
        StaticLayout staticLayout = new StaticLayout(originText, paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        if (staticLayout.getLineCount() > lines) {
            // 当前超出部分开始位置
            final int lineEnd = staticLayout.getLineStart(lines - 1);
            final CharSequence substring = originText.subSequence(lineEnd, originText.length());
            final int[] start = {0};
            TextUtils.ellipsize(substring, paint, width,
                    TextUtils.TruncateAt.END,
                    false, (ellipsisStart, ellipsisEnd) -> {
                        //设置一个省略号的位置
                        start[0] = ellipsisStart;
                    });
            end = lineEnd + start[0];
        }
        if (end == -1) {
            // 未超出最大行数，无需截断
            return originText;
        }
        // One character is dropped, as in the TextView version, but no dots are added; the caller
        // appends them.
        return originText.subSequence(0, end - 1);
    }


}
