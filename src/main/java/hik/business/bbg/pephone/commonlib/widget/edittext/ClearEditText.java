/*
 * An edit text whose right compound drawable acts as a button: normally a tap on it clears the
 * text, and when the isNeedShowPassword attribute is set it toggles between masked and visible
 * text, swapping show and hide icons. The left drawable falls back to a search icon. The widget
 * registers itself for its own text and focus changes, shows the right icon once there is text and
 * removes it on focus loss or empty text. Because it takes the view's own focus listener slot, it
 * passes focus changes on to an optional MyFocusChangedListener.
 */
package hik.business.bbg.pephone.commonlib.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import hik.business.bbg.pephone.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable mClearDrawable, mSearchDrawable;
    private MyFocusChangedListener myFocusChangedListener;
    /**
     * True while the text is shown unmasked; it starts false and flips on each tap of the right
     * icon in password mode.
     */
    private volatile boolean isShowPassword;
    private boolean hasFoucs;
    /**
     * Read once from XML in the constructor, false by default; it chooses between clear mode and
     * password-toggle mode.
     */
    private volatile boolean isNeedShowPassword;
    Context mContext;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read before init, because init picks the default right icon from
        // isNeedShowPassword.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        if (typedArray != null) {
            isNeedShowPassword = typedArray.getBoolean(R.styleable.ClearEditText_isNeedShowPassword, false);
            typedArray.recycle();
        }

        init();
    }

    private void init() {
        // Index 2 is the right drawable and index 0 the left; drawables given in XML win over the
        // defaults below.
        mClearDrawable = getCompoundDrawables()[2];
        mSearchDrawable = getCompoundDrawables()[0];

        if (mClearDrawable == null) {
            if (isNeedShowPassword) {
                mClearDrawable = getResources().getDrawable(R.mipmap.bbg_pephone_ly_basiclib_icon_login_password_show);
            } else {
                mClearDrawable = getResources().getDrawable(R.mipmap.bbg_pephone_common_icon_48_cancle);
            }
        }

        if (mSearchDrawable == null) {
            mSearchDrawable = getResources().getDrawable(R.mipmap.bbg_pephone_ic_24_gray_search2);
        }

        // setCompoundDrawables draws drawables within their own bounds, so explicit bounds are
        // required for them to appear at their intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());

        // The right icon starts hidden, even in password mode, until text is entered.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP, so one tap triggers one action; the event still goes to super,
        // so normal cursor and focus handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only reacts while the right icon is showing, that is, after setClearIconVisible last
            // passed true.
            if (getCompoundDrawables()[2] != null) {
                // The hit area lies between the start of the right compound padding and the plain
                // right padding: with width 600, total right padding 80 and right padding 16, x
                // must fall strictly between 520 and 584.
                boolean hasTouch = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (hasTouch) {
                    if (isNeedShowPassword) {
                        // The new icon is stored in mClearDrawable, so later setClearIconVisible
                        // calls show the icon that matches the current state.
                        if (isShowPassword) {
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                            this.mClearDrawable = ContextCompat.getDrawable(mContext, R.mipmap.bbg_pephone_ly_basiclib_icon_login_password_show);
                            mClearDrawable.setBounds(0, 0, this.mClearDrawable.getIntrinsicWidth(), this.mClearDrawable.getIntrinsicHeight());
                            setCompoundDrawables(mSearchDrawable, getCompoundDrawables()[1], this.mClearDrawable, getCompoundDrawables()[3]);
                            isShowPassword = false;
                        } else {
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            this.mClearDrawable = ContextCompat.getDrawable(mContext, R.mipmap.bbg_pephone_ly_basiclib_icon_login_password_hide);
                            mClearDrawable.setBounds(0, 0, this.mClearDrawable.getIntrinsicWidth(), this.mClearDrawable.getIntrinsicHeight());
                            setCompoundDrawables(mSearchDrawable, getCompoundDrawables()[1], this.mClearDrawable, getCompoundDrawables()[3]);
                            isShowPassword = true;
                        }
                    } else {
                        // Clearing fires onTextChanged with length 0, which then hides the icon.
                        this.setText("");
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, setText included, regardless of focus.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocuss) {
        hasFoucs = hasFocuss;
        if (hasFoucs) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (myFocusChangedListener != null) myFocusChangedListener.onFocusChange(v, hasFocuss);
    }

    /**
     * Always keeps mSearchDrawable on the left and preserves top and bottom; hiding the right icon
     * also disables its tap handling in onTouchEvent.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        setCompoundDrawables(mSearchDrawable, getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    public void setMyFocusChangedListener(MyFocusChangedListener myFocusChangedListener) {
        this.myFocusChangedListener = myFocusChangedListener;
    }

    public interface MyFocusChangedListener {
        void onFocusChange(View view, boolean hasFocus);
    }
}
