package hik.business.bbg.pephone.utils.chinese2spell;

import hik.business.bbg.pephone.bean.SearchPatrollerBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * <p>Description: 名称姓氏拼音比较<／p>
 */
public class NamePinyinComparator implements Comparator<SearchPatrollerBean> {
    @Override
    public int compare(SearchPatrollerBean o1, SearchPatrollerBean o2) {
        // Entries with first name "全" sort first and entries with "#" sort last. All other
        // pairs compare pinyin with a Chinese-locale Collator.
        if (o1.getFirstName().equals("全") || o2.getFirstName().equals("全")) {
            return Boolean.compare(o2.getFirstName().equals("全"), o1.getFirstName().equals("全"));
        } else if (o1.getFirstName().equals("#") || o2.getFirstName().equals("#")) {
            return Boolean.compare(o1.getFirstName().equals("#"), o2.getFirstName().equals("#"));
        } else {
            Collator instance = Collator.getInstance(Locale.CHINA);// 按中文区域语言环境进行比较的 Collator
            return instance.compare(o1.getPinyin(), o2.getPinyin());
        }
    }
}
