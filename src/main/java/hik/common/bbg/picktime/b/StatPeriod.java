package hik.common.bbg.picktime.b;

/**
 * 统计周期枚举。定义了各种时间统计周期的类型、显示名称和标识符。
 */
public enum StatPeriod {
    /**
     * 按小时统计
     */
    HOUR(TimeType.DAY.getCode(), "按小时统计", "hour", true),

    /**
     * 按半小时统计
     */
    HALF_HOUR(TimeType.DAY.getCode(), "按半小时统计", "halfHour", true),

    /**
     * 按15分钟统计
     */
    QUARTER_HOUR(TimeType.DAY.getCode(), "按15分钟统计", "quarterHour", true),

    /**
     * 按天统计
     */
    DAY(TimeType.CUSTOM.getCode(), "按日统计", "day", true),

    /**
     * 按周统计
     */
    WEEK(TimeType.CUSTOM.getCode(), "按周统计", "week", false),

    /**
     * 按月统计
     */
    MONTH(TimeType.CUSTOM.getCode(), "按月统计", "month", false),

    /**
     * 按季度统计
     */
    QUARTER(TimeType.CUSTOM.getCode(), "按季统计", "quarter", false),

    /**
     * 按年统计
     */
    YEAR(TimeType.CUSTOM.getCode(), "按年统计", "year", false);

    /**
     * 统计周期类型代码
     */
    private final int typeCode;

    /**
     * 统计周期显示名称
     */
    private String label;

    /**
     * 统计周期标识符
     */
    private String key;

    /**
     * 是否启用
     */
    private boolean enabled;

    /**
     * 构造方法
     * @param typeCode 统计周期类型代码
     * @param label 显示名称
     * @param key 标识符
     * @param enabled 是否启用
     */
    StatPeriod(int typeCode, String label, String key, boolean enabled) {
        // Starting states: the DAY-type periods and DAY are enabled, while WEEK through YEAR stay
        // disabled until DateUtils2.updateCustomPeriods turns them on.
        this.typeCode = typeCode;
        this.label = label;
        this.key = key;
        this.enabled = enabled;
    }

    /**
     * 获取类型代码。
     * @return 类型代码
     */
    public int getTypeCode() {
        // Holds a TimeType code. Periods whose code equals TimeType.CUSTOM's code are the ones
        // updateCustomPeriods adjusts.
        return typeCode;
    }

    /**
     * 获取显示名称。
     * @return 显示名称
     */
    public String getLabel() {
        return label;
    }

    /**
     * 是否启用。
     * @return true表示启用，false表示禁用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置启用状态。
     * @param enabled true表示启用，false表示禁用
     */
    public void setEnabled(boolean enabled) {
        // The flag lives on a shared enum constant, so a change is seen process-wide.
        this.enabled = enabled;
    }
}
