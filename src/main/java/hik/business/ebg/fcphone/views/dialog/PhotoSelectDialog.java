/*
 * Bottom-anchored dialog that offers to take a photo, to pick one from the gallery, or to cancel.
 * Take and pick dismiss the dialog and then call the listener, but only when the listener is
 * non-null; with a null listener those two taps do nothing at all. Cancel always dismisses.
 */
package hik.business.ebg.fcphone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hik.business.ebg.fcphone.R;

/**
 * 选择照片方式弹窗
 */
public class PhotoSelectDialog extends Dialog {
    private TextView takePhotoView;
    private TextView pickPhotoView;
    private TextView cancelView;
    private Context context;
    private PhotoSelectListener listener;
    /**
     * Read in initView, which the constructor calls after this field is set.
     */
    private boolean cancelOnTouchOutside = true;

    public PhotoSelectDialog(Context context, PhotoSelectListener listener) {
        super(context, R.style.ebg_fcphone_BottomAnimDialogStyle);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ebg_fcphone_dialog_get_photo, null);
        // Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable, so after the next
        // line the back key can cancel this dialog again.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Zero decor padding with MATCH_PARENT width lets the sheet span the full screen width
            // at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        takePhotoView = view.findViewById(R.id.tv_take_photo);
        pickPhotoView = view.findViewById(R.id.tv_goto_pics);
        cancelView = view.findViewById(R.id.tv_cancel);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Dismissed before the callback, so whatever the listener opens next does not
                    // sit under this dialog.
                    dismiss();
                    listener.onTakePhoto();
                }
            }
        });
        pickPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onPickPhoto();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * Implemented by the caller to start the camera or the gallery after the dialog closes.
     */
    public interface PhotoSelectListener {
        void onTakePhoto();

        void onPickPhoto();
    }
}
