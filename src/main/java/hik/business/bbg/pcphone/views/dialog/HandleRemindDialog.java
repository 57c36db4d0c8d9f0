/*
 * A bottom-anchored dialog for entering a free-text reason. Construction inflates the layout,
 * stretches the window to full width at the bottom of the screen and wires the close and commit
 * buttons. Typing updates a length counter through the TextWatcher callbacks. Commit trims the
 * input, rejects blank text with a toast and otherwise passes it to the registered CommitListener.
 * Committing does not dismiss the dialog, so the listener decides when to close it.
 */
package hik.business.bbg.pcphone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.utils.ToastHelper;

public class HandleRemindDialog extends Dialog implements TextWatcher {
	private EditText reasonInput;
	private TextView countView;
	private TextView commitView;
	private ImageView closeView;
	private Context context;
	private CommitListener listener;

	private boolean dirty = false;
	private boolean cancelOnOutside = true;

	public HandleRemindDialog(Context context) {
		super(context, R.style.bbg_pcphone_BottomAnimDialogStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// The layout is inflated without a parent, so the root's own layout_ size attributes are
		// dropped; the window attributes set below decide the size instead.
		View view = LayoutInflater.from(context).inflate(R.layout.bbg_pcphone_dialog_handle_remind, null);

		setCancelable(false);
		setCanceledOnTouchOutside(cancelOnOutside);

		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges instead
			// of stopping at the inset of the window background.
			window.getDecorView().setPadding(0, 0, 0, 0);

			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		closeView = view.findViewById(R.id.iv_close);
		reasonInput = view.findViewById(R.id.et_reason);
		countView = view.findViewById(R.id.tv_count);
		commitView = view.findViewById(R.id.tv_commit);

		reasonInput.addTextChangedListener(this);

		closeView.setOnClickListener(this::onCloseClick);
		commitView.setOnClickListener(this::onCommitClick);

		setContentView(view);
	}

	private void onCloseClick(View view) {
		dismiss();
	}

	private void onCommitClick(View view) {
		String content = reasonInput.getText().toString().trim();
		// The check runs after trim, so input made only of spaces counts as empty: "   " becomes
		// "", shows the toast and never reaches the listener.
		if (content.length() <= 0) {
			ToastHelper.showToast(context, context.getString(R.string.bbg_pcphone_string_no_handle_content));
			return;
		}
		// With no listener set, a non-blank commit does nothing and the dialog stays open.
		if (listener != null) {
			listener.onCommit(content);
		}
	}

	public void setReasonHint(String content){
		reasonInput.setHint(content);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int count = s.length();
		// The counter uses the full untrimmed length against a fixed 200, so typing "ab " shows
		// "3/200".
		countView.setText(String.format("%d/%d", count, 200));
	}

	public void setCommitListener(CommitListener listener) {
		this.listener = listener;
	}

	public interface CommitListener {
		void onCommit(String content);
	}

}
