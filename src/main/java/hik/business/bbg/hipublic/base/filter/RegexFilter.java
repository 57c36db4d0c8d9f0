/*
 * Input filter that removes every match of a regular expression from the text being entered. The
 * static factories and the no-argument constructor supply ready-made character classes; setRegex
 * can swap the pattern later.
 */
package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <pre>
 *     <p>输入正则验证封装类</p>
 * </pre>
 */
public class RegexFilter implements InputFilter {

    private String regex;

    public static RegexFilter forSpecialChars() {
        return new     RegexFilter("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！\\\\￥…（）—【】｛｝‘；：”“’。，、？-]");
    }

    public static RegexFilter forFileName() {
        return new RegexFilter("[\\\\ /:*?\"<|'%>]");
    }


    /**
     * Uses the same character class as forFileName.
     */
    public RegexFilter() {
        setRegex("[\\\\ /:*?\"<|'%>]");
    }

    public RegexFilter(String regex) {
        this.regex = regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // replaceAll compiles the pattern on each call and always returns a plain String, even
        // when nothing matched.
        return source.toString().replaceAll(regex, "");
    }


}
