/*
 * Placeholder view that shows one of three states: a spinner while loading, an error text with an
 * optional retry button, or nothing. The public methods map to mode numbers (0 loading, 1 error, 2
 * nothing), and setMode switches the visibility of the three child views to match.
 */
package hik.business.bbg.orgtree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.bbg.orgtree.R;

public class EmptyView extends ConstraintLayout {
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Whether this button shows in error mode is kept as a view tag; showErrorWithRetry sets it
     * and setMode reads it.
     */
    private TextView retryButton;
    /**
     * Starts at -1, which matches no case, so the constructor's setMode(2) is not skipped by the
     * same-mode check.
     */
    private int mode = -1; //默认什么也不显示

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the children looked up below belong to it.
        inflate(context, R.layout.bbg_orgtree_empty_view, this);
        progressBar = findViewById(R.id.pb_loading);
        errorText = findViewById(R.id.tv_error_msg);
        retryButton = findViewById(R.id.tv_retry);
        setMode(2);
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showNothing() {
        setMode(2);
    }

    public void showLoading() {
        setMode(0);
    }

    public void showError(String message) {
        showErrorWithRetry(message, false);
    }

    public void showErrorWithRetry(String message, boolean enableRetry) {
        errorText.setText(message);
        // The visibility is stored here, not applied; setMode(1) applies it. For example,
        // showError passes false, so the tag is GONE and the retry button stays hidden.
        retryButton.setTag(R.id.bbg_orgtree_retry_visibility, enableRetry ? VISIBLE : GONE);
        setMode(1);
    }

    public void setRetryText(String text) {
        retryButton.setText(text);
    }

    private void setMode(int mode) {
        // Setting the current mode again does nothing, except error mode, which re-applies retry visibility.
        if (this.mode == mode && mode != 1) {
            //最终的效果不变 不需要修改setMode
            return;
        }
        this.mode = mode;
        switch (this.mode) {
            case 0: // 加载
                retryButton.setVisibility(GONE);
                errorText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            case 1: // 加载失败
                Integer visibility = (Integer) retryButton.getTag(R.id.bbg_orgtree_retry_visibility);
                // With no tag yet, the retry button stays hidden.
                if (visibility == null) {
                    visibility = GONE;
                }
                retryButton.setVisibility(visibility);
                errorText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case 2: // 既不是加载数据也不是加载失败，什么都不显示
                progressBar.setVisibility(GONE);
                errorText.setVisibility(GONE);
                retryButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
