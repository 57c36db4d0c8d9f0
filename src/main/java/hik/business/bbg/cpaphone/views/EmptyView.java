/*
 * A placeholder view with three states chosen by setMode: 0 shows only the loading spinner, 1
 * shows the error text plus an optional retry view, and any other value hides all three. It starts
 * in the hidden state (2). showError sets the text, stores the retry visibility as a tag and then
 * switches to mode 1. The other setters change text, image or click handling without changing the
 * mode.
 */
package hik.business.bbg.cpaphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.bbg.cpaphone.R;

public class EmptyView extends ConstraintLayout
{
    private ProgressBar loadingView;
    private TextView errorView;
    private TextView retryView;

    /**
     * Starts at -1 so the constructor's setMode(2) is not skipped by the same-mode check.
     */
    private int mode = -1;

    public EmptyView(Context context)
    {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the layout's children to it, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.bbg_cpaphone_empty_view, this);

        loadingView = findViewById(R.id.pb_loading);
        errorView = findViewById(R.id.tv_error_msg);
        retryView = findViewById(R.id.tv_retry);

        setMode(2);
    }

    public void showError(int errorResId, boolean showRetry)
    {
        errorView.setText(errorResId);
        // Retry visibility is stored as a tag and applied whenever setMode(1) runs.
        retryView.setTag(R.id.bbg_cpaphone_retry_visibility, showRetry ? View.VISIBLE : View.GONE);
        setMode(1);
    }

    /**
     * The drawable goes in the top slot above the error text. Passing 0 for the other slots clears
     * any drawable there.
     */
    public void setErrorImage(int resId)
    {
        errorView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setErrorText(String errorText)
    {
        errorView.setText(errorText);
    }

    public void setErrorText(int errorTextResId)
    {
        errorView.setText(errorTextResId);
    }

    public void setRetryText(String errorText)
    {
        retryView.setText(errorText);
    }

    public void setRetryText(int errorTextResId)
    {
        retryView.setText(errorTextResId);
    }

    /**
     * Sets the click handler on the retry view.
     */
    public void setRetryAction(OnClickListener action)
    {
        retryView.setOnClickListener(action);
    }

    private void setMode(int newMode)
    {
        // Repeating the current mode does nothing, except mode 1, which reapplies the stored
        // retry visibility so a second showError takes effect.
        if(mode == newMode && newMode != 1)
        {
            return;
        }

        mode = newMode;
        switch (mode)
        {
            case 0:
                retryView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 1:
                // The tag is null if showError has never run, and then the retry view defaults to
                // GONE.
                Integer retryVisibility = (Integer) retryView.getTag(R.id.bbg_cpaphone_retry_visibility);
                if (retryVisibility == null)
                {
                    retryVisibility = View.GONE;
                }
                retryView.setVisibility(retryVisibility);
                errorView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            default:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                break;
        }
    }
}
