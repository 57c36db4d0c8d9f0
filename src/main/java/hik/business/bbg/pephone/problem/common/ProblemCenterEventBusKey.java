/*
 * Holds the string keys for two event-bus events, one sent after a recheck submit succeeds and one
 * after a rectification submit succeeds.
 */
package hik.business.bbg.pephone.problem.common;

public class ProblemCenterEventBusKey {

    /**
     * 复检提交成功
     */
    public static final String KEY_CHECK_SUBMIT_SUCCESS = "KEY_CHECK_SUBMIT_SUCCESS";

    /**
     * 整改提交成功
     */
    public static final String KEY_REFORM_SUBMIT_SUCCESS = "KEY_REFORM_SUBMIT_SUCCESS";
}
