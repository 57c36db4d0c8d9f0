/*
 * Shows a PhotoSelectDialog that lets the user take a photo or pick one from the gallery, and
 * forwards each choice to FaceLauncher's static launch methods. Each show method replaces the
 * stored dialog and returns this for chaining. The captured or picked image comes back later
 * through the activity's result and FaceLauncher.handleResult.
 */
package hik.business.ebg.fcphone.launcher;

import android.app.Activity;

import hik.business.ebg.fcphone.views.dialog.PhotoSelectDialog;

public final class FaceSourceChooser {

    private final FaceLauncher launcher;
    private PhotoSelectDialog dialog;

    public FaceSourceChooser(FaceLauncher launcher) {
        this.launcher = launcher;
    }

    public FaceSourceChooser showWithUpload(Activity activity, String personId, String phone, String authToken) {
        dialog = new PhotoSelectDialog(activity, new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onTakePhoto() {
                FaceLauncher.launchCamera(activity, personId, phone, authToken);

            }

            @Override
            public void onPickPhoto() {

                // Gallery picking is the same in both modes: no person, phone or token data
                // travels with the picker request.
                FaceLauncher.openPicker(activity);


            }
        });

        dialog.show();
        return this;
    }

    public FaceSourceChooser showWithoutUpload(Activity activity) {
        dialog = new PhotoSelectDialog(activity, new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onTakePhoto() {
                FaceLauncher.launchCameraWithoutUpload(activity);
            }

            @Override
            public void onPickPhoto() {

                FaceLauncher.openPicker(activity);


            }
        });
        dialog.show();
        return this;
    }


}
