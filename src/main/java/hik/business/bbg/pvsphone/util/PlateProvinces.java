/*
 * Holds the 31 single-character province prefixes of plate numbers, with a membership test, a list
 * copy and the first entry as the default.
 */
package hik.business.bbg.pvsphone.util;

import java.util.ArrayList;
import java.util.Arrays;

public class PlateProvinces {

    private static String[] provinces = {
            "京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖",
            "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"
    };

    public static boolean isProvince(String province) {
        for (String pvn : provinces) {
            // province must not be null, since equals is called on it.
            if (province.equals(pvn)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> getProvinces() {
        // Returns a new list on each call, so callers may change it without touching the shared
        // array.
        return new ArrayList<String>(Arrays.asList(provinces));
    }

    public static String getDefaultProvince() {
        return provinces[0];
    }
}
