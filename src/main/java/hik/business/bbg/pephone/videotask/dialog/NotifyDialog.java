/*
 * Shows a cancelable two-button dialog whose message, button labels and click listeners are kept
 * in fields and applied to the views in onCreate. The button setters also update the views
 * immediately once the dialog exists; setShowMsg only stores the text, so it must be called before
 * the first show. Listeners are attached exactly as given, so a button closes the dialog only if
 * its listener calls dismiss.
 */
package hik.business.bbg.pephone.videotask.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.R;

/**
 * 通知弹框
 */
public class NotifyDialog extends Dialog {
    private TextView tv_dialog_no;
    private TextView tv_dialog_yes;
    private TextView tv_dialog_msg;

    private String mLeftText, mRightText, mShowMsg;
    private View.OnClickListener mLeftListener, mRightListener;


    public NotifyDialog(Context context) {
        super(context, R.style.bbg_pephone_style_custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_videotask_notify_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Values not set by then leave the button with empty text and no click handler.
        tv_dialog_no = findViewById(R.id.tv_dialog_no);
        tv_dialog_no.setText(mLeftText);
        tv_dialog_no.setOnClickListener(mLeftListener);
        tv_dialog_yes = findViewById(R.id.tv_dialog_yes);
        tv_dialog_yes.setText(mRightText);
        tv_dialog_yes.setOnClickListener(mRightListener);
        tv_dialog_msg = findViewById(R.id.tv_dialog_msg);
        tv_dialog_msg.setText(mShowMsg);
    }

    public void setShowMsg(String showMsg) {
        this.mShowMsg = showMsg;
    }

    public void setLeftBtn(String leftText, View.OnClickListener leftListener) {
        this.mLeftText = leftText;
        this.mLeftListener = leftListener;
        // The views exist only after onCreate; before that the values are just stored for onCreate
        // to apply.
        if (tv_dialog_no != null) {
            tv_dialog_no.setText(mLeftText);
            tv_dialog_no.setOnClickListener(mLeftListener);
        }
    }

    public void setRightBtn(String rightText, View.OnClickListener rightListener) {
        this.mRightText = rightText;
        this.mRightListener = rightListener;
        if (tv_dialog_yes != null) {
            tv_dialog_yes.setText(mRightText);
            tv_dialog_yes.setOnClickListener(mRightListener);
        }
    }
}
