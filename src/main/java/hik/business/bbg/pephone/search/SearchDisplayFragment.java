/*
 * Hosts a search bar above a frame that switches between a search-history child and a
 * caller-supplied result child. Callers must set the result fragment and the history interface
 * before the view is created. initView then adds the history fragment, and the first submitted
 * search adds the result fragment to the same frame. A keyboard search saves the text to history
 * and forwards it to the result fragment, while a picked history entry is forwarded without
 * saving. Clearing the input returns to history, and the cancel text either calls the finish
 * listener or hides this fragment.
 */
package hik.business.bbg.pephone.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.hui.searchbar.HuiBaseSearchBar;

/**
 * description: 搜索界面固定的样式, 由搜索历史界面和搜索结果界面组成
 */
public class SearchDisplayFragment extends BaseFragment {
    private HuiBaseSearchBar viewSearch;

    private String searchHint;
    /**
     * 搜索历史模式
     */
    private int mDisplayMode = 1;
    private ISearchHistory historyInterface;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_search_display_fragment;
    }

    @Override
    protected void initView(View view) {
        // Both checks fail fast because the text watcher and the history fragment setup below use
        // these objects directly.
        if (searchResultFragment == null) {
            throw new RuntimeException("先调用setSearchResultFragment()设置搜索结果展示界面");
        }
        if (historyInterface == null) {
            throw new RuntimeException("先调用setSearchHistoryInterface()设置搜索历史存读接口");
        }
        viewSearch = view.findViewById(R.id.viewSearch);
        viewSearch.setRightTextOnClickListener(onCancelClickListener);
        viewSearch.addTextChangedListener(watcher);
        viewSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        viewSearch.getEditText().setOnEditorActionListener(onEditorActionListener);
        // The hint and display mode are read only here, so their setters must be called before the
        // view is created.
        if (!StringUtils.isEmpty(searchHint)) {
            viewSearch.getEditText().setHint(searchHint);
        }

        // 搜索历史界面准备
        historyFragment = new SearchHistoryFragment();
        historyFragment.setSearchHistoryInterface(historyInterface);
        historyFragment.setDisplayMode(mDisplayMode);
        // A picked history entry fills the search box and runs the search, but unlike the keyboard
        // path it is not added to history again.
        historyFragment.setOnSelectListener(text -> {
            viewSearch.getEditText().setText(text);
            showAndNotifySearch(text);
        });

        getChildFragmentManager().beginTransaction()
                .add(R.id.frameLayout, historyFragment)
                .commit();
    }

    /********************************* SearchResultFragment 相关 *****************************************************/
    private SearchHistoryFragment historyFragment;
    private SearchResultFragment searchResultFragment;
    private OnFinishListener onFinishListener;

    private View.OnClickListener onCancelClickListener = view -> {
        // A finish listener takes priority. Otherwise this fragment hides itself with a slide-out
        // animation through whichever manager owns it, trying the parent fragment's child manager
        // first and then the activity's.
        if (onFinishListener != null) {
            onFinishListener.onFinishCallback();
        } else {
            if (getParentFragment() != null) {
                getParentFragment().getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.anim.pephone_out_from_top_to_bottom)
                        .hide(this)
                        .commit();
            } else if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.anim.pephone_out_from_top_to_bottom)
                        .hide(this)
                        .commit();
            }
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled, and empty text is passed on as well. Returning
            // false leaves the event to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = viewSearch.getEditText().getText().toString();

                // 回调给历史record记录
                if (historyFragment != null) {
                    historyFragment.add(text);
                }
                showAndNotifySearch(text);
            }
            return false;
        }
    };

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setHistoryDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void setSearchResultFragment(SearchResultFragment searchResultFragment) {
        this.searchResultFragment = searchResultFragment;
    }

    public void setSearchHistoryInterface(ISearchHistory searchHistoryInterface) {
        this.historyInterface = searchHistoryInterface;
    }

    private TextWatcher watcher = new DefaultTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Only a fully cleared input switches back. Editing to other text leaves the result
            // view in place until the next search.
            if (s.length() == 0) {
                // 输入清空时切回搜索历史界面
                getChildFragmentManager().beginTransaction()
                        .hide(searchResultFragment)
                        .show(historyFragment)
                        .commit();
            }
        }
    };

    /**
     * 1. 如果结果界面没显示则显示
     * 2. 通知结果界面搜索
     * @param newText
     */
    private void showAndNotifySearch(String newText) {
        if (searchResultFragment == null) {
            return;
        }
        // isVisible is false while the result fragment is hidden or not yet added. isAdded then
        // chooses between showing it again and adding it for the first time.
        if (!searchResultFragment.isVisible()) {
            FragmentTransaction fmTransaction = getChildFragmentManager().beginTransaction();
            fmTransaction.hide(historyFragment);

            fmTransaction = searchResultFragment.isAdded()
                    ? fmTransaction.show(searchResultFragment)
                    : fmTransaction.add(R.id.frameLayout, searchResultFragment);
            fmTransaction.commit();
        }
        // The result fragment is told to search on every call, whether or not it was just shown.
        searchResultFragment.onSearch(newText);
    }

    public interface OnFinishListener {
        void onFinishCallback();
    }

    /**
     * 搜索结果页
     */
    public static abstract class SearchResultFragment extends BaseFragment {
        /**
         * 搜索结果返回
         * @param newText
         */
        public abstract void onSearch(String newText);
    }
}
