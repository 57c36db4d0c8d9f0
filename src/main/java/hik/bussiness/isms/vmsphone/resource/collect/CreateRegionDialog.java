/*
 * Builds a CommonDialog holding a name field for a new region, checks the name on confirm and
 * passes valid names to a RegionNameListener. Confirm does not close the dialog itself. Cancel,
 * and any external caller, closes it through dismissDialog, which hides the keyboard and, in
 * landscape, puts the window's fullscreen flags back. Show and dismiss events are forwarded to a
 * DialogVisibilityListener when one is set. On show, the keyboard is opened after a short delay.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.hui.dialog.CommonDialog;
import hik.hui.edittext.HuiCornerEditText;

public class CreateRegionDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	private RegionNameListener listener;

	private DialogVisibilityListener dismissListener;
	private CommonDialog dialog;

	private TextView titleView;
	private EditText input;

	private Activity activity;

	/**
	 * Everything is built here, so input, titleView and dialog are usable right after
	 * construction.
	 */
	protected CreateRegionDialog(Activity activity) {
		this.activity = activity;
		setupDialog();
	}

	private void setupDialog() {
		HuiCornerEditText cornerEditText = new HuiCornerEditText(activity);
		cornerEditText.setInputBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.hui_neutral_4));
		cornerEditText.setInputTextHintString(activity.getString(R.string.vmsphone_collect_create_tips));
		// Names are capped at 32 characters by the field itself.
		cornerEditText.setInputMaxLength(32);
		// Back cancels the dialog, but a touch outside does not.
		dialog = new CommonDialog.Builder(activity)
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.setTitle(activity.getString(R.string.vmsphone_collect_create_new_region))
				.setButtonTexts(activity.getString(R.string.vmsphone_cancel), activity.getString(R.string.vmsphone_confirm))
				.setContentView(cornerEditText)
				.build();

		dialog.setButtonClickListeners(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name is trimmed, so only leading and trailing spaces are dropped. It
						// must then match one or more ASCII letters, digits or CJK ideographs in
						// U+4E00 to U+9FA5. "Floor1" passes, while "Floor 1" fails because of the
						// inner space.
						String name = input.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							input.setError(activity.getString(R.string.vmsphone_collect_region_name_null));
							return;
						} else if (!name.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")){
							input.requestFocus();
							input.setError(activity.getString(R.string.vmsphone_collect_no_support_special_char));
							return;
						}
						if (listener != null) {
							listener.onNameConfirmed(name);
						}
					}
				});
		// The confirm listener reads input only at click time, so assigning it after the listener
		// is set is fine.
		input = cornerEditText.getEditText();
		titleView = dialog.getTitleView();
		cornerEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The error marker is removed once the field is emptied.
				if (TextUtils.isEmpty(s.toString())){
					input.setError(null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		input.requestFocus();
		// This object receives both the show and dismiss callbacks and forwards them to
		// dismissListener.
		dialog.setOnShowListener((DialogInterface.OnShowListener) this);
		dialog.setOnDismissListener((DialogInterface.OnDismissListener) this);

		// 软键盘弹出时不调整窗口
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	/**
	 * Empty or null text is ignored; otherwise the cursor is placed after the last character.
	 */
	public void setInputText(String text) {
		if (!TextUtils.isEmpty(text)) {
			input.setText(text);
			input.setSelection(text.length());
		}
	}

	/**
	 * An empty or null title leaves the title from the builder in place.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * Without a window, only the dialog is dismissed. Otherwise the soft input is set to stay
	 * hidden. When ScreenUtils.isLandscape() holds, the activity window's immersive and fullscreen flags are also put
	 * back before dismissing.
	 */
	public void dismissDialog() {
		// The keyboard is hidden before any window check, so it closes even when there is no
		// window.
		com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(input);
		Window window = activity.getWindow();
		if (window == null) {
			dialog.dismiss();
			return;
		}
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (ScreenUtils.isLandscape()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 隐藏状态栏和导航栏
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			// 设置为全屏
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		dialog.dismiss();
	}


	@Override
	public void onDismiss(DialogInterface arg0) {
		if (dismissListener != null) {
			dismissListener.onVisibilityChanged(false);
		}
	}

	@Override
	public void onShow(final DialogInterface dialogInterface) {
		if (dismissListener != null) {
			dismissListener.onVisibilityChanged(true);
		}
		// The keyboard is opened 20 ms after the dialog reports it is shown, not directly inside
		// onShow.
		input.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialogInterface != null) {
					com.blankj.utilcode.util.KeyboardUtils.showSoftInput(input);
				}
			}
		}, 20L);
	}

	/**
	 * dialog is always built in the constructor, so this shows it every time it is called.
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void setOnConfirmListener(RegionNameListener listener) {
		this.listener = listener;
	}

	public interface RegionNameListener {
		void onNameConfirmed(String name);
	}

	public interface DialogVisibilityListener {
		void onVisibilityChanged(boolean show);
	}
}
