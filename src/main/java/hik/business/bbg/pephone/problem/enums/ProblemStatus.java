/*
 * Integer codes 1 to 3 for a problem's overall state; the source-only annotation tags int
 * parameters such as the status filter of the list query.
 */
package hik.business.bbg.pephone.problem.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
/**问题状态*/
public @interface ProblemStatus {

    /**
     * 处理中
     */
    public static final int Processing = 1;

    /**
     * 待审核
     */
    public static final int Auditing = 2;

    /**
     *审核完成
     */
    public static final int Completed = 3;
}
