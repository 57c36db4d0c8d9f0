/*
 * Int flags for whether an evaluated patrol item passed: 0 no, 1 yes.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemPassStatus {
    int no = 0;
    int yes = 1;
}
