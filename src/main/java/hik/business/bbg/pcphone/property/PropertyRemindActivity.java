/*
 * Shows the paged list of reminder records, loading 10 at a time starting when the screen is
 * created. Refresh and retry reset pageIndex to 0, so showRemindList clears the list before
 * adding. Load-more sets pageIndex to the number of items already held. Tapping a card opens
 * PropertyDetailActivity for a result. When that screen returns RESULT_OK, the person id in its
 * extras is marked handled in the adapter, so nothing is reloaded. The right title button opens
 * the care list.
 */
package hik.business.bbg.pcphone.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.constant.StatusCodes;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;
import hik.business.bbg.pcphone.property.adapter.PropertyRemindAdapter;
import hik.business.bbg.pcphone.views.PCNoDataLayout;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreController;

import java.util.ArrayList;

/**
 * 物业人员提醒
 */

public class PropertyRemindActivity extends MvpBaseActivity<PropertyRemindContract.IPropertyRemindView, PropertyRemindPresenter>
    implements PropertyRemindContract.IPropertyRemindView {


    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 关注列表
     */
    private ImageView rightButton;

    /**
     * 无数据view
     */
    private PCNoDataLayout noDataLayout;

    /**
     * 列表刷新与加载更多
     */
    private LoadMoreController loadMoreHelper;
    /**
     * 数据源
     */
    private ArrayList<PropertyRemindListBean> remindList;

    /**
     * 当前页
     */
    private int pageIndex = 0;

    /**
     * 异常列表的adapter
     */
    private PropertyRemindAdapter remindAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_list);
        initViews();
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        rightButton = findViewById(R.id.iv_right_btn);
        noDataLayout = findViewById(R.id.pc_nodate_layout);
        remindList = new ArrayList<>();
        titleView.setText("异常人员列表");
        rightButton.setVisibility(View.VISIBLE);
        // The right button is hidden by default in the layout, so it is shown and given its icon
        // here.
        rightButton.setImageDrawable(ActivityCompat.getDrawable(this, R.mipmap.bbg_pcphone_ic_guanhuai_nor));

        remindAdapter = new PropertyRemindAdapter(this);
        loadMoreHelper = new LoadMoreController(this, remindAdapter);
        loadMoreHelper.loadMoreEnabled = true;
        loadMoreHelper.recyclerView = findViewById(R.id.rv_list);
        loadMoreHelper.refreshLayout = findViewById(R.id.refresh_layout);
        // The first request is sent from initViews; its loading dialog is closed by showRemindList
        // or showError.
        showLoading();
        requestList();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        rightButton.setOnClickListener(view -> onRightClick(view));
        loadMoreHelper.setLoadMoreListener(() -> onLoadMore());
        loadMoreHelper.setRefreshListener(() -> onRefresh());
        remindAdapter.setOnCardClickListener(position -> openDetail(position));
        noDataLayout.setLoadAgainListener(view -> onRetry(view));

    }

    /**
     * 返回点击
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 右边按钮的点击
     */
    private void onRightClick(View view) {
        openCareList();
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // This is an offset equal to the number of items held. For example, after one full page it
        // is 10.
        pageIndex = remindList.size();
        requestList();
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        loadMoreHelper.beginRefreshing();
        pageIndex = 0;
        requestList();
    }

    /**
     * 打开详情
     */
    private void openDetail(int position) {
        // Position indexes remindList, which is the same list the adapter is given in
        // showRemindList.
        openPropertyDetail(remindList.get(position).unusualPersonId);
    }

    /**
     * 点击重试
     */
    private void onRetry(View view) {
        noDataLayout.setVisibility(View.GONE);
        showLoading();
        loadMoreHelper.beginRefreshing();
        pageIndex = 0;
        requestList();
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * 请求异常人员提醒列表
     */
    public void requestList() {
        // The 10 here must match the size test in showRemindList that ends paging.
        mPresenter.loadRemindList(pageIndex, 10);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. The detail screen sets RESULT_OK only
        // for handled records, together with an intent holding the id.
        if (resultCode == RESULT_OK && requestCode == StatusCodes.CODE) {
            String unusualPersonId = data.getStringExtra("handleType");
            // Only this one item is updated in the adapter; the list is not reloaded.
            remindAdapter.markHandled(unusualPersonId);
        }
    }

    /**
     * 打开关注列表
     */
    private void openCareList() {
        Intent intent = new Intent(this, CareListActivity.class);
        startActivity(intent);
    }

    /**
     * 打开人员详情
     */
    private void openPropertyDetail(String unusualPersonId) {
        Intent intent = new Intent(this, PropertyDetailActivity.class);
        intent.putExtra("unusualPersonId", unusualPersonId);
        startActivityForResult(intent, StatusCodes.CODE);
    }

    @Override
    public void showRemindList(PageBean<PropertyRemindListBean> propertyRemindList) {
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();
        hideLoading();
        if (pageIndex == 0) {
            remindList.clear();
        }
        // A null result on the first page shows the no-data view and hides the list.
        if (propertyRemindList == null && pageIndex == 0) {
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_remind), R.mipmap.bbg_pcphone_ic_no_data);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
            return;
        }
        // A null result on a later page only ends paging and keeps the items already shown.
        if (propertyRemindList == null) {
            loadMoreHelper.showNoMoreData();
            return;
        }
        if (propertyRemindList.appUnuPersonVOs != null && propertyRemindList.appUnuPersonVOs.size() > 0) {
            remindList.addAll(propertyRemindList.appUnuPersonVOs);
        }
        remindAdapter.setData(remindList);
        // A page with fewer than 10 items, or with no list at all, means no more pages. For
        // example, 4 items ends load-more.
        if (propertyRemindList.appUnuPersonVOs == null || propertyRemindList.appUnuPersonVOs.size() < 10) {
            loadMoreHelper.showNoMoreData();
        }
        // The list can still be empty after merging, for example when the first page held no
        // items.
        if (remindList.size() == 0) {
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_remind), R.mipmap.bbg_pcphone_ic_no_data);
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
        hideLoading();
        ToastBuilder.with(this).message(message).show();
        // Only a first-page failure swaps in the error view; a failed load-more keeps the current
        // list.
        if (pageIndex == 0) {
            noDataLayout.setError(R.mipmap.bbg_pcphone_ic_no_data);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // Uses the shared LoadingManager instance rather than a dialog owned by this screen.
        LoadingManager.getInstance().show(this, "加载中...");
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }
}
