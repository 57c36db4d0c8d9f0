/*
 * Builds its content in code rather than from a layout: a centred vertical column on a translucent
 * black background, holding a spinner above a white text label, shown with the custom dialog
 * style. setWaitText replaces the label after construction.
 */
package hik.business.bbg.pephone.commonlib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hik.business.bbg.pephone.R;

/**
 * A small modal wait indicator with a text ("加载中…" by default).
 */
public class WaitDialog extends Dialog {
    private final TextView tvText;

    public WaitDialog(Context context) {
        super(context, R.style.bbg_pephone_style_custom_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16dp of padding converted to pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(0xFFFFFFFF);
        tvText.setText(R.string.bbg_pephone_loading);
        root.addView(tvText);
        setContentView(root);
    }

    public void setWaitText(String text) {
        tvText.setText(text);
    }
}
