/*
 * Style choices for the weekday header; DEFAULT is the only constant.
 */
package hik.hui.calendar.format;

/**
 * 星期标题的样式
 */
public enum HeaderStyle {
    DEFAULT
}
