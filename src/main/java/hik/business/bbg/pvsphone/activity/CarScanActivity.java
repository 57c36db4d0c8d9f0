/*
 * Shows the plate scanner only once CAMERA is granted and returns a recognised plate to the
 * caller. On Android 6.0 and later without the permission, onCreate asks for it with request code
 * 1 and sets no content; onRequestPermissionsResult builds the scanner on grant. The scanner's
 * back action finishes the activity, and a usable result is returned with result code 101 under
 * Constants.CAR_NUM_KEY.
 */
package hik.business.bbg.pvsphone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.pvsphone.views.carscan.CarScanView;
import hik.business.bbg.pvsphone.views.carscan.Constants;

public class CarScanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install time, so the scanner is shown straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
            } else {
                setContentView(createScanView());
            }
        } else {
            setContentView(createScanView());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty grantResults when the request is cancelled, leaves the activity
        // open with no content view.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setContentView(createScanView());
        }
    }

    private CarScanView createScanView() {
        // A new scanner is built on each call, with its listener tied to this activity.
        CarScanView scanView = new CarScanView(this);
        scanView.setCarScanViewListener(new CarScanView.CarScanViewListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onResult(String result) {
                // Results of two characters or fewer are ignored and the screen stays open. The
                // first character is dropped, so "X12345" is returned as "12345" under CAR_NUM_KEY with
                // result code 101.
                if (!TextUtils.isEmpty(result) && result.length() > 2) {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.CAR_NUM_KEY, result.substring(1));
                    setResult(101, intent);
                    finish();
                }
            }
        });
        return scanView;
    }
}
