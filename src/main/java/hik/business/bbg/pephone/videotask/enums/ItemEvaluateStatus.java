/*
 * Int flags for whether a patrol item has been evaluated: 0 no, 1 yes.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemEvaluateStatus {
    int no = 0;
    int yes = 1;
}
