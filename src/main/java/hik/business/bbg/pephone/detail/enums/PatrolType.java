/*
 * Holds the same patrol type codes as DetailPatrolType in a source-retained annotation;
 * DetailRecordAdapter switches on them to pick each row's labels and fields.
 */
package hik.business.bbg.pephone.detail.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PatrolType {
    String All = "";
    String VideoPatrol = "videoPatrol";
    String SpotPatrol = "spotPatrol";
    String PicturePatrol = "picturePatrol";
    String PictureTaskPatrol = "pictureTaskPatrol";
    String VideoTaskPatrol = "videoTaskPatrol";
}
