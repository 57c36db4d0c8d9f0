/*
 * Shows a tip that the user cannot dismiss. Builder chooses an icon from an integer type: 1 adds a
 * white loading spinner, and 2, 3 or 4 add a done, error or info image. Any other type adds no
 * icon. Builder then optionally adds a message of up to two lines below the icon in the
 * contentWrap container. The dialog closes only when code calls dismiss, because both back-key and
 * outside-touch cancelling are turned off.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.widget.loading.LoadingView;

/**
 * 通用的提示对话框
 * <p>
 * 包括说明文字和图标两部分。图标可以是加载中的进度条或结果。<br>
 * 图标在文字的上部置中。说明文字最多允许两行。两行时为“省略号”结尾的形式。
 * 该提示对话框具备以下特点：
 * <ol>
 * 	<li>用户不可以取消</li>
 *  <li>点击外部不取消</li>
 * </ol>
 * </p>
 *
 */
public class TipDialog2 extends Dialog {

    /**
     * Set by Builder.build only when a non-empty message is given; otherwise it stays null.
     */
    protected TextView messageView;

    /**
     * 构造函数
     *
     * @param context the context
     */
    public TipDialog2(Context context) {
        this(context, R.style.TipDialog);
    }

    /**
     * 构造函数
     *
     * @param context the context
     * @param theme the theme
     */
    public TipDialog2(Context context, int theme) {
        super(context, theme);
        // With both flags off, the dialog can only be closed from code.
        setCanceledOnTouchOutside(false);  //点击外部不取消
        setCancelable(false); //不可通过返回键取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is widened to full width once the dialog is created; the visible size depends
        // on the tip layout's contents.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

    }

    /**
     * 提供通过{@link Builder}构造对象实例。
     */
    public static class Builder {
        private Context context;
        /**
         * 0 means no icon; values other than 1 to 4 also add no icon because the switch has no
         * default branch.
         */
        private int type = 0;
        private CharSequence message;

        /**
         * 构造函数
         *
         * @param context Activity的上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param message the message
         * @return this builder
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Build tip dialog
         *
         * @return this tip dialog
         */
        public TipDialog2 build() {
            // The one-argument constructor applies the TipDialog theme and the non-cancellable
            // flags.
            TipDialog2 tipDialog = new TipDialog2(context);
            tipDialog.setContentView(R.layout.bbg_public_layout_tip_dialog);
            ViewGroup contentWrap = tipDialog.findViewById(R.id.contentWrap);
            // The icon is added before the message, so it comes first in contentWrap.
            switch (type) {
                case 1:   // 加载中
                    LoadingView loadingView = new LoadingView(context);
                    loadingView.setColor(Color.WHITE);
                    // The spinner is 32dp, converted to pixels with the context's screen density.
                    loadingView.setSize(dp2px(32));
                    loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    contentWrap.addView(loadingView);
                    break;
                case 2:   // 完成
                case 3:  // 错误
                case 4:   // 警告
                    ImageView iconView = new ImageView(context);
                    iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (type == 2) {
                        iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_done));
                    } else if (type == 3) {
                        iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_error));
                    } else {
                        // Reached only for type 4, since types 2 and 3 are handled above.
                        iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_info));
                    }

                    contentWrap.addView(iconView);
                    break;
            }

            // A null or empty message adds no text view and leaves messageView null.
            if (message != null && message.length() > 0) {
                TextView messageView = new TextView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 12dp gap separates the text from an icon above it; it is applied for any
                // nonzero type.
                if (type != 0) {
                    params.topMargin = dp2px(12);
                }
                messageView.setLayoutParams(params);
                messageView.setEllipsize(TextUtils.TruncateAt.END); // 超出部分以省略号结尾
                messageView.setGravity(Gravity.CENTER);
                messageView.setMaxLines(2); // 最多两行
                messageView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                messageView.setText(message);
                contentWrap.addView(messageView);
                tipDialog.messageView = messageView;
            }

            return tipDialog;
        }

        /**
         * 将dp值转换为像素值，且保证尺寸大小不变。
         */
        private int dp2px(int dp) {
            // Rounds to the nearest pixel: 12dp at density 3.0 gives 36.0 + 0.5 = 36.5, truncated
            // to 36.
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }
    }
}
