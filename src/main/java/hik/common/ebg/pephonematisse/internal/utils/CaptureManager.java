/*
 * Starts the camera app with ACTION_IMAGE_CAPTURE and has it write the photo into a new
 * timestamp-named JPEG file, exposed through FileProvider under the strategy's authority.
 * setCaptureStrategy must be called before dispatchCaptureIntent. Without a strategy, without an
 * app that handles the intent, or when the file cannot be created, dispatch returns silently and
 * nothing is started. After a successful dispatch the file's Uri and path are kept, so the caller
 * can read them when the result for requestCode comes back to the activity.
 */
package hik.common.ebg.pephonematisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import hik.common.ebg.pephonematisse.internal.entity.CaptureStrategy;

/**
 * Starts the camera to take a photo into a new file shared through the strategy's FileProvider.
 */
public class CaptureManager {

    /**
     * Starts the camera and receives its result; it also provides the directories and the
     * FileProvider context.
     */
    private final Activity activity;
    private CaptureStrategy captureStrategy;
    /**
     * Overwritten only by a dispatch that gets as far as creating the file; an early return leaves
     * the values from the previous capture in place.
     */
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public CaptureManager(Activity activity) {
        this.activity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (intent.resolveActivity(context.getPackageManager()) == null || captureStrategy == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            return;
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException. The content Uri lets the camera app write the file
        // without direct file access.
        currentPhotoUri = FileProvider.getUriForFile(activity, captureStrategy.authority, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        // The write grant lets the camera app save into the Uri; the read grant lets it open the
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private File createImageFile() throws IOException {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // A directory that neither exists nor can be created is turned into an IOException, which
        // dispatchCaptureIntent treats as a reason to abort.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, name);
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
