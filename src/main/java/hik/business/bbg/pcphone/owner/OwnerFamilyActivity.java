/*
 * Lists the signed-in person's family members page by page, lets the user switch care on or off
 * for each member, and opens a member's details on tap. loadedCount is the offset shared by the
 * request and by showFamilies. Zero means a fresh first page that replaces the list, and any other
 * value means a page to append. Pull-to-refresh and retry reset it to zero, while load-more sets
 * it to the current list size. Care switches go through the presenter; on success the member's
 * careType is updated and the adapter is redrawn.
 */
package hik.business.bbg.pcphone.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.owner.adapter.FamilyAdapter;
import hik.business.bbg.pcphone.views.PCNoDataLayout;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreController;
import hik.business.bbg.publicbiz.account.AccountUtils;

import java.util.ArrayList;

public class OwnerFamilyActivity extends MvpBaseActivity<OwnerFamilyContract.IOwnerFamilyView, OwnerFamilyPresenter> implements OwnerFamilyContract.IOwnerFamilyView {
    private ArrayList<FamilyBean> familyList;
    /**
     * Offset of the next request. showFamilies and showError also read it to tell a first page
     * from a later one.
     */
    private int loadedCount = 0;
    private LoadMoreController loadMoreHelper;
    private ImageView backButton;
    private TextView titleView;
    private FamilyAdapter familyAdapter;
    private PCNoDataLayout noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_list);

        initViews();
        initListeners();
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        noDataLayout = findViewById(R.id.pc_nodate_layout);

        familyList = new ArrayList<>();
        titleView.setText("家属列表");

        familyAdapter = new FamilyAdapter(this);
        loadMoreHelper = new LoadMoreController(this, familyAdapter);
        loadMoreHelper.loadMoreEnabled = true;

        loadMoreHelper.recyclerView = findViewById(R.id.rv_list);
        loadMoreHelper.refreshLayout = findViewById(R.id.refresh_layout);

        showLoading();
        requestPage();
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        loadMoreHelper
                .setLoadMoreListener(this::loadMoreFamilies);
        loadMoreHelper.setRefreshListener(
                this::refreshFamilies
        );
        familyAdapter.setListener(new FamilyAdapter.OnFamilyClickListener() {
            @Override
            public void onItemClick(int position) {
                openFamilyDetail(position);
            }

            @Override
            public void onSwitchChanged(int position, boolean isOpen) {
                setCareType(position, isOpen);
            }
        });

        noDataLayout.setLoadAgainListener(this::onRetryClick);
    }

    private void loadMoreFamilies() {
        // The offset is the count already shown; for example, after two full pages of 10 the next
        // request asks from 20.
        loadedCount = familyList.size();
        requestPage();
    }

    private void refreshFamilies() {
        loadMoreHelper.beginRefreshing();
        loadedCount = 0;
        requestPage();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRetryClick(View view) {
        // Hides the no-data panel and restarts from the first page, like a refresh but with the
        // loading dialog shown.
        noDataLayout.setVisibility(View.GONE);
        showLoading();
        loadMoreHelper.beginRefreshing();
        loadedCount = 0;
        requestPage();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void requestPage() {
        // The page size is fixed at 10, and showFamilies uses the same number to detect the last
        // page.
        presenter.loadFamilies(
                AccountUtils.getPersonId(),
                loadedCount,
                10);
    }

    /**
     * 关注
     *
     * @param index 列表位置
     * @param isOpen 是否关注
     */
    private void setCareType(int index, boolean isOpen) {
        // Switching on maps to type 2 and switching off to type 1. The index travels to the
        // presenter and back so the result updates the same row.
        presenter.updateCareType(
                isOpen ? 2 : 1,
                familyList.get(index).personRelationId,
                AccountUtils.getPersonId(),
                index);
    }

    /**
     * 打开详情
     *
     * @param index 列表位置
     */
    private void openFamilyDetail(int index) {
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.putExtra(
                "person_relation_id",
                familyList.get(index).personRelationId);
        startActivity(intent);
    }

    @Override
    public void showFamilies(PageBean<FamilyBean> familyPageBean) {
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();
        hideLoading();
        // A first-page response replaces the list, so a refresh never duplicates rows.
        if (loadedCount == 0) {
            familyList.clear();
        }
        // A null page on the first request means there is no family at all and shows the empty
        // panel; on a later request a null page only ends paging.
        if (familyPageBean == null && loadedCount == 0) {
            noDataLayout.showNoData(
                    getString(R.string.bbg_pcphone_string_no_family),
                    R.mipmap.bbg_pcphone_default_no_unusual_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
            return;
        }
        if (familyPageBean == null) {
            loadMoreHelper.showNoMoreData();
            return;
        }
        if (familyPageBean.appUnuPersonVOs != null && familyPageBean.appUnuPersonVOs.size() > 0) {
            familyList.addAll(familyPageBean.appUnuPersonVOs);
        }
        familyAdapter.setData(familyList);
        // Fewer than 10 rows, or none, marks the last page: a page of 7 stops load-more, while a
        // page of 10 allows another request.
        if (familyPageBean.appUnuPersonVOs == null ||
                familyPageBean.appUnuPersonVOs.size() < 10) {
            loadMoreHelper.showNoMoreData();
        }

        // Also covers a non-null first page with an empty list, which shows the same empty panel.
        if (familyList.size() == 0) {
            noDataLayout.showNoData(
                    getString(R.string.bbg_pcphone_string_no_family),
                    R.mipmap.bbg_pcphone_default_no_unusual_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loadMoreHelper.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();
        // Any error stops further load-more. Only a first-page error swaps the list for the error
        // panel; a later error keeps the rows already shown.
        loadMoreHelper.showNoMoreData();
        hideLoading();
        ToastBuilder.with(this).text(msg).show();

        if (loadedCount == 0) {
            noDataLayout.setError(
                    R.mipmap.bbg_pcphone_default_no_unusual_people);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCareTypeResult(String msg, int type, int position) {
        familyList.get(position).careType = type;
        // Double quotes are stripped from the server message before it is shown, here and in
        // showCareTypeError.
        ToastBuilder.with(this).text(msg.replace("\"", "")).show();
        familyAdapter.setData(familyList);
    }

    @Override
    public void showCareTypeError(String errMsg) {
        ToastBuilder.with(this).text(errMsg.replace("\"", "")).show();
    }

    public void showLoading() {
        LoadingManager.getInstance().show(this, "加载中...");
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

}
