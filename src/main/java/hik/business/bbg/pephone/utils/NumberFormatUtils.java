package hik.business.bbg.pephone.utils;

public class NumberFormatUtils {
    /**
     * 如果是整数，就去掉小数点
     */
    public static String float2IntStr(float value) {
        Float floatValue = Float.valueOf(value);
        // intValue() truncates toward zero. For example, 3.0f gives "3" and -2.0f gives "-2",
        // while 3.5f leaves 0.5 and keeps "3.5".
        int intVlue = floatValue.intValue();
        //check float value is int or float
        return (floatValue - intVlue) == 0 ? String.valueOf(intVlue) : String.valueOf(value);
    }
}
