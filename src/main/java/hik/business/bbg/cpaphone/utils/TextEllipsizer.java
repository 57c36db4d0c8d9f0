/*
 * Shortens a TextView that runs past a given line count so that it ends in "..." inside its last
 * allowed line. The work is posted to the view because a layout exists only after measuring. The
 * first maxLines-1 lines stay whole. TextUtils.ellipsize measures how much of the remaining text
 * fits in one line width, and storeOffset writes that count into a shared one-element array for
 * the truncation step.
 */
package hik.business.bbg.cpaphone.utils;

import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

public class TextEllipsizer {

    public static void ellipsizeLines(final TextView tv, final int maxLines) {
        tv.post(() -> applyEllipsis(tv, maxLines));
    }

    private static void applyEllipsis(TextView tv, int maxLines) {
        Layout layout = tv.getLayout();
        TextPaint paint = tv.getPaint();
        CharSequence original = tv.getText();
        if (layout == null || original == null || paint == null) {
            return;
        }
        // Text that already fits is left alone, which also keeps a second call from cutting it
        // again.
        if (layout.getLineCount() <= maxLines) {
            return;
        }
        try {
            // Keeps the first maxLines-1 lines whole and fits the rest into the width of the
            // layout.
            int startOffset = layout.getLineStart(maxLines - 1);
            final int[] realLength = {0};
            TextUtils.ellipsize(
                    original.subSequence(startOffset, original.length()),
                    paint,
                    layout.getWidth(),
                    TextUtils.TruncateAt.END,
                    false,
                    (start, end) -> storeOffset(realLength, start, end)
            );
            // With maxLines 2, a second line starting at offset 20 and 15 tail characters fitting,
            // this keeps characters 0 to 33, a length of 34, before appending the dots.
            tv.setText(original.subSequence(0, startOffset + realLength[0] - 1));
            tv.append("...");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records only where the ellipsis starts, which equals how many tail characters fit. The array
     * is needed because a lambda cannot assign a local variable.
     */
    private static void storeOffset(int[] holder, int start, int end) {
        holder[0] = start;
    }
}
