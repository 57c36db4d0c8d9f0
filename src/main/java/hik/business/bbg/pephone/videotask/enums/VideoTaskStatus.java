/*
 * Int constants for video task status: in progress, finished, overtime, not started.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoTaskStatus {
    int ING = 1;
    int FINISH = 2;
    int OVERTIME = 3;
    int NOTSTARTED = 4;
}
