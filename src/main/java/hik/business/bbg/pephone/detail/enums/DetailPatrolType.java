/*
 * Holds the patrol type codes as String constants of a source-retained annotation;
 * DetailListPresenter.gotoDetail switches on them to choose which detail screen to open.
 */
package hik.business.bbg.pephone.detail.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DetailPatrolType {
    String DetailAll = "";
    String DetailVideoPatrol = "videoPatrol";
    String DetailSpotPatrol = "spotPatrol";
    String DetailPicturePatrol = "picturePatrol";
    String DetailPictureTaskPatrol = "pictureTaskPatrol";
    String DetailVideoTaskPatrol = "videoTaskPatrol";
}
