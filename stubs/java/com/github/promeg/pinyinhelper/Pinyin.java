// Stand-in for TinyPinyin (com.github.promeg:tinypinyin 2.x, not served by a registry):
// the members the app calls, backed by pinyin4j (served). Upper-case pinyin without tones, like TinyPinyin.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pinyin {

    /** A dictionary of words whose reading differs from the per-character default (e.g. city names). */
    public interface PinyinDict {
        Map<String, String[]> mapping();
    }

    public static final class Config {
        final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static Config config = new Config();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config newConfig) {
        config = newConfig == null ? new Config() : newConfig;
    }

    /**
     * Every character from U+4E00 to U+9FA5 counts as Chinese here. TinyPinyin also requires the
     * character to have an entry in its own pinyin table.
     */
    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' || c == '\u3007';
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // Takes pinyin4j's first reading, so a character with several readings can come out
            // differently from TinyPinyin's own table.
            return all == null || all.length == 0 ? String.valueOf(c) : all[0];
        } catch (Exception e) {
            return String.valueOf(c);
        }
    }

    /** Each Chinese character becomes its pinyin; words of the configured dictionaries take their own reading. */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int wordLen = 0;
            for (PinyinDict dict : config.dicts) {
                for (Map.Entry<String, String[]> e : dict.mapping().entrySet()) {
                    String key = e.getKey();
                    if (key.length() > wordLen && str.startsWith(key, i)) {
                        word = e.getValue();
                        wordLen = key.length();
                    }
                }
            }
            if (word != null) {
                for (String p : word) {
                    if (out.length() > 0) {
                        out.append(separator);
                    }
                    out.append(p);
                }
                i += wordLen;
            } else {
                if (out.length() > 0) {
                    out.append(separator);
                }
                out.append(toPinyin(str.charAt(i)));
                i++;
            }
        }
        return out.toString();
    }
}
