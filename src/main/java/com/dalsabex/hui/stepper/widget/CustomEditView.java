/*
 * Edit text that passes the release of the Back key to an optional listener, which a caller can
 * treat as the keyboard being hidden. It sees the key before the input method handles it.
 */
package com.dalsabex.hui.stepper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditView extends AppCompatEditText {
    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnKeyBoardHideListener {
        public void onKeyBoardHide(int keyCode, KeyEvent event);
    }

    private OnKeyBoardHideListener mKeyBoardHideListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP of Back is reported, so one press fires the listener once rather than
        // for both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode,event);
            if (mKeyBoardHideListener != null) {
                mKeyBoardHideListener.onKeyBoardHide(keyCode, event);
            }
            // Returning false leaves the event unconsumed, so the input method still receives Back
            // and can close itself as usual.
            return false;
        }
        return super.onKeyPreIme(keyCode,event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener){
        mKeyBoardHideListener = listener;
    }
}
