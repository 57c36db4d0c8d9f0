/*
 * Base for a fragment that shows and records past search keywords. On attach it finds the
 * OnSearchListener in the parent fragment or host Activity. On create it reads the search type and
 * opens a SearchHistory for the current user that holds up to 8 entries. Subclasses supply the
 * layout and views and call applyQuery when a past keyword is picked; that fills the shared search
 * box and notifies the listener. HistoryFragmentSpec pairs a subclass with its factory.
 */
package hik.business.bbg.searchui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * 历史搜索显示
 */
public abstract class BaseSearchFragment extends androidx.fragment.app.Fragment {
  protected OnSearchListener listener;
  protected SearchHistory history;
  protected EditText searchInput;
  protected Context context;
  protected String searchType = "default";

  private View rootView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // The parent fragment is used if it implements OnSearchListener; otherwise the host Activity
    // must, or the cast throws ClassCastException.
    if (getParentFragment() instanceof OnSearchListener) {
      this.listener = (OnSearchListener) getParentFragment();
    } else {
      this.listener = (OnSearchListener) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is recreated on configuration changes, so the view and history are rebuilt
    // with the new host.
    setRetainInstance(false);
    // Saved state is preferred over the arguments so the type survives recreation; both use the
    // key written by onSaveInstanceState and by SearchHistoryFragment.newInstance.
    Bundle argument = (savedInstanceState == null) ? getArguments() : savedInstanceState;
    if (argument != null) {
      searchType = argument.getString("args_search_type", "default");
    }
    // Runs after onAttach, so context is already set. With user "u" and type "default" the entries
    // are stored under "u$default".
    history = new SearchHistory(context, searchType, AccountUtils.getCurrentUserName(), 8);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated once per instance and handed back if the view is requested again.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutResId(), container, false);
      initViews(rootView);
    }
    return rootView;
  }

  protected abstract int getLayoutResId();

  protected abstract void initViews(View view);

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("args_search_type", searchType);
  }

  protected void setSearchInput(EditText input) {
    this.searchInput = input;
  }

  protected void applyQuery(View itemView, String text) {
    if (searchInput != null) {
      searchInput.setText(text);
    }
    if (listener != null) {
      listener.onQuerySelected(itemView, text);
    }
  }

  /**
   * 记录搜索关键词
   */
  public abstract void search(String keyword);

  /**
   * 点击搜索项的回调
   */
  public interface OnSearchListener {
    void onQuerySelected(View itemView, String query);
  }

  public interface HistoryFragmentFactory {
    BaseSearchFragment newHistoryFragment();
  }

  public static final class HistoryFragmentSpec {
    private Class<? extends BaseSearchFragment> fragmentClass;
    private HistoryFragmentFactory factory;

    public HistoryFragmentSpec(Class<? extends BaseSearchFragment> fragmentClass, HistoryFragmentFactory factory) {
      this.fragmentClass = fragmentClass;
      this.factory = factory;
    }

    public Class<? extends BaseSearchFragment> getFragmentClass() {
      return fragmentClass;
    }

    public HistoryFragmentFactory getFactory() {
      return factory;
    }
  }

}
