/*
 * Bottom-sheet dialog where the user types a short reason and submits it. The constructor does all
 * the setup at once: it pins the window to the bottom at full width, caps and filters the input,
 * and registers the dialog as its own TextWatcher to drive a live character counter. The commit
 * button hands the trimmed text to the registered OnCommitListener. Committing does not dismiss
 * the dialog; only the close icon does, so the listener decides when the dialog closes.
 */
package hik.business.bbg.cpaphone.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.hipublic.base.filter.RegexFilter;

/**
 * @Description:
 * <pre>
 * 驳回或不通过时，输入理由信息的对话框
 * </pre>
 */
public class ReasonInputDialog extends Dialog implements TextWatcher {

    /**
     * The same upper bound feeds both the length filter and the counter text.
     */
    private static final int MAX_LENGTH = 30;
    private Context context;

    private ImageView closeButton;
    private EditText reasonInput;
    private TextView countView;
    private TextView commitButton;

    private OnCommitListener listener;

    private boolean dirty = false;
    private boolean cancelOnTouchOutside = true;

    public ReasonInputDialog(Context context) {
        super(context, R.style.bbg_cpaphone_BottomAnimDialogStyle);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_layout_reason_unpass, null);

        setCancelable(false);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        closeButton = view.findViewById(R.id.iv_close);
        reasonInput = view.findViewById(R.id.et_reason);
        RegexFilter regexFilter = new RegexFilter();
        // The pattern is a character class of ' / \ : * ? " < > |; in the Java literal the
        // backslash is escaped twice to give one literal backslash in the class.
        regexFilter.setRegex("['/\\\\:*?\"<>|]");
        // Filters run in array order, so input longer than 30 characters is cut to 30 before the
        // regex filter sees it.
        reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)
                , regexFilter});
        countView = view.findViewById(R.id.tv_count);
        commitButton = view.findViewById(R.id.tv_commit);

        reasonInput.addTextChangedListener(this);

        closeButton.setOnClickListener(v -> onCloseClick(v));
        commitButton.setOnClickListener(v -> onCommitClick(v));

        setContentView(view);
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private void onCommitClick(View view){
        if(listener != null){
            // The text is trimmed, so input made only of whitespace arrives as an empty string;
            // with no listener set, the tap does nothing.
            listener.onCommit(reasonInput.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the current length against the cap; for example, 12 typed characters
        // give "12/30". It only updates after the first edit, so until then the layout's own text
        // is shown.
        int length = s.length();
        countView.setText(String.format("%d/%d",length,MAX_LENGTH));
    }

    public void setListener(OnCommitListener listener) {
        this.listener = listener;
    }

    public interface OnCommitListener{
        void onCommit(String content);
    }
}
