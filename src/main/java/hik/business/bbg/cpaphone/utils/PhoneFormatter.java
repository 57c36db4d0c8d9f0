/*
 * Masks personal data for display using three static helpers for phone numbers, names and ID
 * numbers, plus format, which first turns empty or "null" text into an empty string and then calls
 * formatPhone. Each helper returns null as "" and returns input too short to mask unchanged.
 */
package hik.business.bbg.cpaphone.utils;

import android.text.TextUtils;

/**
 * 功能：人员信息的脱敏显示（手机号、姓名、证件号）
 */
public class PhoneFormatter {

    private PhoneFormatter() {
    }

    /**
     * 手机号中间四位打码，例如 13812345678 显示为 138****5678；不足 11 位原样返回。
     */
    public static String formatPhone(String phone) {
        // Shorter input such as "12345" comes back unchanged; only null becomes "".
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        // Exactly four stars replace everything between the first three and last four characters,
        // so a longer value like "8613812345678" becomes "861****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名只显示最后一个字，其余用 * 代替，例如 张三丰 显示为 **丰。
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return name == null ? "" : name;
        }
        StringBuilder builder = new StringBuilder();
        // One star per character except the last: "李四" becomes "*四".
        for (int i = 0; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 证件号保留前 4 位和后 4 位，中间打码。
     */
    public static String formatIdCard(String idCard) {
        // Eight or fewer characters leave nothing between the kept first four and last four, so
        // the value is returned unmasked.
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder builder = new StringBuilder(idCard.substring(0, 4));
        // One star for each middle character: an 18-character number gives 4 kept, 10 stars, 4
        // kept.
        for (int i = 4; i < idCard.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * 列表中的手机号：空值或 "null" 显示为空，否则同 {@link #formatPhone(String)}。
     */
    public static String format(String phone) {
        // The literal text "null", as it can arrive from serialized data, is treated like an empty
        // value instead of being shown.
        if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
            return "";
        }
        return formatPhone(phone);
    }
}
