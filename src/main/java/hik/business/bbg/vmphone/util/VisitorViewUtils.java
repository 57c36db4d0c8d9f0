/*
 * Static helpers for the visitor appointment screens, with no fields of their own. They map gender
 * and visit status codes to drawables, view ids, labels and badge colors, and convert timestamps
 * between the server's ISO form and the slash-separated display form. The validators check an
 * appointment field by field, store the first failure through ErrorCodeHolder and return false, so
 * callers read that holder after a false result. Pass codes come from the appointment window
 * passed to QrCodeCipher, and server error codes are turned into user-facing text.
 */
package hik.business.bbg.vmphone.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.RegexUtils;

import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.VisitorInfoV2;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 访客相关表现层Utils
 */
public class VisitorViewUtils {

    /**
     * Colors are resolved against the application instance rather than an activity, so these
     * helpers can run without a screen context.
     */
    private static Context getContext() {
        return HiFrameworkApplication.getInstance();
    }

    /**
     * 根据性别获得头像
     */
    public static int getAvatarResId(int sex) {
        // Only 1 selects the boy drawable; 2, 0 or any unknown value falls through to the girl
        // drawable, unlike genderText, which has its own unknown case.
        return 1 == sex ? R.drawable.bbg_vmphone_rect_boy : R.drawable.bbg_vmphone_rect_girl;
    }

    /**
     * 根据性别获得View id
     */
    public static int getGenderRadioId(int sex) {
        return 1 == sex ? R.id.rb_male : R.id.rb_female;
    }

