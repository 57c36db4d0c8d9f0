/*
 * Shows one day's visit records in a paged, pull-to-refresh list, with a search panel swapped in
 * through a ViewAnimator and a SearchManager that hosts VisitResultFragment. The date in dateView
 * is sent with every list query. Replies from VisitListPresenter.loadVisitRecords come back
 * through showVisitRecords or showLoadError. Search pages arrive via onSearch and return through
 * showSearchResults or showSearchError to the search manager. pageNo and loadingMore are shared by
 * refresh, load-more and the reply callbacks, so a refresh asked for while a load-more reply is
 * pending is sent only after that reply lands.
 */
package hik.business.bbg.vmphone.recordlist.single;

import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.BaseSearchFragment;
import hik.business.bbg.searchui.SearchItem;
import hik.business.bbg.searchui.SearchManager;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.recorddetail.RecordDetailActivity;
import hik.business.bbg.vmphone.recordlist.VisitRecordAdapter;
import hik.business.bbg.vmphone.register.RegisterActivity;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.business.bbg.vmphone.widget.RecyclerLoadMoreView;
import hik.common.bbg.picktime.DateTimeDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VisitListActivity
        extends MvpBaseActivity<VisitListContract.VisitListView, VisitListPresenter>
        implements BaseSearchFragment.OnSearchListener,
                   BaseResultFragment.OnResultListener,
                   VisitListContract.VisitListView {

    protected SwipeRefreshLayout refreshLayout;
    private   VisitRecordAdapter adapter;
    protected SwipeRecyclerView  recyclerView;
    /**
     * Next page to request. Every request post-increments it, so after page 1 is sent it holds 2.
     * showLoadError steps it back by one when a request fails.
     */
    protected int  pageNo   = 1;
    /**
     * Sent with every list query. The presenter also uses it to decide whether more pages remain.
     */
    protected final int pageSize = 20;
    /**
     * Its text is both the date shown to the user and the date argument of every list query, kept
     * in DateFormats.dateFormat.
     */
    protected TextView dateView;
    /**
     * Stays null unless the caller is RegisterActivity. It is passed unchanged to every list and
     * search query.
     */
    private String userId;
    /** True while a load-more request sent outside a refresh has not had its reply. */
    private boolean loadingMore;

    /**
     * Created on the first date click and reused after that, so its listeners are attached only
     * once.
     */
    private DateTimeDialog            timePicker;
    private ViewAnimator              viewAnimator;
    private ClearEditText             searchEditText;
    private SearchManager             searchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_visit_list);

        TitleBar.findTitleBarInActivity(this)
                .setCenterTitle("来访记录")
                .setLeftIconClickListener(view -> onBackClick(view))
                .setRightIconRes(R.mipmap.bbg_vmphone_ic_search_nor)
                .setRightIconClickListener(view -> onSearchClick(view));

        viewAnimator = findViewById(R.id.view_animator);
        searchEditText = findViewById(R.id.et_search);

        // If the extra is absent, fromPage is null and appointment is false.
        Class fromPage = (Class) getIntent().getSerializableExtra("extra_from_page");
        final boolean appointment = fromPage == AppointmentActivity.class;

        // Search results are shown by a VisitResultFragment built with the same appointment flag
        // as the main list adapter.
        BaseResultFragment.ResultFragmentSpec spec = new BaseResultFragment.ResultFragmentSpec(
                VisitResultFragment.class, () -> createSearchFragment(appointment));
        searchHelper = SearchManager.createWithResultSpec(this, R.id.search_container,
                "visit_record", spec);
        searchHelper.bindInput(searchEditText);
        // When the search manager exits, the animator is switched back to the list (child 0).
        searchHelper.setExitListener(() -> showListView());

        findViewById(R.id.btn_search_cancel).setOnClickListener(view -> onSearchCancelClick(view));

        dateView = findViewById(R.id.tv_date);
        refreshLayout = findViewById(R.id.fresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView = findViewById(R.id.recycler_visit_record);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DefaultItemDecoration(0, 0, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
        final RecyclerLoadMoreView loadMoreView = new RecyclerLoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setAutoLoadMore(true);
        // Each load-more callback requests the next page with the current date.
        recyclerView.setLoadMoreListener(() -> loadNextPage());

        dateView.setText(DateFormats.dateFormat.format(new Date()));
        dateView.setOnClickListener(view -> onDateClick(view));

        adapter = new VisitRecordAdapter(this, appointment);
        adapter.setNotifyEnabled(true);
        adapter.setEmptyView(findViewById(R.id.tv_empty));
        recyclerView.setAdapter(adapter);

        // 从登记页进入时,只查询当前人员数据
        final ComponentName caller = getCallingActivity();
        // getCallingActivity is non-null only when this screen was started for a result. Only a
        // RegisterActivity caller limits queries to the logged-in account.
        if (caller != null && TextUtils.equals(caller.getClassName(), RegisterActivity.class.getName())) {
            userId = AccountUtils.getAccountName();
        }

        // Initial load for today's date. It goes through refreshData so the spinner is on and the
        // reply is treated as a refresh.
        refreshListener.onRefresh();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        // Child 1 is the search panel and child 0 is the list.
        viewAnimator.setDisplayedChild(1);
        KeyboardUtils.showKeyboard(searchEditText);
    }

    private static BaseResultFragment createSearchFragment(boolean appointment) {
        return VisitResultFragment.newInstance(appointment);
    }

    /**
     * 返回展示列表View
     */
    private void showListView() {
        viewAnimator.setDisplayedChild(0);
    }

    /**
     * 搜索取消点击事件
     */
    private void onSearchCancelClick(View view) {
        viewAnimator.setDisplayedChild(0);
        KeyboardUtils.hideKeyboard(searchEditText);
        searchHelper.hideFragments();
    }

    @Override
    public void onBackPressed() {
        // The search manager gets the back press first. The activity handles it only if search
        // does not consume it.
        if (!searchHelper.handleBackPress(false)) {
            super.onBackPressed();
        }
    }

    private void onItemClick(View view, int position) {
        AppointItem item = adapter.getItem(position);
        IntentBuilder.of(this, RecordDetailActivity.class)
                .put("extra_visit_item", item)
                .start();
    }

    private void loadNextPage() {
        // Marks a pending load-more only when no refresh is running. For example, with pageNo 2
        // this sends page 2 and leaves pageNo at 3.
        loadingMore = !refreshLayout.isRefreshing();
        mPresenter.loadVisitRecords(userId, dateView.getText().toString(), pageNo++, pageSize);
    }

    private void onDateClick(View view) {
        showDatePicker();
    }

    /**
     * Used by the swipe gesture and also called directly from onCreate and onDatePicked.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        refreshData();
    };

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Programmatic refreshes turn the spinner on here. showVisitRecords checks the spinner to
        // recognise a refresh reply, and without it that reply would be appended.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // While a load-more reply is pending, the refresh request is sent once that reply arrives.
        if (loadingMore) {
            return;
        }
        // Resets paging: page 1 is sent and pageNo is left at 2 for the next load-more.
        pageNo = 1;
        mPresenter.loadVisitRecords(userId, dateView.getText().toString(), pageNo++, pageSize);
    }

    @Override
    public void onQuerySelected(View view, String key) {
        // The chosen suggestion is written into the input before the search runs, so the field
        // matches the query.
        searchEditText.setText(key);
        searchHelper.search(key);
    }

    @Override
    public void onSearch(String key, int pageNum, int pageSize) {
        // Forwards the result fragment's paged search to the presenter, with the same userId limit
        // as the list.
        mPresenter.searchVisitRecords(userId, key, pageNum, pageSize);
    }

    @Override
    public void onItemClick(SearchItem item, int position) {
        // The cast holds because the search results handed to searchHelper are AppointItems.
        AppointItem appointItem = (AppointItem) item;
        IntentBuilder.of(this, RecordDetailActivity.class)
                .put("extra_visit_item", appointItem)
                .start();
    }

    @Override
    public void showVisitRecords(List<AppointItem> itemList, boolean hasMore) {
        // A refresh response replaces the data. A load-more page is appended, and a refresh that
        // waited for it is sent afterwards.
        boolean refreshPending = loadingMore && refreshLayout.isRefreshing();
        // refreshPending is read before loadingMore is cleared. A plain refresh reply (spinner on,
        // no load-more) replaces the data. A load-more reply is appended, and if a refresh waited
        // on it, page 1 is then requested and will replace everything.
        if (refreshLayout.isRefreshing() && !loadingMore) {
            refreshLayout.setRefreshing(false);
            adapter.setData(itemList);
        } else {
            adapter.addData(itemList);
        }
        loadingMore = false;
        // The first argument reports an empty list. hasMore decides whether the footer keeps
        // asking for pages.
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, hasMore);
        if (refreshPending) {
            refreshData();
        }
    }

    @Override
    public void showLoadError(String msg) {
        boolean refreshPending = loadingMore && refreshLayout.isRefreshing();
        loadingMore = false;
        // Undoes the post-increment of the failed request. For example, if page 3 fails, pageNo
        // goes from 4 back to 3 and the next load-more retries page 3. The guard keeps it at least
        // 1.
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
        showToast(msg);
        // The spinner stays on when a deferred refresh is about to be sent.
        if (!refreshPending) {
            refreshLayout.setRefreshing(false);
        }
        // After an error the footer reports no more pages.
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, false);
        if (refreshPending) {
            refreshData();
        }
    }

    @Override
    public void showSearchResults(List<AppointItem> itemList, boolean hasMore) {
        // Copying into a SearchItem array requires AppointItem to be a SearchItem; otherwise the
        // copy throws ArrayStoreException.
        SearchItem[] items = new SearchItem[itemList.size()];
        List<SearchItem> list = Arrays.asList(itemList.toArray(items));
        searchHelper.showResults(list, hasMore, 0, true);
    }

    @Override
    public void showSearchError(String msg) {
        // A failed search passes a null list with no more pages to the search manager.
        searchHelper.showResults(null, false, 0, false);
        showToast(msg);
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        if (timePicker == null) {
            timePicker = DateTimeDialog.newInstance("yyyyMMdd", 0);
            timePicker.setDialogTitle("选择时间");
            timePicker.setCancelListener(() -> dismissDatePicker());
            timePicker.setConfirmListener((timeArr) -> onDatePicked(timeArr));
        }
        // The picker opens on the date currently shown, parsed back from dateView.
        timePicker.setSelectedDate(
                VisitorViewUtils.parseViewTime(dateView, DateFormats.dateFormat));
        timePicker.show(getSupportFragmentManager(), "timePickDialog");
    }

    private void dismissDatePicker() {
        timePicker.dismiss();
    }

    private void onDatePicked(Date[] timeArr) {
        timePicker.dismiss();
        // Only the first picked date is used.
        String dateText = DateFormats.dateFormat.format(timeArr[0]);
        String oldDateText = dateView.getText().toString();
        // Picking the same date again does not reload the list.
        if (TextUtils.equals(oldDateText, dateText)) {
            return;
        }
        dateView.setText(dateText);
        refreshListener.onRefresh();
    }
}
