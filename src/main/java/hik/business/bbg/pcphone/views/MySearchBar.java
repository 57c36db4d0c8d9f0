/*
 * Builds a search bar from an inflated layout: a text field, a clear icon and a right-hand button.
 * A text watcher shows the clear icon only while the field holds text. The button and the
 * keyboard's search action both read the field, trim it and pass it to the registered
 * OnSearchListener. The button goes through onSearch and the keyboard through onSubmit. The
 * setters change hint, text, colours, background and divider after construction, and all of them
 * rely on initView having found the child views.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

/**
 * 自定义搜索栏，包含EditText和按钮
 */
public class MySearchBar extends LinearLayout {
    private Context mContext;
    private ForbidEmojiEditText searchEditText;
    private TextView sendText;
    private OnSearchListener searchListener;
    private RelativeLayout bodyLayout;
    private View cutLine;
    private ImageView deleteIcon;

    public MySearchBar(Context context) {
        this(context, null);
    }

    public MySearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance inflates its layout and finds its children
     * before any setter can be called.
     */
    public MySearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the findViewById calls below search the inflated
        // children; the ids must exist in that layout or the fields stay null.
        inflate(context, R.layout.bbg_pcphone_layout_common_search, this);
        searchEditText = findViewById(R.id.et_send_message);
        sendText = findViewById(R.id.tv_send);
        bodyLayout = findViewById(R.id.rl_body);
        cutLine = findViewById(R.id.view_cut_line);
        deleteIcon = findViewById(R.id.iv_delete);
        sendText.setOnClickListener(this::onSearchClick);
        deleteIcon.setOnClickListener(this::onDeleteClick);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including setText from setEditText or onDeleteClick, so one
            // character shows the icon and an empty field hides it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                }else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(this::onEditorAction);
    }

    private void onSearchClick(View view) {
        if (searchListener != null) {
            // Without a listener the click does nothing. The text is trimmed, so ' abc ' arrives
            // as 'abc' and a field of spaces arrives as an empty string.
            searchListener.onSearch(searchEditText.getText().toString().trim());
        }
    }

    private void onDeleteClick(View v) {
        // Setting empty text also fires the watcher, which hides the icon; the explicit hide below
        // gives the same result.
        searchEditText.setText("");
        deleteIcon.setVisibility(View.GONE);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action reaches onSubmit; other actions fall through without a callback.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchListener != null) {
                searchListener.onSubmit(searchEditText.getText().toString().trim());
            }
        }
        // Returning true marks every editor action as handled, including those other than search.
        return true;
    }

    /**
     * 设置输入框提示语
     *
     * @param hint
     */
    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    /**
     * 设置hint颜色
     *
     * @param color
     */
    public void setHintColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    /**
     * 设置输入框内容
     *
     * @param inputText
     */
    public void setEditText(String inputText) {
        searchEditText.setText(inputText);
        // Moves the cursor to the end of the new text, so 'abc' puts it at index 3. inputText must
        // not be null, since its length is read.
        searchEditText.setSelection(inputText.length());
    }

    /**
     * 设置输入框文字颜色
     *
     * @param color
     */
    public void setSearchBarTextColor(int color) {
        searchEditText.setTextColor(color);
    }

    /**
     * 设置按钮文字
     *
     * @param text
     */
    public void setRightText(String text) {
        sendText.setText(text);
    }

    /**
     * 设置按钮字体颜色
     *
     * @param color
     */
    public void setRightColor(int color) {
        sendText.setTextColor(color);
    }

    /**
     * 设置搜索栏背景颜色
     *
     * @param color
     */
    public void setBackground(int color) {
        // Takes a colour, not a drawable, and colours only the inner body layout rather than this
        // whole view.
        bodyLayout.setBackgroundColor(color);
    }

    /**
     * 设置分割线是否可见
     *
     * @param visibility
     */
    public void setCutLineVisible(int visibility) {
        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
        cutLine.setVisibility(visibility);
    }

    /**
     * 设置搜索回调接口
     *
     * @param listener
     */
    public void setSearchBarListener(OnSearchListener listener) {
        // Replaces any earlier listener; passing null turns off both callbacks.
        this.searchListener = listener;
    }

    public interface OnSearchListener {
        /**
         * 点击搜索
         *
         * @param input 输入框内容
         */
        void onSearch(String input);

        /**
         * 软件盘回车按键搜索
         *
         * @param input 输入框内容
         */
        void onSubmit(String input);
    }
}
