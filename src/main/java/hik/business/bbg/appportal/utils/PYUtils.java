/*
 * Maps text to pinyin initials one character at a time using pinyin4j, leaving characters it
 * cannot convert as they are.
 */
package hik.business.bbg.appportal.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PYUtils {
    /**
     * First pinyin letter of each Chinese character, upper case; other characters are kept. For
     * example "北京a" gives "BJa". Empty or null input gives "#".
     */
    public static String getFirstSpell(String text) {
        if (text == null || text.isEmpty()) return "#";
        // Upper case with no tone marks makes the first character of a reading a capital letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            // Characters up to 128, which covers ASCII, are copied as they are without asking the
            // library.
            if (c > 128) {
                try {
                    // Gives null for characters with no pinyin. For a character with several
                    // readings, only the first one is used.
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception ignored) {
                    py = null;
                }
            }
            // Guards against a null result, an empty array and an empty reading; each of these
            // keeps the original character.
            if (py != null && py.length > 0 && !py[0].isEmpty()) {
                sb.append(py[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
