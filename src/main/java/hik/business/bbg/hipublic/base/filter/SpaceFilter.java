/*
 * Input filter that removes ASCII space characters from text being entered; tabs and other
 * whitespace pass through.
 */
package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <pre>
 *     <p>输入空格验证封装类</p>
 * </pre>
 */
public class SpaceFilter implements InputFilter {


    public SpaceFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(source.toString().contains(" ")){
            return source.toString().replace(" ","");
        }
        // Null keeps the input unchanged when it has no space.
        return null;
    }


}
