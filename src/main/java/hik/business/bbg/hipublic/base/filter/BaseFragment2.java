/*
 * Input filter that deletes every character in the range U+4E00 to U+9FA5 from each piece of text
 * being entered.
 */
package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class BaseFragment2 implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String speChat="[\u4e00-\u9fa5]";
		return source.toString().replaceAll(speChat, "");
	}
}
