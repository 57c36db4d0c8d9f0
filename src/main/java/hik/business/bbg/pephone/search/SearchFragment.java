/*
 * Wraps a single search box that reports the typed keyword to a confirm listener and keeps the
 * soft keyboard in step with the fragment's visibility. The keyword is confirmed either by the
 * keyboard's Go action or by tapping the empty view. setText lets a caller prefill the box once
 * the view exists.
 */
package hik.business.bbg.pephone.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.utils.KeyboardUtil;

/**
 * 搜索页
 */
public class SearchFragment extends BaseFragment {
    private EditText edtSearch;
    private OnSearchKeyConfirmListener onSearchKeyConfirmListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_search_fragment;
    }

    @Override
    protected void initView(View view) {
        edtSearch = view.findViewById(R.id.edtSearch);
        // Tapping the empty view confirms without hiding the keyboard, unlike the Go action.
        view.findViewById(R.id.emptyView).setOnClickListener((v) -> {
            if (onSearchKeyConfirmListener != null) {
                onSearchKeyConfirmListener.onConfirm(edtSearch.getText().toString());
            }
        });
        edtSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_GO) {
                if (onSearchKeyConfirmListener != null) {
                    KeyboardUtils.hideSoftInput(edtSearch);
                    onSearchKeyConfirmListener.onConfirm(edtSearch.getText().toString());
                }
            }
            // Returning true consumes every editor action, including ones other than Go, so the
            // editor's default handling never runs.
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtil.showKeyboard(edtSearch);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing through a fragment transaction does not call onResume, so the
        // keyboard is toggled here as well.
        if (hidden) {
            KeyboardUtil.hideKeyboard(edtSearch);
        } else {
            KeyboardUtil.showKeyboard(edtSearch);
        }
    }

    public void setText(String search) {
        // Does nothing before initView has found the box, and otherwise moves the cursor to the
        // end of the new text.
        if (edtSearch != null) {
            edtSearch.setText(search);
            edtSearch.setSelection(search.length());
        }
    }

    /**
     * 确认搜索关键字
     */
    public interface OnSearchKeyConfirmListener {
        /**
         * 确认搜索回调
         * @param key
         */
        void onConfirm(String key);
    }

    public void setOnSearchKeyConfirmListener(OnSearchKeyConfirmListener onSearchKeyConfirmListener) {
        this.onSearchKeyConfirmListener = onSearchKeyConfirmListener;
    }
}
