/*
 * Shows a single image full screen in a DialogFragment with a dimmed, transparent, title-less
 * window. The caller passes the drawable through setImage before the fragment's view is created,
 * because onCreateView reads it only then. onStart stretches the window over the whole screen and
 * turns on keep-screen-on, and onStop turns that flag off again. Tapping the root view or the
 * close icon dismisses the dialog.
 */
package hik.business.bbg.cpaphone.views.dialogs;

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

import hik.business.bbg.cpaphone.R;

/**
 * 全屏显示二维码图片的对话框
 */
public class QrCodeViewerDialog extends DialogFragment {
    private Drawable image;

    public void setImage(Drawable image) {
        this.image = image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.bbg_cpaphone_image_viewer, container, false);
        view.setOnClickListener(v -> onRootClick(v));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        ImageView imageView = view.findViewById(R.id.iv_qrcode);
        imageView.setImageDrawable(image);
        // Taps on the root view dismiss the dialog, but a clickable view consumes its own touches,
        // so taps that land on the image itself do not reach the root listener.
        imageView.setFocusable(true);
        imageView.setClickable(true);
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
            window.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
            // The attributes object is edited in place and only takes effect once it is written
            // back through setAttributes; MATCH_PARENT in both directions plus zero decor padding
            // makes the window cover the screen.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            attributes.dimAmount = 0.9f;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onStop() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The keep-screen-on flag is cleared before super.onStop, so the screen can time out
            // again once the dialog is no longer visible.
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setAttributes(attributes);
        }

        super.onStop();
    }

}
