/*
 * Receives an image from FaceLauncher.handleResult, either as a picked Uri or as a captured or
 * cropped file path.
 */
package hik.business.ebg.fcphone.launcher;

import android.net.Uri;

public interface ImageResultListener {

    void onImageUri(Uri uri);

    void onImagePath(String path);

}
