/*
 * Declares GLogUtil as a subclass of LogUtil that adds nothing.
 */
package hik.business.bbg.appportal.utils;

public class GLogUtil extends LogUtil {
}
