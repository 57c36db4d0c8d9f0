/*
 * Shows paged visit-record search results inside the search UI, reusing VisitRecordAdapter with
 * keyword highlighting. search and pull-to-refresh request page 1 through listener.onSearch, and
 * the footer requests later pages. Replies reach showResults, which replaces or appends the data
 * depending on whether a refresh or a load-more is pending. The inherited pageNumber and
 * loadingMore coordinate this, so a page-1 request is held back while a load-more reply is
 * outstanding. The appointment flag travels through the arguments and saved state.
 */
package hik.business.bbg.vmphone.recordlist.single;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.SearchItem;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.recordlist.VisitRecordAdapter;
import hik.business.bbg.vmphone.widget.RecyclerLoadMoreView;

import java.util.Arrays;
import java.util.List;

public class VisitResultFragment extends BaseResultFragment {

    private VisitRecordAdapter         adapter;
    private SwipeRefreshLayout         refreshLayout;
    private TextView                   emptyView;
    private SwipeRecyclerView          recyclerView;
    private RecyclerLoadMoreView    loadMoreView;

    /**
     * Defaults to true when neither arguments nor saved state carry the flag.
     */
    private boolean appointment = true;
    /** True while a load-more request sent outside a refresh has not had its reply. */
    private boolean loadingMore;

    public static VisitResultFragment newInstance(boolean appointment) {
        Bundle args = new Bundle();
        args.putBoolean("appointment", appointment);
        VisitResultFragment fragment = new VisitResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the saved state takes priority over the original arguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            appointment = args.getBoolean("appointment", appointment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("appointment", appointment);
    }

    @Override
    public void search(String key) {
        // Turning the spinner on marks the next reply as a refresh, so showResults replaces the
        // data instead of appending it.
        refreshLayout.setRefreshing(true);
        // Re-attaches the load-more view that clearResults removed.
        recyclerView.setLoadMoreView(loadMoreView);
        emptyView.setVisibility(View.GONE);
        pageNumber = 1;
        // Requests page 1. pageNumber then holds 2 for the next load-more. While a load-more reply
        // is pending, refreshData sends it once that reply arrives.
        if (!loadingMore) {
            listener.onSearch(key, pageNumber++, 20);
        }
        // The keyword is stored here, so the rows bound from this reply highlight it.
        adapter.setKeyword(key);
    }

    @Override
    public void showResults(List<SearchItem> itemList, boolean hasMore,
            int totalCount, boolean switchPage) {
        List<AppointItem> results = null;
        if (itemList != null) {
            final AppointItem[] appointItems = new AppointItem[itemList.size()];
            results = Arrays.asList(itemList.toArray(appointItems));
        }
        boolean refreshPending = loadingMore && refreshLayout.isRefreshing();
        // Same rule as the list screen. A refresh reply replaces the data; a load-more reply is
        // appended, and a waiting refresh is sent afterwards.
        if (refreshLayout.isRefreshing() && !loadingMore) {
            refreshLayout.setRefreshing(false);
            adapter.setData(results);
        } else {
            adapter.addData(results);
        }
        loadingMore = false;
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, hasMore);
        // The empty view is shown only when the adapter holds no items at all.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (refreshPending) {
            refreshData();
        }
    }

    @Override
    public void clearResults() {
        pageNumber = 1;
        adapter.clear();
        // Without a load-more view, the cleared list stops paging until search attaches it again.
        recyclerView.setLoadMoreView(null);
        emptyView.setVisibility(View.GONE);
        adapter.setKeyword(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bbg_vmphone_fragment_visit_result;
    }

    @Override
    protected void initViews(View mainView) {
        final Context context = mainView.getContext();

        refreshLayout = mainView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> refreshData());

        recyclerView = mainView.findViewById(R.id.recycler_visitor);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DefaultItemDecoration(0, 0, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
        loadMoreView = new RecyclerLoadMoreView(context);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreListener(() -> loadMore());

        adapter = new VisitRecordAdapter(context, appointment);
        adapter.setNotifyEnabled(true);

        emptyView = mainView.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);
        emptyView.setText("未找到对应访客记录");

        recyclerView.setAdapter(adapter);
    }

    private void refreshData() {
        if (loadingMore) {
            return;
        }
        pageNumber = 1;
        // Uses the current trimmed input. The presenter rejects keys under two characters,
        // including the empty fallback.
        String key = searchInput == null ? "" : searchInput.getText().toString().trim();
        listener.onSearch(key, pageNumber++, 20);
    }

    private void onItemClick(View view, int position) {
        dispatchItemClick(adapter.getItem(position), position);
    }

    private void loadMore() {
        // Counts as a pending load-more only when no refresh is running. For example, with
        // pageNumber 2 this sends page 2 and leaves 3.
        loadingMore = !refreshLayout.isRefreshing();
        String key = searchInput == null ? "" : searchInput.getText().toString().trim();
        listener.onSearch(key, pageNumber++, 20);
    }
}
