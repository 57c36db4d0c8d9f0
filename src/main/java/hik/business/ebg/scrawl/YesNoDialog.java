/*
 * Builds a two-button dialog from the scrawl_dialog_yes_or_no layout. The Builder collects the
 * title, message, button texts and listeners. create inflates the layout, hides each part whose
 * text is empty and wires both buttons. A button click dismisses the dialog first and then calls
 * the matching listener, if one is set.
 */
package hik.business.ebg.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog，完全自定义
 */
class YesNoDialog extends Dialog {

	/**
	 * The constructors are private, so dialogs come only from Builder.create, themed with
	 * scrawl_custom_dialog.
	 */
	private YesNoDialog(Context context) {
		this(context, R.style.scrawl_custom_dialog);
	}

	private YesNoDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Dialog builder
	 */
	public static class Builder {

		private Context context;
		/**
		 * Zero keeps the layout's text colour; create applies these only when non-zero.
		 */
		private int cancelTextColor;
		private int confirmTextColor;
		private String cancelText;
		private String confirmText;
		private String titleText;
		private String messageText;
		private boolean cancelable;
		private boolean canceledOnTouchOutside;
		private YesNoDialog.ButtonClickListener cancelListener;
		private YesNoDialog.ButtonClickListener confirmListener;

		/**
		 * The defaults give both buttons text and let the dialog be cancelled by back or an
		 * outside touch; the title and message start null, which hides them.
		 */
		public Builder(Context context) {
			this.context	= context;
			cancelText = "取消";
			confirmText		= "确认";
			cancelable		= true;
			canceledOnTouchOutside = true;
		}

		public YesNoDialog.Builder setCancelButton(String cancelText, YesNoDialog.ButtonClickListener listener) {
			this.cancelText		= cancelText;
			cancelListener		= listener;
			return this;
		}

		public YesNoDialog.Builder setConfirmButton(String confirmText, YesNoDialog.ButtonClickListener listener) {
			this.confirmText	= confirmText;
			confirmListener		= listener;
			return this;
		}

		public YesNoDialog.Builder setTitle(String title) {
			this.titleText		= title;
			return this;
		}

		public YesNoDialog.Builder setMessage(String message) {
			this.messageText	= message;
			return this;
		}

		public YesNoDialog create() {
			final YesNoDialog dialog = new YesNoDialog(context);
			final View layout = LayoutInflater.from(context).inflate(R.layout.scrawl_dialog_yes_or_no, null, false);
			dialog.setContentView(layout);

			final TextView btn_cancel = layout.findViewById(R.id.tv_dialog_no);

			// An empty cancel text hides both the button and the vertical divider; the divider is
			// also hidden when the confirm text is empty.
			if (TextUtils.isEmpty(cancelText)) {
				// 如果按钮文字没设置，按钮不显示
				layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
				btn_cancel.setVisibility(View.GONE);
			} else {
				btn_cancel.setText(cancelText);
				// The lambda reads cancelListener at click time, so whichever listener the builder
				// holds then is the one called.
				btn_cancel.setOnClickListener(v -> handleCancel(dialog, v));
			}

			if(cancelTextColor != 0) {
				btn_cancel.setTextColor(cancelTextColor);
			}

			final TextView btn_confirm = layout.findViewById(R.id.tv_dialog_yes);

			if (TextUtils.isEmpty(confirmText)) {
				// 如果按钮文字没设置，按钮不显示
				layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
				btn_confirm.setVisibility(View.GONE);
			} else {
				btn_confirm.setText(confirmText);
				btn_confirm.setOnClickListener(v -> handleConfirm(dialog, v));
			}

			if(confirmTextColor != 0) {
				btn_confirm.setTextColor(confirmTextColor);
			}

			final TextView tv_title = layout
					.findViewById(R.id.tv_dialog_title);

			if (TextUtils.isEmpty(titleText)) {
				// 如果标题文字没设置，标题不显示
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(titleText);
			}

			final TextView tv_msg = layout
					.findViewById(R.id.tv_dialog_msg);

			if (TextUtils.isEmpty(messageText)) {
				// 如果内容文字没设置，内容不显示
				tv_msg.setVisibility(View.GONE);
			} else {
				tv_msg.setVisibility(View.VISIBLE);
				tv_msg.setText(messageText);
			}

			// With the defaults, back presses and outside touches also close the dialog, without
			// calling either button listener.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

			return dialog;
		}

		/**
		 * 左边按钮被点击
		 *
		 * @param dialog
		 *            Dialog
		 * @param v
		 *            触发事件的View
		 */
		private void handleCancel(final YesNoDialog dialog, View v) {
			// Because the dialog is dismissed before the callback, a listener that finishes the
			// activity or dismisses again acts on an already closed dialog.
			dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.onButtonClick(v);
			}
		}

		/**
		 * 右边按钮被点击
		 *
		 * @param dialog
		 *            Dialog
		 * @param v
		 *            触发事件的View
		 */
		private void handleConfirm(final YesNoDialog dialog, final View v) {
			dialog.dismiss();
			if (confirmListener != null) {
				confirmListener.onButtonClick(v);
			}
		}
	}

	public interface ButtonClickListener {
		public void onButtonClick(View view);
	}
}
