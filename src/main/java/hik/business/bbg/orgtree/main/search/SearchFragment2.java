/*
 * Search panel for an organisation tree. It takes typed input, searches the tree's nodes one page
 * at a time and lists the matches. It runs as a child of a fragment that implements SearchHost,
 * and that parent supplies the root node, the data loader and what happens when a result is
 * clicked. A SearchManager bound to the input box handles history, the result list and back
 * presses. The fragment implements the search UI library's search and result listener interfaces,
 * whose callbacks start searches and handle clicks. The parent places the panel once with attachTo
 * and then toggles it with showPanel and hidePanel; hiding resets the input and the results.
 */
package hik.business.bbg.orgtree.main.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.NodeSearchItem;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.BaseSearchFragment;
import hik.business.bbg.searchui.SearchItem;
import hik.business.bbg.searchui.SearchManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框，负责提供输入框，接收用户输入，执行搜索，返回结果
 */
public class SearchFragment2 extends Fragment
        implements BaseSearchFragment.OnSearchListener, BaseResultFragment.OnResultListener {
    private Context context;
    /**
     * Set in onAttach by casting the parent fragment, so this fragment must be added as a child of
     * a Fragment that implements SearchHost; with no parent it stays null.
     */
    private SearchHost host;
    /**
     * Created once in onCreateView, so it is null before the first view exists.
     */
    private SearchManager searchController;
    /**
     * Set only by attachTo; until then showPanel and hidePanel do nothing.
     */
    private FragmentManager fragmentManager;

    private View rootView;
    private ClearEditText searchEditText;
    /**
     * Holds the latest search subscription and is disposed in onDestroy, so a late result is not
     * delivered after the fragment is destroyed.
     */
    private Disposable searchDisposable;
    /**
     * History scope passed to SearchManager; falls back to "orgtree" when neither the arguments
     * nor the saved state carry one.
     */
    private String searchType;

    public static SearchFragment2 newInstance(String searchType) {
        Bundle args = new Bundle();
        // A null type is left out of the bundle, so onCreate falls back to "orgtree".
        if (searchType != null) {
            args.putString("search_type", searchType);
        }
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        host = (SearchHost) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the type written in
        // onSaveInstanceState survives recreation.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            searchType = args.getString("search_type");
        }
        searchType = searchType == null ? "orgtree" : searchType;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_type", searchType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and cached; later calls return the same view, so the
        // controller and the listeners are not set up a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbg_orgtree_fragment_search, container, false);
            //初始化输入框，并且展示历史搜索项
            searchEditText = rootView.findViewById(R.id.et_search);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
            searchController =
                    SearchManager.createForFragment(this, R.id.list_container, searchType);
            searchController.bindInput(searchEditText);
            // History is listed before any query is typed.
            searchController.showHistory();
            searchEditText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        }
        return rootView;
    }

    private void onCancelClick(View view) {
        hidePanel();
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only the first down event of a back press is passed on, so key repeats and the up event
        // do not trigger a second back action; the controller's answer decides whether the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            return searchController.handleBackPress(true);
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //自动弹出键盘
        searchEditText.requestFocus();
        KeyboardUtils.showKeyboard(searchEditText);
    }

    @Override
    public void onDestroy() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onQuerySelected(View view, String query) {
        searchController.search(query);
    }

    /**
     * Pipeline: loadRootNode runs on the main thread (subscribeOn) and shows the loading dialog,
     * searchNodes runs on an io thread with page and pageSize passed through unchanged, and
     * showResults or showError runs back on the main thread. For example, a null root node or a
     * null loader response both end in showError.
     */
    @Override
    public void onSearch(final String query, final int page, final int pageSize) {
        // The keyboard is hidden before the request starts, so the result list is visible.
        KeyboardUtils.hideKeyboard(searchEditText);
        /*构建搜索请求*/
        searchDisposable = Single.create(this::loadRootNode)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(rootNode -> searchNodes(query, page, pageSize, rootNode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, this::showError);
    }

    /*同步加载根节点*/
    private void loadRootNode(@NonNull SingleEmitter<OrgNode> emitter) throws Exception {
        // Read from the host on the main thread. A null root fails the Single before the loading
        // dialog is shown, and showError still dismisses the dialog.
        OrgNode rootNode = host.getRootNode();
        if (rootNode == null) {
            emitter.onError(new Exception(getString(R.string.bbg_orgtree_root_node_null)));
        } else {
            LoadingManager.getInstance().show(context, getString(R.string.bbg_orgtree_searching));
            emitter.onSuccess(rootNode);
        }
    }

    /*执行搜索，返回结果*/
    private NodeListPage searchNodes(String query, int page, int pageSize, OrgNode rootNode)
            throws Exception {
        NodeListPage response =
                host.getDataLoader().searchNode(rootNode, query, page, pageSize);
        if (response == null) {
            // A null page becomes an error, so the chain goes to showError instead of handing null
            // to showResults.
            throw new IllegalArgumentException(getString(R.string.bbg_orgtree_response_null));
        }
        return response;
    }

    /*展示搜索结果*/
    private void showResults(NodeListPage response) throws Exception {
        // The dialog shown in loadRootNode is dismissed here and in showError, so it closes
        // whichever way the search ends.
        LoadingManager.getInstance().dismiss();
        List<SearchItem> items = new ArrayList<>();
        // A page with a null node list gives an empty item list, but hasMore and total are still
        // taken from the page.
        if (response.getNodes() != null) {
            for (OrgNode node : response.getNodes()) {
                items.add(new NodeSearchItem(node));
            }
        }
        searchController.showResults(items, response.isHasMore(), response.getTotal(), true);
    }

    private void showError(Throwable throwable) throws Exception {
        LoadingManager.getInstance().dismiss();
        // A failure is reported as no items, no more pages and a total of 0, with false where
        // success passes true.
        searchController.showResults(null, false, 0, false);
    }

    @Override
    public void onItemClick(SearchItem item, int position) {
        // Items built in showResults are all NodeSearchItem, so the cast holds for them; the node
        // goes to the host, which applies the tree's own navigation.
        host.onSearchResultClick(((NodeSearchItem) item).getNode());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The edit box is null until onCreateView has run, so a show or hide before that is
        // ignored.
        if (searchEditText != null) {
            if (!hidden) {
                //自动弹出键盘
                searchEditText.requestFocus();
                KeyboardUtils.showKeyboard(searchEditText);
            } else {
                //隐藏键盘，清空输入框，清空搜索结果
                searchEditText.clearFocus();
                KeyboardUtils.hideKeyboard(searchEditText);
                searchEditText.setText(null);
                searchController.clearResults();
            }
        }
    }

    public void attachTo(FragmentManager fragmentManager, @IdRes int containerViewId) {
        this.fragmentManager = fragmentManager;
        // Added with the simple class name as its tag; the manager is kept for the later show and
        // hide transactions.
        this.fragmentManager
                .beginTransaction().add(containerViewId, this, getClass().getSimpleName()).commit();
    }

    public void showPanel() {
        if (fragmentManager != null) {
            // Fades in as the enter animation, with no exit animation.
            fragmentManager
                    .beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0).show(this).commit();
        }
    }

    public void hidePanel() {
        if (fragmentManager != null) {
            // No enter animation, and a fade-out on exit. Hiding triggers onHiddenChanged, which
            // clears the input and the results.
            fragmentManager
                    .beginTransaction().setCustomAnimations(0, android.R.anim.fade_out).hide(this).commit();
        }
    }

    /**
     * 树的数据提供者，一般为树Fragment
     */
    public interface SearchHost {
        /**
         * Used by searchNodes to run the paged query.
         */
        OrgTreeDataLoader getDataLoader();

        /**
         * May return null, and a null root turns the search into an error.
         */
        OrgNode getRootNode();

        /**
         * 搜索走当前树的跳转逻辑
         */
        void onSearchResultClick(OrgNode node);
    }
}
