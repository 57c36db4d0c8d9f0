/*
 * Shows the first page of owner results passed in by intent, then fetches further pages through
 * SearchPresenter. Pull-to-refresh resets to page 1 and replaces the list. Scrolling to the footer
 * loads the next page, appends it to ownerList and hands the whole list to OwnerListAdapter again.
 * Pages are always requested 20 at a time, and a page shorter than 20 marks the end. initViews
 * must run before initListeners, because the listeners use the views and helper fields it assigns.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.facecapture.property.recycler.RefreshListHelper;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.publicbiz.model.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主搜索结果界面
 */
public class SearchResultActivity extends MvpBaseActivity<SearchContract.SearchPeopleView, SearchPresenter>
        implements SearchContract.SearchPeopleView {
    private RefreshListHelper refreshHelper;
    private LinearLayout noDataLayout;
    private OwnerListAdapter adapter;

    private ArrayList<OwnerItem> ownerList = new ArrayList<>();
    private int total = 0;

    private String searchName = "";
    /**
     * True searches by name; false sends searchName as a phone number instead.
     */
    private boolean searchByName;

    /**
     * Starts at 1 because the intent already carries the first page, so the first scroll load asks
     * for page 2.
     */
    private int pageIndex = 1;

    /**
     * 页面创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置显示的布局文件
        setContentView(R.layout.bbg_cpaphone_activity_search_result);

        // May be null when no list was passed; initViews replaces it with an empty list.
        ownerList = getIntent().getParcelableArrayListExtra("owner_list");
        total = getIntent().getIntExtra("total",0);
        searchName = getIntent().getStringExtra("search_name");
        // Defaults to a name search when the extra is absent.
        searchByName = getIntent().getBooleanExtra("search_type",true);

        //初始化所有view并绑定
        initViews();

        //绑定所有监听器
        initListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        TitleBar titleBar=TitleBar.findTitleBarInActivity(this);
        //设置标题
        titleBar.setCenterTitle("搜索结果")
                .setLeftIconClickListener(view -> onBackClick(view));

        noDataLayout = findViewById(R.id.ll_no_data_root);

        adapter = new OwnerListAdapter(this);
        refreshHelper = new RefreshListHelper(this, adapter);
        // Makes a scroll to the footer during a pull refresh blank the footer instead of loading a
        // page.
        refreshHelper.headerMode = true;
        refreshHelper.recyclerView = findViewById(R.id.rv_list);
        refreshHelper.refreshLayout = findViewById(R.id.refresh_layout);

        if (ownerList == null) {
            ownerList = new ArrayList();
        }

        if (ownerList.size() > 0) {//已有搜索结果
            adapter.setTotal(total);
            adapter.setData(ownerList,searchName);
            // A first page of fewer than 20 is the last one, so scroll loading is off from the
            // start.
            if(ownerList.size()<20)
                refreshHelper.markNoMore();
        } else {//没有搜索结果
            noDataLayout.setVisibility(View.VISIBLE);
            refreshHelper.refreshLayout.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 绑定控件事件
     */
    private void initListeners() {
        refreshHelper.setOnLoadMoreListener(()->loadNextPage());
        refreshHelper.refresh(()->reloadFirstPage());

        adapter.setPeopleCarClickListener(new OwnerListAdapter.OnPersonClickListener() {
            @Override
            public void onPersonClick(String personId) {
                openPeopleInfo(personId);
            }
        });
    }

    /**
     * 获取下一页数据
     */
    private void loadNextPage() {
        // Incremented before the request, so handleOwnerList sees the number of the page it is
        // receiving.
        pageIndex++;
        requestSearch();
    }

    /**
     * 重新加载第一页数据
     */
    private void reloadFirstPage() {
        // Also clears the no-more mark, so scroll loading works again after the refresh.
        refreshHelper.setRefreshing();
        pageIndex = 1;
        requestSearch();
    }

    private void requestSearch(){
        if(searchByName)
            presenter.search(searchName,null,pageIndex,20);
        else
            presenter.search(null,searchName,pageIndex,20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /****************************** MVP视图实现部分 *************************************/
    @Override
    public void showOwnerList(PageResult<OwnerItem> data) {
        // Setting the load state back to idle lets the next scroll to the footer fire another
        // load.
        refreshHelper.stopRefreshing();
        refreshHelper.notifyDataChanged();

        handleOwnerList(data);
    }

    @Override
    public void showError(String error) {
        refreshHelper.stopRefreshing();
        refreshHelper.notifyDataChanged();

        //失败后标记为没有更多数据，不再触发加载更多
        refreshHelper.markNoMore();

        ToastBuilder.with(this)
                .message(error)
                .show();
    }

    private void handleOwnerList(PageResult<OwnerItem> data){
        if (data == null) {
            ToastBuilder.with(this)
                    .message("数据解析错误")
                    .show();
            return;
        }
        // The server's total, used only for the summary row.
        int total=data.getTotal();
        List<OwnerItem> ownerThumbnailList=data.getList();

        // Page 1 replaces the list; later pages are appended.
        if(pageIndex==1) {
            ownerList.clear();
        }

        if (total == 0||ownerThumbnailList==null||ownerThumbnailList.size()==0) {
            ownerList.addAll(new ArrayList<>());
        } else {
            ownerList.addAll(new ArrayList(ownerThumbnailList));
        }

        // With 45 matches, the pages return 20, 20 and 5 items, and the page of 5 ends loading.
        if(data.getList()==null||data.getList().size()<20){
            refreshHelper.markNoMore();
        }

        // An empty result swaps the list for the no-data view.
        if (ownerList.size()==0) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshHelper.refreshLayout.setVisibility(View.GONE);
        } else {
            refreshHelper.refreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            adapter.setTotal(total);
            adapter.setData(ownerList,searchName);
        }
    }

    private void openPeopleInfo(String key){
        Intent intent=new Intent(SearchResultActivity.this, PeopleInfoActivity.class);
        intent.putExtra("personId", key);
        startActivity(intent);
    }
}
