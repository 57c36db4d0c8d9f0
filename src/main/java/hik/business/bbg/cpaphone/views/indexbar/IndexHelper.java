/*
 * Prepares Indexable lists for a letter-grouped list. getFirstLetter maps a name to its section
 * letter through pinyin, and sort orders items by that letter. insertSectionHeaders then walks the
 * sorted list and puts an IndexItem header before each run of equal letters. Sorting must come
 * first, because header insertion only compares each item with the previous header. The inserted
 * headers are also kept in items for getItems.
 */
package hik.business.bbg.cpaphone.views.indexbar;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>索引项辅助类.<br/>
 */

public class IndexHelper {

    private List<Indexable> items;

    private LetterComparator comparator;

    public IndexHelper() {
        items = new ArrayList<>();
    }

    /**
     * 得到一个名字的首字母.
     *
     * @param name 名字
     *
     * @return 首字母
     */
    public String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "@";
        }
        //取名字首位，转拼音
        String pinyin = toPinyin(name);
        // A name whose pinyin starts with "zhang" yields "Z". Any first character outside A–Z
        // after upper-casing yields "#", while an empty or null name has already returned "@", so
        // it sorts before the letters.
        String letter = String.valueOf(pinyin.charAt(0)).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }

    /**
     * 排序list
     *
     * <p>处理首字母是非英文的数据：$ 排在最前，@ 排在字母之前，# 排在字母之后.
     *
     * @param list 要排序的数据
     */
    public void sort(List<Indexable> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list, getComparator());
    }

    public void insertSectionHeaders(List<Indexable> list) {
        // Headers from earlier calls are dropped first, so items holds only the headers of the
        // latest list.
        items.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        Indexable indexable = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Indexable temp = list.get(i);
            // Each inserted header copies temp's letter and pushes temp to i + 1. size++ keeps the
            // loop reaching the shifted tail, and on the next pass temp matches the new header, so
            // no second header is added. Example: [A1, A2, B1] becomes [hA, A1, A2, hB, B1], with
            // items = [hA, hB].
            if (indexable == null || !TextUtils.equals(temp.getSortLetter(), indexable.getSortLetter())) {
                indexable = new IndexItem(temp);
                items.add(indexable);
                list.add(i, indexable);
                size++;
            }
        }
    }

    public List<Indexable> getItems() {
        return items;
    }

    /**
     * 转为拼音.
     *
     * @param text 中文
     *
     * @return 拼音
     */
    private String toPinyin(String text) {
        return Pinyin.toPinyin(text, "");
    }

    /**
     * 获取比较器.
     *
     * @return 比较器
     */
    private LetterComparator getComparator() {
        if (comparator == null) {
            comparator = new LetterComparator();
        }
        return comparator;
    }


    /**
     * 排序规则：{@link IndexHelper#sort(List)}.
     */
    public static final class LetterComparator implements Comparator<Indexable> {

        @Override
        public int compare(Indexable one, Indexable another) {
            return compareLetters(one, another);
        }

        /**
         * The resulting order is "$" first, then "@", then the other letters by String.compareTo,
         * then "#" last; equal letters compare as 0. The "$" checks run before the "@" and "#"
         * checks, so "$" still comes ahead of "@".
         */
        public int compareLetters(Indexable one, Indexable another) {
            // $ 始终排在最前
            if ("$".equals(one.getSortLetter())) {
                // $ 与 $ 的位置是相等的
                if ("$".equals(another.getSortLetter())) {
                    return 0;
                }
                return -1;
            } else if ("$".equals(another.getSortLetter())) {
                return 1;
            } else if (TextUtils.equals(one.getSortLetter(), another.getSortLetter())) {
                return 0;
            } else if ("@".equals(one.getSortLetter()) || "#".equals(another.getSortLetter())) {
                return -1;
            } else if ("#".equals(one.getSortLetter()) || "@".equals(another.getSortLetter())) {
                return 1;
            } else {
                return one.getSortLetter().compareTo(another.getSortLetter());
            }
        }

    }
}
