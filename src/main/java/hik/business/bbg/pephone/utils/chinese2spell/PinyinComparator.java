/*
 * Orders SearchPatrollerBean entries by first name. "全" sorts first, "#" sorts last, and all other
 * names compare with String.compareTo, which works on UTF-16 code values.
 */
package hik.business.bbg.pephone.utils.chinese2spell;

import hik.business.bbg.pephone.bean.SearchPatrollerBean;

import java.util.Comparator;

/**
 * <p>Description: 按拼音大小排序<／p>
 */
public class PinyinComparator implements Comparator<SearchPatrollerBean> {
	@Override
	public int compare(SearchPatrollerBean o1,SearchPatrollerBean o2) {
		if (o1.getFirstName().equals("全") || o2.getFirstName().equals("全")) {
			// Boolean.compare(true, false) is 1. So when only o1 is "全" the result is -1 and o1
			// goes first; when both are "全" it is 0.
			return Boolean.compare(o2.getFirstName().equals("全"), o1.getFirstName().equals("全"));
		}
		else if (o1.getFirstName().equals("#") || o2.getFirstName().equals("#")) {
			return Boolean.compare(o1.getFirstName().equals("#"), o2.getFirstName().equals("#"));
		} else {
			return o1.getFirstName().compareTo(o2.getFirstName());
		}
	}
}
