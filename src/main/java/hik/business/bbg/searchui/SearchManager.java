/*
 * Coordinates a search screen that swaps a history fragment and a result fragment in one
 * container. Construction finds or adds both fragments, hidden. bindInput then wires the search
 * box, and from there focus, text and editor events choose the visible fragment through switchTo.
 * Submitting a keyword clears old results, shows the result fragment, asks it for page one, then
 * records the keyword in history. The caller feeds fetched pages back through showResults and lets
 * handleBackPress decide whether Back was consumed.
 */
package hik.business.bbg.searchui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.searchui.BaseResultFragment.ResultFragmentSpec;
import hik.business.bbg.searchui.BaseSearchFragment.HistoryFragmentSpec;

import java.util.List;

public class SearchManager {

  private OnHistoryExitListener exitListener;
  private Activity activity;
  private final FragmentManager fragmentManager;
  private BaseSearchFragment historyFragment;
  private BaseResultFragment resultFragment;

  
  /**
   * context must be an Activity because it is cast here; it is used later to hide the keyboard.
   */
  private SearchManager(Context context, FragmentManager fragmentManager, int containerId,
                        HistoryFragmentSpec historySpec,
                        ResultFragmentSpec resultSpec) {
    this.activity = (Activity) context;
    this.fragmentManager = fragmentManager;
    // 初始化搜索历史
    Fragment searchFragment = fragmentManager.findFragmentByTag(historySpec.getFragmentClass().getSimpleName());
    historyFragment = (searchFragment == null) ? null : (BaseSearchFragment) searchFragment;
    // Both additions share one transaction, and each new fragment is hidden so nothing shows until
    // switchTo runs.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (historyFragment == null) {
      historyFragment = historySpec.getFactory().newHistoryFragment();
      transaction.add(containerId, historyFragment, historySpec.getFragmentClass().getSimpleName()).hide(historyFragment);
    }
    // 初始化搜索结果
    searchFragment = fragmentManager.findFragmentByTag(resultSpec.getFragmentClass().getSimpleName());
    resultFragment = (searchFragment == null) ? null : (BaseResultFragment) searchFragment;
    if (resultFragment == null) {
      resultFragment = resultSpec.getFactory().newResultFragment();
      transaction.add(containerId, resultFragment, resultSpec.getFragmentClass().getSimpleName()).hide(resultFragment);
    }
    // commit is asynchronous, but the fields already hold the instances, so bindInput may be
    // called right after construction.
    transaction.commit();
  }

  /**
   * SearchManager创建方式一
   */
  public static SearchManager create(FragmentActivity activity, int containerId, String searchType) {
    // Each factory is called only if no fragment with its class tag exists yet.
    HistoryFragmentSpec historySpec = new HistoryFragmentSpec(SearchHistoryFragment.class, () -> buildHistory(searchType));
    ResultFragmentSpec resultSpec = new ResultFragmentSpec(SearchResultFragment.class, () -> buildResult(searchType));
    return createWithSpecs(activity, activity.getSupportFragmentManager(), containerId, historySpec, resultSpec);
  }

  private static BaseSearchFragment buildHistory(@NonNull String searchType) {
    // 创建历史搜索
    return SearchHistoryFragment.newInstance(searchType);
  }

  private static BaseResultFragment buildResult(@NonNull String searchType) {
    // 创建搜索结果
    return SearchResultFragment.newInstance(searchType);
  }

  /**
   * SearchManager创建方式二
   */
  public static SearchManager createWithResultSpec(FragmentActivity activity, int containerId, String searchType,
                                                   ResultFragmentSpec resultSpec) {
    HistoryFragmentSpec historySpec = new HistoryFragmentSpec(SearchHistoryFragment.class,
            () -> buildHistoryForSpec(searchType));

    return createWithSpecs(activity, activity.getSupportFragmentManager(), containerId, historySpec, resultSpec);
  }

  private static BaseSearchFragment buildHistoryForSpec(@NonNull String searchType) {
    // 创建历史搜索
    return SearchHistoryFragment.newInstance(searchType);
  }

  /**
   * SearchManager创建方式三
   */
  public static SearchManager createForFragment(Fragment fragment, int containerId, String searchType) {
    HistoryFragmentSpec historySpec = new HistoryFragmentSpec(SearchHistoryFragment.class, () -> buildHistoryForFragment(searchType));
    ResultFragmentSpec resultSpec = new ResultFragmentSpec(SearchResultFragment.class, () -> buildResultForFragment(searchType));

    // The child FragmentManager places both fragments inside the given fragment; its context must
    // still be an Activity.
    return createWithSpecs(fragment.getContext(), fragment.getChildFragmentManager(), containerId, historySpec, resultSpec);
  }

  private static BaseSearchFragment buildHistoryForFragment(@NonNull String searchType) {
    // 创建历史搜索
    return SearchHistoryFragment.newInstance(searchType);
  }

  private static BaseResultFragment buildResultForFragment(@NonNull String searchType) {
    // 创建搜索结果
    return SearchResultFragment.newInstance(searchType);
  }

  /**
   * 这里是SearchManager的真正初始化方式
   */
  public static SearchManager createWithSpecs(Context context, FragmentManager fragmentManager, int containerId,
                                              HistoryFragmentSpec historySpec,
                                              ResultFragmentSpec resultSpec) {
    return new SearchManager(context, fragmentManager, containerId, historySpec, resultSpec);
  }

  /**
   * 必须执行的绑定
   */
  public void bindInput(ClearEditText searchInput) {
    // The search action plus a single line makes the keyboard's action key reach onEditorAction.
    searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchInput.setSingleLine();
    searchInput.setOnEditorActionListener(createEditorActionListener());
    searchInput.setFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    searchInput.addTextChangedListener(createTextWatcher());
    // Both fragments get the same box, so picking a history row can fill it.
    resultFragment.setSearchInput(searchInput);
    historyFragment.setSearchInput(searchInput);
  }

  private void onFocusChanged(View view, boolean hasFocus) {
    showHistoryIfEmpty((EditText) view, hasFocus);
  }

  private void showHistoryIfEmpty(EditText editText, boolean hasFocus) {
    // Focusing an empty box shows history; focusing a box that has text leaves the current
    // fragment as it is.
    if (editText.getText().length() == 0 && hasFocus) {
      switchTo(historyFragment);
    }
  }

  // 搜索框内容清空的时候切换历史记录
  private void showHistoryIfBlank(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      switchTo(historyFragment);
    }
  }

  public void setExitListener(OnHistoryExitListener listener) {
    this.exitListener = listener;
  }

  /**
   * With results visible, Back returns to history. With history visible and text in the box, Back
   * hides both and notifies exitListener. Otherwise false is returned so the caller handles Back
   * itself.
   */
  public boolean handleBackPress(boolean searchInputEmpty) {
    if (resultFragment.isVisible()) {
      switchTo(historyFragment);
      return true;
    }
    if (!searchInputEmpty && historyFragment.isVisible()) {
      switchTo(null);
      if (this.exitListener != null) {
        this.exitListener.onHistoryExit();
      }
      return true;
    }
    return false;
  }


  /**
   * 清除搜索结果
   */
  public void clearResults() {
    resultFragment.clearResults();
  }

  /**
   * 展示对应的搜索结果视图
   */
  public void search(String keyword) {
    // switchTo also hides history and the keyboard before the fragment starts its request.
    if (!resultFragment.isVisible()) {
      switchTo(resultFragment);
    }
    resultFragment.search(keyword);
  }

  /**
   * 展示搜索结果
   */
  public void showResults(List<SearchItem> data, boolean hasMore, int totalCount, boolean successful) {
    // Results that arrive while history is shown bring the result fragment back to the front.
    if (!resultFragment.isVisible()) {
      switchTo(resultFragment);
    }

    resultFragment.showResults(data, hasMore, totalCount, successful);
  }

  /**
   * Adds the keyword to the stored history and refreshes the history list.
   */
  public void searchFromHistory(String keyword) {
    historyFragment.search(keyword);
  }

  public void showHistory() {
    switchTo(historyFragment);
  }

  public void hideFragments() {
    switchTo(null);
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return this::onEditorAction;
  }

  /**
   * 输入关键词完成后，处理对应的输入结果
   */
  private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // 搜索动作（bindInput 设置的 IME_ACTION_SEARCH）、发送动作或回车键
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
            && event.getAction() != KeyEvent.ACTION_DOWN) {
      // Only the key down runs the search; the matching key up is consumed.
      return true;
    }
    // Reached for the search or send action or an Enter key down; any other action returns false
    // so default editor handling runs.
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      // Trimmed, so "  abc " is searched and saved as "abc", and an all-space entry gives an empty
      // keyword.
      String keyword = textView.getText().toString().trim();
      // 清除已有结果
      clearResults();
      // 触发搜索回调
      search(keyword);
      // 记录搜索历史
      searchFromHistory(keyword);
      return true;
    }
    return false;
  }

  /**
   * 输入框内容变化监听,获取监听的输入内容
   */
  private SimpleTextWatcher createTextWatcher() {
    return new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Trimmed before the check, so a box holding only spaces also brings history back.
        showHistoryIfBlank(s.toString().trim());
      }
    };
  }

  /**
   * null hides both fragments. Only historyFragment or resultFragment shows anything.
   */
  private void switchTo(Fragment target) {
    // Each hide of the result fragment is followed by clearResults, so returning to results later
    // starts empty.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (target == null) {
      if (historyFragment.isVisible()) {
        transaction.hide(historyFragment);
      }
      if (resultFragment.isVisible()) {
        transaction.hide(resultFragment);
        clearResults();
      }
    } else if (target == historyFragment) {
      if (resultFragment.isVisible()) {
        transaction.hide(resultFragment);
        clearResults();
      }
      if (!historyFragment.isVisible()) {
        transaction.show(historyFragment);
      }
    } else if (target == resultFragment) {
      // Moving to results hides the soft keyboard from whichever view has focus.
      if (activity.getCurrentFocus() != null) {
        KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
      }
      if (historyFragment.isVisible()) {
        transaction.hide(historyFragment);
      }
      if (!resultFragment.isVisible()) {
        transaction.show(resultFragment);
      }
    }
    // commitNow applies the change at once, so isVisible checks in later calls see the new state;
    // an empty transaction is skipped.
    if (!transaction.isEmpty()) {
      transaction.commitNow();
    }
  }

  public interface OnHistoryExitListener {
    void onHistoryExit();
  }

}
