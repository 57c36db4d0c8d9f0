/*
 * Runs a keyword search over the care list and shows the matches in a paged, highlighted list. The
 * search bar's submit stores the keyword, saves it to the history tabs and requests the first page
 * from the presenter. The presenter answers through showCareList or showError. The field pageIndex
 * is shared by every request path. It is 0 for a fresh search, refresh or retry, and showCareList
 * then clears the old results. On load-more it is set to the number of items already held. Results
 * are kept in careList, and the adapter and item clicks both index into that same list.
 */
package hik.business.bbg.pcphone.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.property.adapter.HighlightAdapter;
import hik.business.bbg.pcphone.views.MySearchBar;
import hik.business.bbg.pcphone.views.PCNoDataLayout;
import hik.business.bbg.pcphone.views.PcHistoryTabLayoutView;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreController;

import java.util.ArrayList;

/**
 * 搜索
 */

public class CareSearchActivity extends MvpBaseActivity<CareSearchContract.ISearchView, CareSearchPresenter>
    implements CareSearchContract.ISearchView {


    /**
     * 搜索bar
     */
    private MySearchBar searchBar;

    /**
     * 搜索历史
     */
    private PcHistoryTabLayoutView historyTabLayout;

    /**
     * 无数据view
     */
    private PCNoDataLayout noDataLayout;

    /**
     * 列表刷新与加载更多
     */
    private LoadMoreController loadMoreHelper;
    /**
     * 搜索结果adapter
     */
    private HighlightAdapter careAdapter;

    /**
     * 搜索关键字
     */
    private String keyword = "";

    /**
     * 数据源
     */
    private ArrayList<CareListBean> careList;

    /**
     * 请求的页码
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_search);
        // initViews must run before bindListeners, because the listeners are attached to views and
        // helpers that initViews creates.
        initViews();
        bindListeners();
    }

    /**
     * 初始化
     */
    private void initViews() {
        searchBar = findViewById(R.id.my_search_bar);
        historyTabLayout = findViewById(R.id.erc_history_tab_layout_view);
        noDataLayout = findViewById(R.id.erc_no_data_layout);


        // The type is set before loadHistory is called.
        historyTabLayout.setType("pc_care_list");
        historyTabLayout.loadHistory();

        careList = new ArrayList<>();
        careAdapter = new HighlightAdapter(this);
        loadMoreHelper = new LoadMoreController(this, careAdapter);
        loadMoreHelper.loadMoreEnabled = true;
        loadMoreHelper.recyclerView = findViewById(R.id.rv_list);
        loadMoreHelper.refreshLayout = findViewById(R.id.refresh_layout);
        // The list stays hidden until a search returns at least one item; showCareList makes it
        // visible again.
        loadMoreHelper.refreshLayout.setVisibility(View.GONE);


    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        searchBar.setSearchBarListener(new MySearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // This callback does not search; it only closes the screen. Searching happens in
                // onSubmit.
                onBackPressed();
            }

            @Override
            public void onSubmit(String keyword) {
                // The keyword is kept in a field so that refresh, load-more and retry query with
                // the same text, and the adapter highlights it.
                CareSearchActivity.this.keyword = keyword;
                historyTabLayout.setSearchHistory(keyword);
                noDataLayout.setVisibility(View.GONE);
                showLoading();
                loadMoreHelper.beginRefreshing();
                // Resetting to 0 makes showCareList clear the previous search's results instead of
                // appending to them.
                pageIndex = 0;
                loadCareList();
            }
        });
        // A history label only fills the search bar through setEditText; no request is made here.
        historyTabLayout.setLabelListener(historyInfo -> setSearchKeyword(historyInfo));
        loadMoreHelper.setLoadMoreListener(() -> onLoadMore());
        loadMoreHelper.setRefreshListener(() -> onRefresh());
        careAdapter.setOnItemClickListener(position -> onItemClick(position));
        noDataLayout.setLoadAgainListener(view -> onRetry(view));
    }

    /**
     * 设置搜索关键字
     */
    private void setSearchKeyword(String keyword) {
        searchBar.setEditText(keyword);
    }


    /**
     * 加载更多
     */
    private void onLoadMore() {
        // The value sent is the number of items already loaded, so it is an offset. For example,
        // after two full pages it is 20.
        pageIndex = careList.size();
        loadCareList();
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        loadMoreHelper.beginRefreshing();
        pageIndex = 0;
        loadCareList();
    }

    /**
     * item点击
     */
    private void onItemClick(int position) {
        openCareDetail(position);
    }

    /**
     * 重试
     */
    private void onRetry(View view) {
        noDataLayout.setVisibility(View.GONE);
        showLoading();
        // Same steps as a submit, but the stored keyword is reused.
        loadMoreHelper.beginRefreshing();
        pageIndex = 0;
        loadCareList();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the closing animation replaces the default one; 0 means no enter
        // animation for the screen shown underneath.
        overridePendingTransition(0, R.anim.bbg_pcphone_close_up);
        super.onBackPressed();
    }

    /**
     * 查询关注列表
     */
    private void loadCareList() {
        // The page size is fixed at 10, and showCareList uses the same 10 to decide that no more
        // data remains.
        mPresenter.loadCares(pageIndex, 10, keyword);
    }

    @Override
    public void showCareList(PageBean<CareListBean> bean) {
        // Both indicators are ended, because the callback does not know whether a refresh or a
        // load-more started the request.
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();
        historyTabLayout.setVisibility(View.GONE);
        hideLoading();
        if (pageIndex == 0) {
            careList.clear();
        }
        // A null result on the first page shows the no-data view; the adapter gets an empty
        // highlight keyword.
        if (bean == null && pageIndex == 0) {
            careAdapter.setData(careList, "");
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_search_data)
                , R.mipmap.bbg_pcphone_default_no_care_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
            return;
        }
        if (bean != null && bean.appUnuPersonVOs != null && bean.appUnuPersonVOs.size() > 0) {
            careList.addAll(bean.appUnuPersonVOs);
        }
        careAdapter.setData(careList, keyword);

        // A short page ends paging. For example, 7 items (fewer than 10) calls showNoMoreData; a
        // null page does the same.
        if (bean == null || bean.appUnuPersonVOs == null || bean.appUnuPersonVOs.size() < 10) {
            loadMoreHelper.showNoMoreData();
        }

        // The list can still be empty after merging, for example when the first page returned an
        // empty list; this shows the same no-data view.
        if (careList.size() == 0) {
            careAdapter.setData(careList, "");
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_search_data)
                , R.mipmap.bbg_pcphone_default_no_care_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loadMoreHelper.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();
        loadMoreHelper.showNoMoreData();
        historyTabLayout.setVisibility(View.GONE);
        hideLoading();
        ToastBuilder.with(this).message(message).show();
        // Only a first-page failure replaces the list with the error view; a failed load-more
        // keeps the results already shown.
        if (pageIndex == 0) {
            noDataLayout.setError(R.mipmap.bbg_pcphone_default_no_care_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 查看关注人员详情
     */
    private void openCareDetail(int position) {
        Intent intent = new Intent(this, CareDetailActivity.class);
        // Position indexes careList, which matches the adapter because setData is always given
        // careList.
        intent.putExtra("unusualPersonId", careList.get(position).carePersonId);

        startActivity(intent);
    }

    public void showLoading() {
        LoadingManager.getInstance().show(this, "加载中...");
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }
}
