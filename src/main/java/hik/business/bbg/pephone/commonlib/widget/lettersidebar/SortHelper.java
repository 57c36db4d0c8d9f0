/*
 * Sorting runs in two passes. Each non-null item first gets its letter from letterOf, applied to
 * the text read by reflection from the marked field. The list is then sorted by that letter's
 * position in LETTERS; Collections.sort is stable, so items with the same letter keep their given
 * order. positionOf then finds the first row of a letter, which is what the side bar jumps to.
 */
package hik.business.bbg.pephone.commonlib.widget.lettersidebar;

import android.text.TextUtils;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.anotation.Letter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;
import hik.business.bbg.pephone.utils.chinese2spell.Chinese2Spell;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Gives each item its sort letter from the text of its {@link Letter}(isSortField = true) field
 * (first pinyin letter, upper case; anything not A-Z becomes "#") and sorts the list A..Z then "#".
 */
public final class SortHelper {
    /**
     * Index 26 is "#"; the side bar draws this same order.
     */
    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private SortHelper() {
    }

    public static <T extends SortModel> void sort(List<T> list) {
        if (list == null) {
            return;
        }
        for (T t : list) {
            if (t != null) {
                t.setSortLetters(letterOf(sortText(t)));
            }
        }
        Collections.sort(list, (a, b) -> {
            // Null items rank with "#" at index 26, after every letter.
            int ia = a == null ? 26 : LETTERS.indexOf(a.getSortLetters());
            int ib = b == null ? 26 : LETTERS.indexOf(b.getSortLetters());
            return Integer.compare(ia, ib);
        });
    }

    static String letterOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }
        String first;
        try {
            // Only the first character is converted; an exception from the pinyin lookup counts as
            // no letter.
            first = Chinese2Spell.getPinYinFirstLetter(text.substring(0, 1));
        } catch (RuntimeException e) {
            first = null;
        }
        if (TextUtils.isEmpty(first)) {
            return "#";
        }
        String letter = first.substring(0, 1).toUpperCase();
        // Anything outside A..Z after upper-casing becomes "#", e.g. a first letter 'z' gives "Z"
        // while a digit gives "#".
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }

    private static String sortText(Object o) {
        // Fields of the concrete class are checked first, then each superclass up to Object. The
        // first marked field wins, and a null value gives null text, which becomes "#".
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Letter letter = f.getAnnotation(Letter.class);
                if (letter != null && letter.isSortField()) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(o);
                        return v == null ? null : String.valueOf(v);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** The first position whose sort letter is the given one, or -1. */
    public static int positionOf(List<? extends SortModel> list, String letter) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            SortModel m = list.get(i);
            if (m != null && letter.equals(m.getSortLetters())) {
                return i;
            }
        }
        return -1;
    }
}
