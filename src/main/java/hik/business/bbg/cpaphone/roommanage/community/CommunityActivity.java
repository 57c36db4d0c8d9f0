/*
 * Lets the user pick a community from a letter-indexed list and returns the choice to the caller.
 * On create, one adapter is wired to the list, the letter side bar and a search panel, and a load
 * is started through the presenter. The presenter answers with showCommunities or showError, and
 * both stop the refresh spinner. Typed text reaches onSearch, which filters the adapter's current
 * data. A tap on a list row or on a search result goes through selectCommunity, which saves the
 * node to preferences, returns it under "result_community" with RESULT_OK and finishes.
 */
package hik.business.bbg.cpaphone.roommanage.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.views.indexbar.Indexable;
import hik.business.bbg.cpaphone.views.indexbar.ZSideBar;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.BaseSearchFragment;
import hik.business.bbg.searchui.SearchItem;
import hik.business.bbg.searchui.SearchManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends MvpBaseActivity<CommunityContract.ICommunityView, CommunityPresenter> implements CommunityContract.ICommunityView, BaseSearchFragment.OnSearchListener, BaseResultFragment.OnResultListener {
    private SwipeRefreshLayout refreshLayout;
    private CommunityAdapter communityAdapter;
    private ClearEditText searchInput;
    private SearchManager searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_community);
        // The back icon goes through onBackPressed, so an open search panel is closed before the
        // activity itself is left.
        TitleBar.findTitleBarInActivity(this).setCenterTitle("选择小区").setLeftIconClickListener(this::onBackClicked);

        searchInput = findViewById(R.id.et_search);
        searchInput.setEnableIOSFeature(true);

        SwipeRecyclerView recyclerView = findViewById(R.id.recycler_community);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnItemClickListener(this::onItemClicked);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadCommunities);
        ZSideBar sidebar = findViewById(R.id.side_bar);

        communityAdapter = new CommunityAdapter(this);
        communityAdapter.setNotifyEnabled(true);
        // The empty view is handed to the adapter, which is what shows it when the loaded list is
        // empty.
        communityAdapter.setEmptyView(findViewById(R.id.tv_empty_view));
        recyclerView.setAdapter(communityAdapter);
        // The side bar gets both the list and the adapter; the adapter's getIndexItems sorts the
        // rows and inserts the letter headers the bar works from.
        sidebar.setRecyclerView(recyclerView);
        sidebar.setAdapter(communityAdapter);

        searchFragment = SearchManager.create(this, R.id.fragment_container, "cpaphone_community");
        searchFragment.bindInput(searchInput);
        // Leaving the search panel empties the search box, so the next time it opens the old query
        // is gone.
        searchFragment.setExitListener(this::clearSearchText);

        // When the keyboard hides, the focused view loses focus, so the search box no longer looks
        // active.
        KeyboardUtils.addKeyboardVisibilityListener(this, this::clearFocusIfNeeded);

        // SwipeRefreshLayout calls its listener only on a user swipe, so the first load shows the
        // spinner by hand and then calls loadCommunities directly.
        refreshLayout.setRefreshing(true);
        loadCommunities();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onItemClicked(View view, int position) {
        // The row may be a letter header rather than a community; only AreaNode rows can be
        // picked, and taps on headers do nothing.
        Indexable node = communityAdapter.getItem(position);
        if (node instanceof AreaNode) {
            selectCommunity((AreaNode) node);
        }
    }

    private void loadCommunities() {
        presenter.loadCommunities();
    }

    private void clearSearchText() {
        searchInput.setText("");
    }

    private void clearFocusIfNeeded(boolean open, int heightDiff) {
        if (!open && getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // The search panel gets the back press first; the activity closes only when the panel
        // reports it did not use it.
        if (!searchFragment.handleBackPress(false)) {
            super.onBackPressed();
        }
    }

    @Override
    public void showCommunities(List<AreaNode> data) {
        refreshLayout.setRefreshing(false);
        // The adapter gets a new ArrayList, a mutable list that is separate from the presenter's
        // LinkedList.
        communityAdapter.setData(new ArrayList<>(data));
    }

    @Override
    public void showError(String error) {
        refreshLayout.setRefreshing(false);
        showToast(error);
    }

    @Override
    public void onSearch(String text, int start, int count) {
        // For an empty query filterByName returns null, and that null is passed to showResults as
        // it is.
        List<SearchItem> results = communityAdapter.filterByName(text);
        searchFragment.showResults(results, false, 0, true);
    }

    @Override
    public void onQuerySelected(View anchor, String query) {
        // A suggested query is put into the box and then searched at once.
        searchInput.setText(query);
        searchFragment.search(query);
    }

    @Override
    public void onItemClick(SearchItem item, int position) {
        // The cast holds because filterByName only ever adds AreaNode entries to the results.
        selectCommunity((AreaNode) item);
    }

    private void selectCommunity(AreaNode node) {
        CpaPreferences.getInstance().saveCommunity(node);
        Intent data = new Intent();
        data.putExtra("result_community", node);
        setResult(RESULT_OK, data);
        finish();
    }

}
