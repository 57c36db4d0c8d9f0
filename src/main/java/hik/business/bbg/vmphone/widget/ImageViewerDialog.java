/*
 * Shows one drawable full screen in a dark, dimmed dialog that keeps the screen awake while it is
 * visible. The image must be supplied through setImage before the view is created, because
 * onCreateView reads it only once. onStart widens the window and sets the keep-screen-on flag, and
 * onStop clears it again.
 */
package hik.business.bbg.vmphone.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import hik.business.bbg.vmphone.R;

public class ImageViewerDialog extends DialogFragment {

    private Drawable image;

    public void setImage(Drawable image) {
        this.image = image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.bbg_vmphone_image_viewer, container, false);
        // Taps on the background or the close icon dismiss; the image view is made clickable so
        // taps on the image itself are consumed and do not reach the root listener.
        view.setOnClickListener((v) -> onRootClick(v));
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> onCloseClick(v));
        ImageView ivQrCode = view.findViewById(R.id.iv_qrcode);
        // A null image leaves the view empty, and a later setImage call does not update a view
        // that already exists.
        ivQrCode.setImageDrawable(image);
        ivQrCode.setClickable(true);
        ivQrCode.setFocusable(true);
        return view;
    }

    private void onRootClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;  //重要
            windowParams.dimAmount = 0.9F;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#333333")));//重要
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onStop() {
        Window window = getDialog().getWindow();
        if (window != null) {
            //取消屏幕常亮
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Clearing the flag before super.onStop undoes the keep-screen-on set in onStart, so
            // the screen can sleep once the dialog is hidden.
            windowParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(windowParams);
        }
        super.onStop();
    }
}
