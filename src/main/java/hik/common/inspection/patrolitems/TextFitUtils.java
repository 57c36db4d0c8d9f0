/*
 * Two text-fitting helpers. wrapTextToWidth inserts line breaks so a laid-out TextView's text fits
 * its width, measuring with the view's own Paint. ellipsizeByWidth cuts a string after a budget of
 * width units and adds a suffix.
 */
package hik.common.inspection.patrolitems;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 文本换行与截断的工具类
 */
class TextFitUtils {

    /**
     * 使TextView中的文本自动换行,以不超过View的宽度为止
     *
     * @param tv 需要换行的TextView对象
     * @return 处理后的文本对象
     */
    public static String wrapTextToWidth(TextView tv) {
        String text = tv.getText().toString();
        Paint p = tv.getPaint();
        //文本显示的宽度
        float width = (tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight());
        // A view that has not been laid out yet has zero width, so its text is returned unchanged.
        if (width <= 0) {
            return text;
        }
        //windows下返回字符 "\r\n"  linux下返回字符"\n" 去除字符串中的"\r"
        String[] textLine = text.replaceAll("\r", "").split("\n");
        StringBuilder sb_res = new StringBuilder();
        for (String temperText : textLine) {
            float lineWidth = p.measureText(temperText);
            if (lineWidth <= width) {   //宽度小   不需要换行
                sb_res.append(temperText);
            } else {    //宽度大 以字符为单元进行测量
                float temperWidth = 0.0f;
                for (int j = 0 ; j != temperText.length() ; j++) {
                    char temperLetter = temperText.charAt(j);
                    float letterWidth = p.measureText(String.valueOf(temperLetter));
                    temperWidth += letterWidth;
                    // The second condition puts a character wider than the whole line on a line by
                    // itself; without it that character would start a new line forever.
                    if (temperWidth <= width || temperWidth == letterWidth) {   //宽度足够,或该字符已是行首
                        sb_res.append(temperLetter);
                    } else {   //执行换行操作,并将索引归位,将当前字符作为下一行的第一个字符
                        sb_res.append("\n");
                        // Steps back so the character that did not fit is measured again as the
                        // first on the next line. At width 100 with 30 px letters, "abcd" becomes
                        // "abc\nd".
                        j--;
                        temperWidth = 0.0f;
                    }
                }
            }
            sb_res.append("\n");
        }
        //如果文本不以换行符结尾则去除尾部换行符 否则 保持原样
        if (!text.endsWith("\n")) {
            sb_res.deleteCharAt(sb_res.length() - 1);
        }
        return sb_res.toString();
    }

    /**
     * Characters in the given ideograph range count 1 and all others count 0.5; once the running
     * total passes maxWidth, the text is cut before that character. With maxWidth 10, a 26-letter
     * Latin string passes 10 at the 21st letter, giving the first 20 letters plus "...".
     */
    public static String ellipsizeByWidth(String text, int maxWidth, String ellipsizeText) {
        double count = 0;
        for (int m = 0;m < text.length();m++) {
            char s = text.charAt(m);
            if (String.valueOf(s).matches("[\u4e00-\u9fa5]")) {// 说明是汉字
                count = count + 1;
            } else {// 除中文之外的文字
                count = count + 0.5;
            }
            if (count > maxWidth) {
                String ellipsis;
                // A null suffix falls back to "...".
                if (ellipsizeText == null) {
                    ellipsis = "...";
                } else {
                    ellipsis = ellipsizeText;
                }
                    return text.substring(0, m) + ellipsis;// 返回截取字符串
            }
        }
        return text;
    }
}
