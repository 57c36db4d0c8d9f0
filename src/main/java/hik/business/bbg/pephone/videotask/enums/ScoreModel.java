/*
 * Int constants for the scoring model: loss is 0 and total is 1.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScoreModel {
    int LOSS = 0;
    int TOTAL = 1;
}
