/*
 * Integer codes for a problem's record entries, from 1 (submitted) to 4 (recheck failed); with
 * source retention, the annotation is absent from compiled classes.
 */
package hik.business.bbg.pephone.problem.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface ProblemRecordStatus {

    /**
     * 提交
     */
    public static final int Submit = 1;

    /**
     * 整改提交
     */
    public static final int Reform = 2;

    /**
     * 复检通过
     */
    public static final int CheckSuccess = 3;

    /**
     * 复检不通过
     */
    public static final int CheckFail = 4;
}
