/*
 * Shows one phone number in a bottom-anchored, full-width dialog. Tapping the number passes it to
 * the listener given at construction, and the cancel view only dismisses. The number is supplied
 * later through setPhoneNumber, so one dialog can be reused for different rows.
 */
package hik.business.bbg.pvsphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hik.business.bbg.pvsphone.R;

public class PhoneCallDialog extends Dialog {
    private Context context;

    private OnNumberClickListener listener;

    private boolean cancelable = false;

    private boolean canceledOnTouchOutside = true;

    private TextView phoneNumberView;

    private TextView cancelView;

    /**
     * Empty until setPhoneNumber runs. The click handler reads it at tap time, so it reports the
     * number set most recently.
     */
    private String phoneNumber = "";

    /**
     * Views are built in the constructor, so setPhoneNumber works even before the dialog is first
     * shown.
     */
    public PhoneCallDialog(Context context, OnNumberClickListener listener) {
        super(context, R.style.bbg_pvsphone_BottomAnimDialogStyle);
        this.context = context;
        this.listener = listener;

        initViews();
    }


    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bbg_pvsphone_dialog_phone_call, null);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        //初始化Dialog布局
        initDialog();

        phoneNumberView = contentView.findViewById(R.id.tv_phone_number);
        cancelView = contentView.findViewById(R.id.tv_cancel);

        phoneNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself after a tap on the number. The listener
                // decides that, as SearchResultActivity does by dismissing before dialing.
                if (listener != null)
                    listener.onNumberClick(phoneNumber);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(contentView);
    }

    /**
     * Anchors the window to the bottom edge, removes the decor padding, and makes the window full
     * width with a height that fits its content.
     */
    private void initDialog() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    public interface OnNumberClickListener {
        void onNumberClick(String phoneNumber);
    }

    /**
     * Updates both the value the click handler reports and the text shown.
     */
    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
        if (phoneNumberView != null)
            phoneNumberView.setText(phoneNumber);
    }
}
