/*
 * Shows the signed-in owner's list of abnormal-person reminders, loaded in pages of 10 through
 * OwnerRemindPresenter and shown in a RemindAdapter under LoadMoreController's pull-to-refresh and
 * load-more. Each load passes an offset in pageIndex, and the presenter answers through
 * showRemindList or showError on the same instance. Both callbacks use pageIndex == 0 to decide
 * whether to replace the list and whether to show the full-screen empty or error state. A guide
 * layout is shown until the PcPhoneSettings flag is marked, and a result from the detail page
 * marks that person as handled in the adapter.
 */
package hik.business.bbg.pcphone.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.constant.StatusCodes;
import hik.business.bbg.pcphone.PcPhoneSettings;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.RemindBean;
import hik.business.bbg.pcphone.owner.adapter.RemindAdapter;
import hik.business.bbg.pcphone.views.PCNoDataLayout;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreController;
import hik.business.bbg.publicbiz.account.AccountUtils;

import java.util.ArrayList;

public class OwnerRemindActivity extends MvpBaseActivity<OwnerRemindContract.IOwnerRemindView, OwnerRemindPresenter> implements OwnerRemindContract.IOwnerRemindView {


    private TextView titleView;
    private ImageView backButton;
    private ImageView rightButton;
    private LoadMoreController loadMoreHelper;
    private RemindAdapter remindAdapter;
    private LinearLayout glideLayout;
    private TextView openCareText;
    private PCNoDataLayout noDataLayout;
    private ArrayList<RemindBean> remindList;
    /**
     * Item offset sent to the presenter, not a page number: 0 for the first load, refresh and
     * retry, otherwise the current list size (for example 20 after two full pages).
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_pcphone_activity_owner_remind_list);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every return to the screen, because openFamilyPage marks the guide as
        // shown while this activity stays in the background.
        updateGlideVisibility();
    }

    private void initViews() {
        this.titleView = this.findViewById(R.id.tv_title);
        this.backButton = this.findViewById(R.id.iv_back);
        this.rightButton = this.findViewById(R.id.iv_right_btn);
        glideLayout = this.findViewById(R.id.ll_glide);
        openCareText = findViewById(R.id.tv_open_care);
        noDataLayout = findViewById(R.id.pc_nodate_layout);

        updateGlideVisibility();
        remindList = new ArrayList<>();
        titleView.setText("异常提醒");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageDrawable(ActivityCompat.getDrawable(this, R.mipmap.bbg_pcphone_ic_guanhuai_nor));

        this.remindAdapter = new RemindAdapter(this);
        this.loadMoreHelper = new LoadMoreController(this, remindAdapter);

        // showRemindList and showError later show and hide refreshLayout through this field, so it
        // is assigned before the first load starts below.
        this.loadMoreHelper.loadMoreEnabled = true;
        this.loadMoreHelper.recyclerView = this.findViewById(R.id.rv_list);
        this.loadMoreHelper.refreshLayout = this.findViewById(R.id.refresh_layout);

        // The first page is requested here, before initListeners runs; the presenter reports back
        // through showRemindList or showError.
        this.showLoading();
        this.loadRemindList();
    }

    private void updateGlideVisibility() {
        if (PcPhoneSettings.getInstance().shouldShowGlide()) {
            this.glideLayout.setVisibility(View.VISIBLE);
        } else {
            this.glideLayout.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    private void initListeners() {
        this.backButton.setOnClickListener(this::onBackClick);
        this.rightButton.setOnClickListener(this::onRightButtonClick);
        this.openCareText.setOnClickListener(this::onOpenCareClick);

        this.loadMoreHelper.setLoadMoreListener(this::onLoadMore);
        this.loadMoreHelper.setRefreshListener(this::onRefresh);

        this.remindAdapter.setListener(this::onItemClick);

        this.noDataLayout.setLoadAgainListener(this::onRetryClick);
    }

    private void onRightButtonClick(View view) {
        this.openFamilyPage();
    }

    private void onOpenCareClick(View view) {
        PcPhoneSettings.getInstance().markGlideShown();
        this.glideLayout.setVisibility(View.GONE);
    }

    private void onLoadMore() {
        // Continues from the number of items already held, so after two full pages of 10 the next
        // request starts at offset 20.
        pageIndex = this.remindList.size();
        this.loadRemindList();
    }

    private void onRefresh() {
        this.loadMoreHelper.beginRefreshing();

        // Offset 0 makes showRemindList clear remindList before adding the new page.
        this.pageIndex = 0;
        this.loadRemindList();
    }

    private void onItemClick(int itemPosition) {
        // The position indexes remindList directly, which matches the adapter because setData is
        // always given this same list.
        RemindBean remindPerson = remindList.get(itemPosition);
        openDetailPage(remindPerson.unusualPersonId);
    }

    private void onRetryClick(View view) {
        // Hides the error or empty layout and reloads from offset 0, like a refresh but with the
        // loading dialog shown.
        this.noDataLayout.setVisibility(View.GONE);
        this.showLoading();
        this.loadMoreHelper.beginRefreshing();

        this.pageIndex = 0;
        this.loadRemindList();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    public void loadRemindList() {
        String personId = AccountUtils.getPersonId();
        // The page size of 10 must match the check in showRemindList that treats a shorter page as
        // the last one.
        this.mPresenter.loadRemindPage(personId, pageIndex, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results only from the detail page, which is started with StatusCodes.CODE.
        // The "handleType" extra holds the person id; it is passed to the adapter unchanged, even if
        // it is null.
        if (resultCode == RESULT_OK && requestCode == StatusCodes.CODE && data != null) {
            String unusualPersonId = data.getStringExtra("handleType");
            remindAdapter.markHandled(unusualPersonId);
        }
    }

    private void openFamilyPage() {
        Intent intent = new Intent(this, OwnerFamilyActivity.class);
        startActivity(intent);

        // Marking the guide as shown here lets onResume hide it when the user comes back.
        PcPhoneSettings.getInstance().markGlideShown();
    }

    private void openDetailPage(String unusualPersonId) {
        Intent intent = new Intent(this, OwnerDetailActivity.class);
        intent.putExtra("unusualPersonId", unusualPersonId);
        startActivityForResult(intent, StatusCodes.CODE);
    }

    @Override
    public void showRemindList(PageBean<RemindBean> pageBean) {
        // Both indicators are stopped whatever started the load, since the callback cannot tell a
        // refresh from a load-more.
        loadMoreHelper.endRefreshing();
        loadMoreHelper.endLoadMore();

        this.hideLoading();
        // A first-page result replaces the whole list; later pages are appended to it.
        if (this.pageIndex == 0) {
            remindList.clear();
        }
        // A null page at offset 0 means there is nothing to show; a null page at a later offset
        // only ends paging.
        if (pageBean == null && pageIndex == 0) {
            noDataLayout.showNoData(getString(R.string.bbg_pcphone_string_no_remind), R.mipmap.bbg_pcphone_ic_no_data);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
            return;
        }
        if (pageBean == null) {
            loadMoreHelper.showNoMoreData();
            return;
        }
        if (pageBean.appUnuPersonVOs != null && pageBean.appUnuPersonVOs.size() > 0) {
            remindList.addAll(pageBean.appUnuPersonVOs);
        }
        remindAdapter.setData(remindList);

        // A page shorter than 10 is taken as the last, so 7 items stop further loading; a full
        // page of 10 still allows one more request, which may come back empty.
        if (pageBean.appUnuPersonVOs == null || pageBean.appUnuPersonVOs.size() < 10) {
            loadMoreHelper.showNoMoreData();
        }

        // Checked after merging, so an empty first page also ends up on the empty state even when
        // pageBean itself is not null.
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
        // Any failure also turns off further load-more until a refresh or retry.
        loadMoreHelper.showNoMoreData();

        this.hideLoading();
        ToastBuilder.with(this)
                .text(message)
                .show();

        // Only a failed first load replaces the list with the error layout; a failed later page
        // keeps the items already shown.
        if (pageIndex == 0) {
            noDataLayout.setError(R.mipmap.bbg_pcphone_ic_no_data);
            loadMoreHelper.refreshLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        LoadingManager.getInstance().show(this, "加载中...");
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

}
