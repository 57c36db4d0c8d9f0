package hik.common.bbg.picktime.b;

import hik.common.bbg.picktime.R;

/**
 * 时间类型枚举。定义了各种时间单位的类型、代码、显示名称和相关属性。
 */
public enum TimeType {
    /**
     * 日期类型
     */
    DAY(1, "日", "daily", R.string.mtv_title_day, true),

    /**
     * 周类型
     */
    WEEK(16, "周", "weekly", R.string.mtv_title_week, true),

    /**
     * 月类型
     */
    MONTH(256, "月", "monthly", R.string.mtv_title_month, true),

    /**
     * 季度类型
     */
    QUARTER(4096, "季", "quarterly", R.string.mtv_title_quarter, true),

    /**
     * 年类型
     */
    YEAR(65536, "年", "yearly", R.string.mtv_title_year, true),

    /**
     * 特殊日类型
     */
    PROMOTION(16777216, "特殊日", "promotion", R.string.mtv_title_promotion, true),

    /**
     * 自定义类型
     */
    CUSTOM(1048576, "自定义", "custom", R.string.mtv_title_custom, true),

    /**
     * 时分类型
     */
    TIME(0, "时分", "time", R.string.mtv_title_time, false);

    /**
     * 类型代码
     */
    private int code;

    /**
     * 类型标签
     */
    private String label;

    /**
     * 类型键
     */
    private String key;

    /**
     * 资源字符串ID
     */
    private int titleRes;

    /**
     * 是否显示
     */
    private boolean visible;

    /**
     * 构造方法
     * @param code 类型代码
     * @param label 类型标签
     * @param key 类型键
     * @param titleRes 资源字符串ID
     * @param visible 是否显示
     */
    TimeType(int code, String label, String key, int titleRes, boolean visible) {
        // The non-zero codes are distinct powers of two: 2^0, 2^4, 2^8, 2^12, 2^16, 2^20 (CUSTOM)
        // and 2^24 (PROMOTION). TIME uses 0, which sets no bit.
        this.code = code;
        this.label = label;
        this.key = key;
        this.titleRes = titleRes;
        this.visible = visible;
    }

    /**
     * 获取类型代码
     * @return 类型代码
     */
    public int getCode() {
        // StatPeriod.getTypeCode values are compared against this code.
        return code;
    }

    /**
     * 获取类型标签
     * @return 类型标签
     */
    public String getLabel() {
        return label;
    }

    /**
     * 获取资源字符串ID
     * @return 资源字符串ID
     */
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * 是否显示
     * @return true表示显示，false表示隐藏
     */
    public boolean isVisible() {
        // Only TIME is constructed with visible set to false.
        return visible;
    }
}
