/*
 * Turns the numeric gender, relation and audit-status codes of room records into localized
 * strings, color resources and icon resources. It also splits and formats names and trims, parses
 * and checks date strings. Strings come from the framework application singleton and not from a
 * caller's Context. The status helpers share one rule: for relation 1 with status 1 the days left
 * decide the result. Null or more than 15 means passed, 0 to 15 means due and below 0 means over
 * due. Relation 0 gives an empty string or 0.
 */
package hik.business.bbg.cpaphone.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.bean.RenewDto;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoomDisplayUtils {

    public static String genderLabel(int gender) {
        switch (gender) {
            case 1:
                return resolveString(R.string.bbg_cpaphone_male);
            case 2:
                return resolveString(R.string.bbg_cpaphone_female);
            default:
                return resolveString(R.string.bbg_cpaphone_unknown);
        }
    }

    /**
     * Returns -1 for any code other than 1 or 2, which is not a resource id. Callers must test for
     * it before setting an image.
     */
    public static int genderIconRes(int gender) {
        switch (gender) {
            case 1:
                return R.mipmap.bbg_cpaphone_ic_male_info;
            case 2:
                return R.mipmap.bbg_cpaphone_ic_female_info;
            default:
                return -1;
        }
    }

    /**
     * Splits on ':' and drops empty segments. The first non-empty segment becomes element 0, and
     * all later ones are joined with no separator into element 1. For example "a::b:c" gives ["a",
     * "bc"], and ":" gives ["", ""]. Neither element is ever null.
     */
    public static String[] splitNameParts(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return new String[]{"", ""};
        }
        String[] segments = raw.split(":");
        String first = null;
        String rest = "";
        for (String seg : segments) {
            if (TextUtils.isEmpty(seg)) {
                continue;
            }
            if (first == null) {
                first = seg;
            } else {
                rest += seg;
            }
        }
        return new String[]{first == null ? "" : first, rest};
    }

    /**
     * Adds two spaces after the first part only when it is non-empty. "a:b" gives "a  b" and ":b"
     * gives "b  ", because the first non-empty segment counts as the head even when a colon comes
     * before it.
     */
    public static String formatFullName(String raw) {
        String[] parts = splitNameParts(raw);
        String head = parts[0];
        if (head.length() > 0) {
            head += "  ";
        }
        return String.format(Locale.CHINA, "%s%s", head, parts[1]);
    }

    /**
     * Codes 0 to 7 each have their own label, and any other value gives an empty string.
     */
    public static String relationLabel(int rln) {
        switch (rln) {
            case 0:
                return resolveString(R.string.bbg_cpaphone_owner);
            case 1:
                return resolveString(R.string.bbg_cpaphone_tenant);
            case 2:
                return resolveString(R.string.bbg_cpaphone_property);
            case 3:
                return resolveString(R.string.bbg_cpaphone_couple);
            case 4:
                return resolveString(R.string.bbg_cpaphone_child);
            case 5:
                return resolveString(R.string.bbg_cpaphone_parent);
            case 6:
                return resolveString(R.string.bbg_cpaphone_friend);
            case 7:
                return resolveString(R.string.bbg_cpaphone_other);
            default:
                return "";
        }
    }

    /**
     * Codes 3 to 7 collapse into one relatives label, while 0 to 2 match relationLabel.
     */
    public static String relationGroupLabel(int rln) {
        switch (rln) {
            case 0:
                return resolveString(R.string.bbg_cpaphone_owner);
            case 1:
                return resolveString(R.string.bbg_cpaphone_tenant);
            case 2:
                return resolveString(R.string.bbg_cpaphone_property);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return resolveString(R.string.bbg_cpaphone_relatives);
            default:
                return "";
        }
    }

    /**
     * Only relation 1 looks at daysLeft. With status 1, a daysLeft of 16 or null gives passed, 15
     * down to 0 gives due, and -1 gives over due. Relation 0 always gives "". Other relations
     * ignore daysLeft, and an unknown status gives "".
     */
    public static String checkStatusText(int relation, int status, Integer daysLeft) {
        switch (relation) {
            case 1: {
                switch (status) {
                    case 0:
                        return resolveString(R.string.bbg_cpaphone_status_unchecked);
                    case 1:
                        if (daysLeft != null && daysLeft <= 15) {
                            if (daysLeft < 0) {
                                return resolveString(R.string.bbg_cpaphone_status_over_due);
                            }
                            return resolveString(R.string.bbg_cpaphone_status_due);
                        }
                        return resolveString(R.string.bbg_cpaphone_status_passed);
                    case 2:
                        return resolveString(R.string.bbg_cpaphone_status_unpass);
                    default:
                        return "";
                }
            }
            case 0: {
                return "";
            }
            default: {
                switch (status) {
                    case 0:
                        return resolveString(R.string.bbg_cpaphone_status_unchecked);
                    case 1:
                        return resolveString(R.string.bbg_cpaphone_status_passed);
                    case 2:
                        return resolveString(R.string.bbg_cpaphone_status_unpass);
                    default:
                        return "";
                }
            }
        }
    }

    /**
     * Follows checkStatusText branch for branch but returns color resource ids, with 0 meaning no
     * color. A new status or threshold has to be added to both methods so label and color agree.
     */
    public static int checkStatusColor(int relation, int status, Integer daysLeft) {
        switch (relation) {
            case 1: {
                switch (status) {
                    case 0:
                        return R.color.bbg_cpaphone_color_check_unchecked;
                    case 1:
                        if (daysLeft != null && daysLeft <= 15) {
                            if (daysLeft < 0) {
                                return R.color.bbg_cpaphone_color_check_over_due;
                            }
                            return R.color.bbg_cpaphone_color_check_due;
                        }
                        return R.color.bbg_cpaphone_color_check_passed;
                    case 2:
                        return R.color.bbg_cpaphone_color_check_unpassed;
                    default:
                        return 0;
                }
            }
            case 0: {
                return 0;
            }
            default: {
                switch (status) {
                    case 0:
                        return R.color.bbg_cpaphone_color_check_unchecked;
                    case 1:
                        return R.color.bbg_cpaphone_color_check_passed;
                    case 2:
                        return R.color.bbg_cpaphone_color_check_unpassed;
                    default:
                        return 0;
                }
            }
        }
    }

    /**
     * Tints the brand color to alpha 20 of 255, about 8% opacity, for the fill. It uses the full
     * brand color for a 1dp border and rounds the corners by 2dp. Each call builds a new drawable,
     * so callers may change one without affecting others.
     */
    public static Drawable createStatusBackground(Context context) {
        int base = ContextCompat.getColor(context, R.color.hui_brand);
        int tinted = Color.argb(20, Color.red(base), Color.green(base), Color.blue(base));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DimenUtils.dpToPx(context, 2));
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(tinted);
        bg.setStroke(DimenUtils.dpToPx(context, 1), base);
        return bg;
    }

    /**
     * Any status other than 1 or 2, including unknown codes, falls through to the unchecked label.
     */
    public static String passStatusText(int status) {
        switch (status) {
            case 1:
                return resolveString(R.string.bbg_cpaphone_passed);
            case 2:
                return resolveString(R.string.bbg_cpaphone_unpass);
            default:
                return resolveString(R.string.bbg_cpaphone_unchecked);
        }
    }

    /**
     * When a renewal is present its renewCheckStatus replaces the item's own checkStatus. For
     * example checkStatus 1 with renewal status 0 shows the pending icon. For relation 1 and
     * status 1, leftExpireDays picks passed, due soon or expired with the same 15 and 0 limits as
     * checkStatusText. Relation 0 and unknown statuses return 0.
     */
    public static int checkStatusIconRes(RoomItem item) {
        int status = item.getCheckStatus();
        RenewDto renew = item.getRenewDto();
        if (renew != null) {
            status = renew.getRenewCheckStatus();
        }
        switch (item.getRelatedType()) {
            case 0:
                return 0;
            case 1:
                switch (status) {
                    case 0:
                        return R.mipmap.bbg_cpaphone_fugl_zt_dsh;
                    case 1:
                        Integer dayLeft = item.getLeftExpireDays();
                        if (dayLeft == null || dayLeft > 15) {
                            return R.mipmap.bbg_cpaphone_fugl_zt_ytg;
                        }
                        if (dayLeft < 0) {
                            return R.mipmap.bbg_cpaphone_fugl_zt_ydq;
                        }
                        return R.mipmap.bbg_cpaphone_fugl_zt_jjdq;
                    case 2:
                        return R.mipmap.bbg_cpaphone_fugl_zt_wtg;
                    default:
                        return 0;
                }
            default:
                switch (status) {
                    case 0:
                        return R.mipmap.bbg_cpaphone_fugl_zt_dsh;
                    case 1:
                        return R.mipmap.bbg_cpaphone_fugl_zt_ytg;
                    case 2:
                        return R.mipmap.bbg_cpaphone_fugl_zt_wtg;
                    default:
                        return 0;
                }
        }
    }

    /**
     * Unlike passStatusText's label lookup, every unknown status here maps to the pending icon,
     * never to 0.
     */
    public static int passStatusIconRes(int status) {
        switch (status) {
            case 1:
                return R.mipmap.bbg_cpaphone_fugl_zt_ytg;
            case 2:
                return R.mipmap.bbg_cpaphone_fugl_zt_wtg;
            default:
                return R.mipmap.bbg_cpaphone_fugl_zt_dsh;
        }
    }

    /**
     * Only card types 0 and 1 have their own backgrounds, and every other value shares the third
     * one.
     */
    public static int serviceBgIconRes(int cardType) {
        switch (cardType) {
            case 0:
                return R.mipmap.bbg_cpaphone_fwgl_bg_hz;
            case 1:
                return R.mipmap.bbg_cpaphone_fwgl_bg_zu;
            default:
                return R.mipmap.bbg_cpaphone_fwgl_bg_js;
        }
    }

    public static boolean hasRenewDto(RoomItem item) {
        return item.getRenewDto() != null;
    }

    /**
     * True only for relation 1 with both renewal times non-empty. A tenant record lacking either
     * time reports false.
     */
    public static boolean hasRenewTimes(AuditItem item) {
        return item.relatedType == 1
                && !TextUtils.isEmpty(item.renewCheckInTime)
                && !TextUtils.isEmpty(item.renewExpireTime);
    }

    /**
     * Keeps the first 10 characters, the length of yyyy-MM-dd, so a date-time string loses its
     * time part. Null, empty and shorter strings come back unchanged.
     */
    public static String truncateDate(String raw) {
        if (!TextUtils.isEmpty(raw) && raw.length() > 10) {
            return raw.substring(0, 10);
        }
        return raw;
    }

    /**
     * Signals failure only by throwing a plain Exception whose message is a Chinese sentence
     * naming the problem. Both ends are cut to 10 characters and compared as strings, which orders
     * dates correctly only for zero-padded yyyy-MM-dd. Equal start and end pass.
     */
    public static void validateDateRange(String from, String to, boolean ensureFuture) throws Exception {
        if (TextUtils.isEmpty(from)) {
            throw new Exception("起始时间不能为空");
        }
        if (TextUtils.isEmpty(to)) {
            throw new Exception("结束时间不能为空");
        }
        if (from.length() > 10) {
            from = from.substring(0, 10);
        }
        if (to.length() > 10) {
            to = to.substring(0, 10);
        }
        if (to.compareTo(from) < 0) {
            throw new Exception("结束时间不能早于开始时间");
        }
        // today is formatted in the device's default time zone. An end date equal to today passes,
        // and only an earlier one throws.
        if (ensureFuture) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            if (truncateDate(to).compareTo(today) < 0) {
                throw new Exception("结束时间不能早于当前时间");
            }
        }
    }

    /**
     * Uses the application-wide instance, so the text follows the application's resources and not
     * the Context of an Activity. The framework application must be started before any label
     * method runs.
     */
    public static String resolveString(int resId) {
        return HiFrameworkApplication.getInstance().getString(resId);
    }

    /**
     * Copies region name and id into the tree node and marks it checked only when the region type
     * is 6. Unboxing getRegionType() throws a NullPointerException if the type is null.
     */
    public static OrgNode toOrgTreeNode(AreaNode node) {
        OrgNode converted = new OrgNode(node);
        converted.setName(node.getRegionName());
        converted.setId(node.getRegionId());
        converted.setChecked(node.getRegionType().intValue() == 6);
        return converted;
    }

    /**
     * Returns -1 for a null view or format, blank text or text the format cannot parse. Otherwise
     * it returns epoch milliseconds, with the format's own pattern and time zone deciding the
     * value.
     */
    public static long parseViewTime(TextView view, DateFormat fmt) {
        if (view == null || fmt == null) {
            return -1L;
        }
        String raw = view.getText().toString().trim();
        if (TextUtils.isEmpty(raw)) {
            return -1L;
        }
        try {
            return fmt.parse(raw).getTime();
        } catch (ParseException ex) {
            ex.printStackTrace();
            return -1L;
        }
    }

    /**
     * The offset is quoted literal text, so only strings ending exactly in ".000+08:00" parse.
     * Both formats then use the default time zone, so the calendar date stays as written. Any
     * other input falls back to the text before the first 'T', and input without a 'T' comes back
     * whole.
     */
    public static String formatIsoDate(String iso) {
        if (iso == null || iso.equals("")) {
            return "";
        }
        try {
            SimpleDateFormat isoFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000+08:00", Locale.ENGLISH);
            SimpleDateFormat outFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return outFmt.format(isoFmt.parse(iso));
        } catch (ParseException e) {
            e.fillInStackTrace();
            return iso.split("T")[0];
        }
    }
}
