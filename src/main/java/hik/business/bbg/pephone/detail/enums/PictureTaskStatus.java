/*
 * Integer picture task status codes, kept as constants of an annotation type.
 */
package hik.business.bbg.pephone.detail.enums;

public @interface PictureTaskStatus {
    int PatrolFinished = 3;
    int PatrolNotPerformed = 4;
    int All = 0;
}
