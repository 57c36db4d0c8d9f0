/*
 * Lists care persons page by page, using CareListPresenter for data, CareListAdapter for rows and
 * LoadMoreController for pull-to-refresh and load-more. pageIndex holds the offset of the next
 * request rather than a page number: refresh and retry reset it to 0, load-more sets it to the
 * number of items already held, and each request asks for 10 items. Results are merged into
 * careList, which is the list given to the adapter. An empty first page or a first-page error
 * swaps the list for a no-data layout. Tapping a row opens CareDetailActivity, and the search
 * button opens CareSearchActivity.
 */
package hik.business.bbg.pcphone.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.property.adapter.CareListAdapter;
import hik.business.bbg.pcphone.views.PCNoDataLayout;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreController;

import java.util.ArrayList;

public class CareListActivity extends MvpBaseActivity<CareListContract.ICareListView, CareListPresenter>
        implements CareListContract.ICareListView {

    private TextView titleText;
    private ImageView backButton;

    private LoadMoreController listLayout;
    private PCNoDataLayout noDataLayout;

    private ImageView rightButton;


    private ArrayList<CareListBean> careList;
    private CareListAdapter careAdapter;
    /**
     * Offset sent to the server. onListLoaded and showError also read it to tell a first page from
     * a later one, so it must still hold the offset of the request being answered.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_list);
        initViews();
        initListeners();
    }

    private void initViews() {
        titleText = this.findViewById(R.id.tv_title);
        backButton = this.findViewById(R.id.iv_back);
        rightButton = findViewById(R.id.iv_right_btn);
        noDataLayout = findViewById(R.id.pc_nodate_layout);
        titleText.setText("关怀人员列表");

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageDrawable(ActivityCompat.getDrawable(this, R.mipmap.bbg_public_ic_search));
        rightButton.setOnClickListener(view -> onSearchClick(view));

        careList = new ArrayList<>();
        careAdapter = new CareListAdapter(this);
        listLayout = new LoadMoreController(this, careAdapter);
        listLayout.loadMoreEnabled = true;
        listLayout.recyclerView = this.findViewById(R.id.rv_list);
        listLayout.refreshLayout = findViewById(R.id.refresh_layout);

        showLoading();
        loadPage();
    }

    private void onSearchClick(View view) {
        openSearch();
    }


    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initListeners() {

        //返回
        backButton.setOnClickListener(view -> onBackClick(view));

        //加载更多
        listLayout.setLoadMoreListener(() -> onLoadMore());
        listLayout.setRefreshListener(() -> onRefresh());

        //点击item
        careAdapter.setOnItemClickListener(listItemPosition -> onItemClick(listItemPosition));

        //点击重试
        noDataLayout.setLoadAgainListener(view -> onRetryClick(view));

    }

    private void onLoadMore() {
        // The offset is the count already held: with 20 items, the next request asks for 10 items
        // starting at offset 20.
        pageIndex = careList.size();
        loadPage();

    }

    private void onRefresh() {
        listLayout.beginRefreshing();
        pageIndex = 0;
        loadPage();
    }


    private void onItemClick(int listItemPosition) {
        openDetail(listItemPosition);
    }


    /**
     * Same reset as a refresh, plus the loading dialog, and the no-data layout is hidden so the
     * list can reappear.
     */
    private void onRetryClick(View view) {
        noDataLayout.setVisibility(View.GONE);
        showLoading();
        listLayout.beginRefreshing();
        pageIndex = 0;
        loadPage();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    private void loadPage() {
        presenter.loadPage(pageIndex, 10);
    }

    private void openDetail(int position) {
        Intent intent = new Intent(this, CareDetailActivity.class);
        // Relies on click positions matching careList, which is the list handed to the adapter in
        // onListLoaded.
        intent.putExtra("unusualPersonId", careList.get(position).carePersonId);
        startActivity(intent);

    }

    @Override
    public void onListLoaded(PageBean<CareListBean> pageBean) {
        // Both the refresh and the load-more indicators are stopped, whichever one started the
        // request.
        listLayout.endRefreshing();
        listLayout.endLoadMore();
        hideLoading();

        // A first-page result replaces the list instead of appending to it.
        if (pageIndex == 0) {
            careList.clear();
        }

        // A null page at offset 0 shows the empty state; at a later offset the list is left as it
        // was.
        if (pageBean == null ) {
            if( pageIndex == 0 ){
                noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_care_people), R.mipmap.bbg_pcphone_default_no_care_people);
                listLayout.refreshLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // 返回数据不为空时

        if (pageBean.appUnuPersonVOs != null && pageBean.appUnuPersonVOs.size() > 0) {
            careList.addAll(pageBean.appUnuPersonVOs);
        }
        // The same careList object is passed each time, so the adapter always sees the merged
        // list.
        careAdapter.setData(careList);

        //check if there is more data
        if (pageBean.appUnuPersonVOs == null || pageBean.appUnuPersonVOs.size() < 10) {
            // Fewer than the 10 requested items, or none, ends load-more; for example, 7 items at
            // offset 20 stop it with 27 items shown.
            listLayout.showNoMoreData();
        }
        // The empty check uses the merged list, so an empty later page keeps the rows already
        // shown.
        if( careList.size() == 0 ){
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_care_people), R.mipmap.bbg_pcphone_default_no_care_people);
            listLayout.refreshLayout.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            listLayout.refreshLayout.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public void showError(String msg) {
        listLayout.endRefreshing();
        listLayout.endLoadMore();
        // An error also turns off load-more, and only a first-page error replaces the list with
        // the error layout.
        listLayout.showNoMoreData();
        hideLoading();
        ToastBuilder.with(this).setMessage(msg).show();
        if (pageIndex == 0) {
            noDataLayout.setError(R.mipmap.bbg_pcphone_default_no_care_people);
            listLayout.refreshLayout.setVisibility(View.GONE);

        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, CareSearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.bbg_pcphone_start_down, R.anim.bbg_pcphone_close_up);
    }

    public void showLoading() {
        LoadingManager.getInstance().show(this, "加载中...");
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }
}
