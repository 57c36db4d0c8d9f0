/*
 * Base for a fragment that shows search results page by page. Subclasses supply the layout and
 * views. The base finds the OnResultListener on attach, keeps the paging state and forwards item
 * clicks. A subclass asks the listener for a page through onSearch and gets it back through
 * showResults. It calls decrementPage when a request failed, so that page is requested again.
 * ResultFragmentSpec pairs a subclass with the factory that builds it.
 */
package hik.business.bbg.searchui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 用户搜索的结果显示
 */
public abstract class BaseResultFragment extends androidx.fragment.app.Fragment {
  protected OnResultListener listener;
  /**
   * Number of the next page to request, starting at 1; subclasses post-increment it on each
   * request.
   */
  protected int pageNumber = 1;
  protected final int pageSize = 20;
  protected String keyword;
  protected EditText searchInput;
  protected String searchType = "default";
  protected View rootView;
  protected Context context;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // A parent fragment that implements OnResultListener takes priority; otherwise the host
    // Activity must implement it, or the cast throws ClassCastException.
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof OnResultListener) {
      listener = (OnResultListener) parentFragment;
    } else {
      listener = (OnResultListener) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so the paging state is kept.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views are inflated and initialized once per host Activity, then reused.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutResId(), container, false);
      initViews(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The instance is retained, so the view is dropped only while the Activity is being recreated,
    // forcing a fresh inflate against the new host; otherwise onCreateView hands back the same
    // view.
    if (getActivity() != null && getActivity().isChangingConfigurations()) {
      rootView = null;
    }
  }

  protected abstract int getLayoutResId();

  protected abstract void initViews(View view);

  /**
   * 发起新的搜索
   */
  public abstract void search(String keyword);

  public void setSearchInput(EditText input) {
    this.searchInput = input;
  }

  /**
   * 展示搜索结果
   */
  public abstract void showResults(List<SearchItem> data, boolean hasMore, int totalCount, boolean successful);

  /**
   * 清空搜索结果
   */
  public abstract void clearResults();

  /**
   * 发起搜索与点击结果项的回调
   */
  public interface OnResultListener {
    void onSearch(String keyword, int pageIndex, int pageSize);

    void onItemClick(SearchItem result, int position);
  }

  public interface ResultFragmentFactory {
    BaseResultFragment newResultFragment();
  }

  protected void dispatchItemClick(SearchItem result, int position) {
    if (listener != null) {
      listener.onItemClick(result, position);
    }
  }

  /**
   * Stops at 1, so a failed first request cannot push the page number to 0.
   */
  public void decrementPage() {
    if (pageNumber > 1) {
      --pageNumber;
    }
  }


  /**
   * Couples a result fragment class, whose simple name SearchManager uses as the fragment tag,
   * with the factory that creates a new instance.
   */
  public static final class ResultFragmentSpec {
    private Class<? extends BaseResultFragment> fragmentClass;
    private ResultFragmentFactory factory;

    public ResultFragmentSpec(Class<? extends BaseResultFragment> fragmentClass, ResultFragmentFactory factory) {
      this.fragmentClass = fragmentClass;
      this.factory = factory;
    }

    public Class<? extends BaseResultFragment> getFragmentClass() {
      return fragmentClass;
    }

    public ResultFragmentFactory getFactory() {
      return factory;
    }
  }

}
