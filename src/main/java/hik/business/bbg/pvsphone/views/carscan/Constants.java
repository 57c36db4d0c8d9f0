/*
 * Shared scanner constants; SCAN_IMAGE_WIDTH and SCAN_IMAGE_HEIGHT give the 640x480 preview size
 * that CarScanView and ScanParam use.
 */
package hik.business.bbg.pvsphone.views.carscan;

public class Constants {

    public static final String CAR_NUM_KEY = "m";

    public static final int SCAN_IMAGE_WIDTH = 640;

    public static final int SCAN_IMAGE_HEIGHT = 480;

    public static final int SCAN_PARAM_WIDTH = 300;

    public static final int SCAN_PARAM_HEIGHT = 300;

}
