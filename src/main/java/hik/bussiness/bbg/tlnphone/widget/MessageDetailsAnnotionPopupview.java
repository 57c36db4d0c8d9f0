/*
 * Shows a full-width popup with a text field and cancel and commit buttons. setContent can prefill
 * the text, and setOnCommitCallBack decides where a committed remark goes. Cancel closes the
 * popup, but commit leaves it open, so the caller decides when to dismiss it.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import hik.bussiness.bbg.tlnphone.R;

/**
 * Bottom popup to write the handling remark of an alarm. Commit hands the trimmed text to the
 * callback; an empty remark is refused with a hint and nothing is sent.
 */
public class MessageDetailsAnnotionPopupview extends PopupWindow {

    /**
     * Receives only the trimmed, non-empty remark.
     */
    public interface CommitCallBack {
        void commitClick(String annotationContent);
    }

    private final Activity mContext;
    private final EditText mEtContent;
    /**
     * Null until set; a commit that passes the empty check with no callback set is then dropped
     * silently.
     */
    private CommitCallBack commitCallBack;

    public MessageDetailsAnnotionPopupview(Activity context) {
        super(context);
        mContext = context;
        // Inflated without a parent; the popup's size comes from setWidth and setHeight below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_annotation_popupview, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the text field can take keyboard input. A background is set together with
        // outside-touchable because PopupWindow needs one on older Android versions to close on a
        // touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        mEtContent = contentView.findViewById(R.id.bbg_tlnphone_event_center_annotation_content_et);
        contentView.findViewById(R.id.bbg_tlnphone_event_center_annotation_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.bbg_tlnphone_event_center_annotation_commit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a remark of only spaces count as empty; for example, "  ok " is
                // sent as "ok".
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, R.string.bbg_tlnphone_event_center_annotation_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (commitCallBack != null) {
                    commitCallBack.commitClick(content);
                }
            }
        });
    }

    public void setContent(String content) {
        mEtContent.setText(content);
        // Moves the cursor to the end of the prefilled text.
        mEtContent.setSelection(mEtContent.getText().length());
    }

    public void setOnCommitCallBack(CommitCallBack callBack) {
        commitCallBack = callBack;
    }
}
