/*
 * Converts Chinese text to pinyin with pinyin4j in three forms: the first letter of each
 * character, the first letter of the first character only, or full toneless pinyin. All three
 * methods write into the public static buffer sb. Each one clears sb first and returns a new
 * String built from it. check() is the ASCII-letter test that getPinYinFirstLetter uses to skip
 * pinyin lookup.
 */
package hik.business.bbg.pephone.utils.chinese2spell;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Chinese2Spell {
    public static StringBuffer sb = new StringBuffer();

    /**
     * 获取汉语拼音的首字母
     *
     * @param chinese 汉字
     */
    public static String getPinYinHeadChar(String chinese) {
        sb.setLength(0);// 清空
        char[] array = chinese.toCharArray();

        // 设置输出格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // 遍历
        for (int i = 0; i < array.length; i++) {
            // Chars above 128 go to pinyin4j, and ASCII digits, letters and symbols are copied as
            // they are. If a char has no pinyin, indexing [0] of the null result throws, the catch
            // runs, and that char is dropped.
            if (array[i] > 128) {
                try {
                    // Takes the first reading of a character that has several. For example, 中国
                    // gives "ZG".
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(array[i], defaultFormat)[0]
                            .charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 获取首字母拼音的大写字母
     */
    public static String getPinYinFirstLetter(String text) {
        if (TextUtils.isEmpty(text))
            return "#";
        // A first char that is an ASCII letter is returned uppercased, so "abc" gives "A".
        if (check(text))
            return String.valueOf(text.charAt(0)).toUpperCase();
        sb.setLength(0);
        char cursor = text.charAt(0); // 取第一个字符
        // No output format is passed here, so readings carry tone digits (such as "zhong1"). Only
        // the first letter is kept, so the digits never reach the result.
        String[] array = PinyinHelper.toHanyuPinyinStringArray(cursor); // 转拼音
        // The result is null for chars without pinyin, such as "1" or "@", which then map to "#".
        if (array != null) {
            sb.append(array[0].toUpperCase().charAt(0));
        } else {
            sb.append("#");
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 获取汉字全拼
     */
    public static String getPinYin(String chinese) {
        sb.setLength(0);// 清空
        char[] array = chinese.toCharArray();

        // 汉语拼音格式输出类
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // 遍历
        for (int i = 0; i < array.length; i++) {
            if (array[i] > 128) {
                try {
                    // Readings are joined with no separator, so 中国 gives "zhongguo".
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(array[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * This is true only for ASCII a–z or A–Z. name must not be empty, because charAt(0) throws on
     * an empty string.
     */
    public static boolean check(String name) {
        char ch = name.charAt(0);
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
            return true;
        else
            return false;

    }
}
