/*
 * Two static checks on whole strings using Pattern.matches: a domain test against a fixed list of
 * suffixes with no slash allowed, and a test that every character is a basic CJK ideograph. Null
 * or empty input returns false.
 */
package hik.business.bbg.hipublic.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则匹配工具
 */

public class RegexUtils {

    /**
     * 是否是域名
     */
    public static boolean isDomain(String url) {
        return !TextUtils.isEmpty(url)
                && Pattern.matches("[^/]*?\\.(com|cn|net|org|biz|info|cc|tv)", url);
    }

    /**
     * 是否是中文
     *
     * @param str 待检测的字符串
     * @return 是否是中文，如果str为null，返回false
     */
    public static boolean isChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Pattern.matches("[\u4e00-\u9fa5]+", str);
    }
}