    /**
     * 根据访客状态设置状态文字和颜色
     */
    public static void applyStatusStyle(TextView textview, int status) {
        // A status text left null marks a status with no badge; the color defaults of -1 are never
        // applied in that case.
        String statusText = null;
        int textColor = -1;
        int textBgColor = -1;
        switch (status) {
            case 1:
            case 2:
                statusText = "未来访";
                textColor = Color.parseColor("#F1673C");
                // The badge background is the text color at alpha 21 of 255, which gives a faint
                // tint of the same hue behind the label.
                textBgColor = Color.argb(21, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                break;
            case 3: // 过期
                statusText = "已过期";
                textColor = ContextCompat.getColor(getContext(), R.color.hui_neutral_40);
                textBgColor = ContextCompat.getColor(getContext(), R.color.hui_neutral_4);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                statusText = "已来访";
                textColor = ContextCompat.getColor(getContext(), R.color.hui_brand);
                // Same tinting as the first case, at alpha 20.
                textBgColor = Color.argb(20, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                break;
        }
        // The view's background must be a GradientDrawable, or the cast below throws
        // ClassCastException.
        if (statusText != null) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(statusText);
            textview.setTextColor(textColor);
            ((GradientDrawable) textview.getBackground()).setColor(textBgColor);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout for statuses 4, 0
            // or other unmapped values.
            textview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 转换为本地时间
     */
    public static String formatDisplayTime(String time) {
        // A null input gives an empty string, so callers can bind the result straight to a view.
        if (time == null) {
            return "";
        }
        Date date = null;
        try {
            date = DateFormats.isoDateTimeFormat.parse(time);
            return DateFormats.dateTimeFormat.format(date);
        } catch (ParseException e) {
            // When the ISO parse fails, the raw string is cut to its first 16 characters, e.g.
            // "2018-08-22T09:30:00+08:00" becomes "2018-08-22 09:30"; shorter strings only have
            // the T replaced.
            if (time.length() > 16) {
                return time.substring(0, 16).replace("T", " ");
            } else {
                return time.replace("T", " ");
            }
        }
    }

    /**
     * 对服务器而言
     * @param time 2018/08/22 00:00
     * @return 2018-08-22T00:00:00加时区偏移
     */
    public static String toServerTime(String time) {
        if (time == null) {
            return null;
        }
        String offset = TimeZoneUtil.getTimeZoneOffset();
        // Worked example: "2018/08/22 00:00" becomes "2018-08-22T00:00" and then
        // "2018-08-22T00:00:00" followed by the zone offset. The input must have minute precision,
        // since seconds are always appended as ":00".
        return time.trim().replaceAll("[/]", "-").replace(" ", "T") + ":00" + offset;
    }

    /**
     * 构建二维码密钥
     * @param deviceId 终端ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 密钥
     */
    public static String createPassCode(String deviceId, String startTime, String endTime) {
        // A missing device id or start time yields an empty code, and so does a parse failure
        // below; callers get "" rather than an exception.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(startTime)) {
            return "";
        }
        try {
            // The XXX pattern reads the server's ISO offset ("+08:00", "Z") on both times. A new format is built on each
            // call, so no parse state is shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA);
            Date startDate = sdf.parse(startTime);
            Date endDate;
            if (TextUtils.isEmpty(endTime)) { // 结束时间为空，默认当天23:59:59结束
                // The default end is 23:59:59 on the start date as seen in the device's default
                // time zone, with milliseconds carried over from the parsed start, which are zero.
                Calendar endTimeCal = Calendar.getInstance();
                endTimeCal.setTime(startDate);
                endTimeCal.set(Calendar.HOUR_OF_DAY, 23);
                endTimeCal.set(Calendar.MINUTE, 59);
                endTimeCal.set(Calendar.SECOND, 59);
                endDate = endTimeCal.getTime();
            } else {
                endDate = sdf.parse(endTime);
            }
            // Validity is the whole minutes between start and end, e.g. 09:00 to 10:30 gives 90.
            // Equal or reversed times give 0 or less and are raised to 1, so the token is always
            // valid for at least one minute.
            int validMin = (int) ((endDate.getTime() - startDate.getTime()) / 1000 / 60);
            validMin = Math.max(validMin, 1);
            // The second token argument is a random number from 1 to 100 drawn fresh on each call,
            // so two calls with the same inputs can give different codes.
            return QrCodeCipher.buildToken(deviceId, String.valueOf(new SecureRandom().nextInt(100) + 1), startDate, validMin, TimeUnit.MINUTES);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 从密钥中提取第一段码
     * @param encoded 密钥
     * @return 第一段码
     */
    public static String getPassCode(String encoded) {
        return QrCodeCipher.firstSegment(encoded);
    }

    /**
     * 验证访客时间
     */
    public static boolean validateVisitTime(String startTime, String endTime, DateFormat timeFormat) {
        // Checks run in order and stop at the first failure. Each sets error category 1 with its
        // own message before returning false.
        if (TextUtils.isEmpty(startTime)) {
            ErrorCodeHolder.setError(1, "预计来访时间不能为空");
            return false;
        }
        if (TextUtils.isEmpty(endTime)) {
            ErrorCodeHolder.setError(1,"预计离开时间不能为空");
            return false;
        }
        // This is a plain string comparison, so it orders times correctly only when both use the
        // same zero-padded layout, e.g. "2018/08/22 09:00" against "2018/08/22 10:00". Equal
        // strings are rejected.
        if (endTime.compareTo(startTime) <= 0) {
            ErrorCodeHolder.setError(1, "预计离开时间不能早于来访时间");
            return false;
        }
        // Without a format, only presence and string order are checked, and the past-start and
        // 24-hour limits are skipped.
        if (timeFormat != null) {
            try {
                Date start = timeFormat.parse(startTime);
                Date end = timeFormat.parse(endTime);
                long currentTime = System.currentTimeMillis();
                long minutesBetween = (currentTime - start.getTime()) / 1000 / 60;
                float hoursBetween = (end.getTime() - start.getTime()) * 1.0f / 1000 / 60 / 60;
                // A start up to 10 minutes in the past is tolerated: with now at 10:15, a start of
                // 10:06 gives 9 and passes, while 10:00 gives 15 and fails.
                if (minutesBetween > 10) {
                    ErrorCodeHolder.setError(1, "来访时间不能早于当前时间");
                    return false;
                }
                // The limit is inclusive, so exactly 24 hours passes and 24 hours 1 minute fails.
                if (hoursBetween > 24) {
                    ErrorCodeHolder.setError(1, "最多可预约24小时");
                    return false;
                }
            } catch (ParseException e) {
                ErrorCodeHolder.setError(1, "时间解析错误");
                return false;
            }
        }
        return true;
    }

    /**
     * 验证访客合理性
     */
    public static boolean validateVisitor(AppointmentRequest appointment, DateFormat timeFomart) {
        // The appointment itself must be non-null. Each failure here sets error category 0 and
        // returns at once, except the time check, whose message comes from validateVisitTime with
        // category 1.
        if (TextUtils.isEmpty(appointment.getReceptionistId())) {
            ErrorCodeHolder.setError(0, "被防人ID不能为空");
            return false;
        }
        VisitorInfoV2 visitor = appointment.getVisitorInfo();
        if (visitor == null) {
            ErrorCodeHolder.setError(0, "访客信息不能为空");
            return false;
        }
        if (TextUtils.isEmpty(visitor.getVisitorName())) {
            ErrorCodeHolder.setError(0, "访客姓名不能为空");
            return false;
        }
        if (!RegexUtils.isMobileSimple(visitor.getPhoneNo())) {
            ErrorCodeHolder.setError(0, "手机号格式错误");
            return false;
        }
        if (!validateVisitTime(appointment.getVisitStartTime(), appointment.getVisitEndTime(), timeFomart)) {
            return false;
        }
        int personNum = appointment.getPersonNum();
        // The party size must be between 1 and 10 inclusive.
        if (personNum < 1 || personNum > 10) {
            ErrorCodeHolder.setError(0, CommonUtil.getString(R.string.bbg_vmphone_visitor_number_invalid));
            return false;
        }
        String certNo = visitor.getCertificateNo();
        // The certificate number is optional. Blank or whitespace-only values skip the check;
        // otherwise either isIDCard18 or isIDCard15 must accept it.
        if (certNo != null && certNo.trim().length() != 0) {
            if (!RegexUtils.isIDCard18(certNo) && !RegexUtils.isIDCard15(certNo)) {
                ErrorCodeHolder.setError(0, "身份证格式错误");
                return false;
            }
        }
        String plateNo = visitor.getPlateNo();
        // The plate number is optional: null or empty skips the check, but any non-empty value
        // must pass CommonUtil.isPlateNumber.
        if (!TextUtils.isEmpty(plateNo) && !CommonUtil.isPlateNumber(plateNo)) {
            ErrorCodeHolder.setError(0, "车牌号错误");
            return false;
        }
        return true;
    }

    /**
     * 将显示时间转换成真实时间
     */
    public static long parseViewTime(TextView tv, DateFormat timeFormat) {
        // -1 stands for "no time" in every failure case (null view or format, blank text,
        // unparsable text), so callers must test for it before using the value as epoch
        // milliseconds.
        if (tv == null || timeFormat == null) {
            return -1;
        }
        String valStr = tv.getText().toString().trim();
        if (TextUtils.isEmpty(valStr)) {
            return -1;
        }
        try {
            return timeFormat.parse(valStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 错误码转成对应文字
     */
    public static String errorCodeToMessage(ApiException e) {
        String res;
        // Only the listed codes get fixed Chinese text; several codes share a message.
        switch (e.getCode()) {
            case 336129:
                res = "服务性能已达上限";
                break;
            case 336130:
                res = "服务异常";
                break;
            case 336131:
                res = "服务响应超时";
                break;
            case 336132:
                res = "服务不可用";
                break;
            case 336641:
                res = "其他未知错误";
                break;
            case 463876:
                res = "用户不存在";
                break;
            case 466945:
                res = "必填参数为空";
                break;
            case 466946:
                res = "参数范围不正确";
                break;
            case 466947:
                res = "参数格式不正确";
                break;
            case 466948:
                res = "未指定分页大小或者分页过大导致返回报文过长";
                break;
            case 467457:
                res = "资源访问未授权";
                break;
            case 467458:
                res = "资源不存在";
                break;
            case 467459:
                res = "License数量受限";
                break;
            case 467460:
                res = "License未提供该功能";
                break;
            case 49385609:
                res = "用户不存在";
                break;
            case 49385620:
                res = "请求参数含有非法字符";
                break;
            case 37752836:
                res = "无接口访问权限";
                break;
            case 87105539:
                res = "该访客已登记";
                break;
            case 87113757:
                res = "访客在来访时段内已有其他有效预约或登记";
                break;
            case 87113763:
                res = "访客信息列表中存在相同的手机号码或证件号码";
                break;
            case 87158802:
                res = "离开时间查询时间段起止条件错误";
                break;
            case 87158801:
                res = "来访时间查询时间段条件起止条件错误";
                break;
            case 87158807:
                res = "预计离开时间查询时间段起止条件错误";
                break;
            case 87158806:
                res = "预计来访时间查询时间段起止条件错误";
                break;
            case 87158787:
                res = "预计离开时间应晚于预计来访时间";
                break;
            case 87158786:
                res = "预计离开时间必须晚于当前时间";
                break;
            case 87158800:
                res = "访客列表内访客信息过多，请检查确认";
                break;
            case 87158798:
                res = "根据参数无法查找到正确记录信息";
                break;
            case 87158821:
                res = "资源点数量超出限制";
                break;
            case 87101453:
                res = "请求失败，请检查请求参数";
                break;
            case 87101454:
                res = "认证请求失败";
                break;
            case 87101456:
                res = "令牌无效";
                break;
            default:
                // Unlisted codes fall back to the exception's own message, which may be null.
                res = e.getMessage();
                break;
        }
        return res;
    }

    /**
     * Maps 1 and 2 to the two gender labels; 0, negatives and any other value give the unknown
     * label.
     */
    public static String genderText(int gender) {
        String sexText;
        switch (gender) {
            case 1:
                sexText = "男";
                break;
            case 2:
                sexText = "女";
                break;
            default:
                sexText = "未知";
        }
        return sexText;
    }


}
