/*
 * Shows one flagged person's record and lets the user submit a handling note for it. onCreate
 * reads the id from the intent, and the presenter loads the detail. The detail comes back through
 * showDetail, which rebuilds the content stack and the handle button. Tapping the handle button
 * opens HandleRemindDialog, and committing a note submits it with the current account and person
 * ids; on success the detail is reloaded. Photos from the person card or a visit row open in a
 * full-screen PhotoView, which is hidden again by tapping it or its close button.
 */
package hik.business.bbg.pcphone.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.RemindDetailInfo;
import hik.business.bbg.pcphone.views.DisposeInfoView;
import hik.business.bbg.pcphone.views.ErrorInfoView;
import hik.business.bbg.pcphone.views.LastVisitView;
import hik.business.bbg.pcphone.views.PersonInfoView;
import hik.business.bbg.pcphone.views.RoomView;
import hik.business.bbg.pcphone.views.dialog.HandleRemindDialog;
import hik.business.bbg.pcphone.views.dialog.ProgressDialogs;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;

/**
 * 告警详情
 */
public class OwnerDetailActivity extends MvpBaseActivity<OwnerDetailContract.IOwnerDetailView,
        OwnerDetailPresenter>
        implements OwnerDetailContract.IOwnerDetailView {

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout contentLayout;
    private TextView handleButton;

    /**
     * Last loaded detail. It is null until showDetail runs or when the server returned none, and
     * onBackPressed reads it to decide the result.
     */
    private RemindDetailInfo detailInfo;
    /**
     * Starts as the intent extra and is replaced by the id in each loaded detail, so later submits
     * and reloads use the server's value.
     */
    private String unusualPersonId;
    private HandleRemindDialog inputDialog;
    private PhotoView photoView;
    private ImageView closeButton;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_detail);
        unusualPersonId = getIntent().getStringExtra("unusualPersonId");
        initViews();
        initListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.ll_content);
        handleButton = findViewById(R.id.tv_handle);
        photoView = findViewById(R.id.photo_view);
        closeButton = findViewById(R.id.iv_pic_close);

        titleView.setText("异常处理");

        // Must be created here, before initListeners attaches the commit listener to it.
        inputDialog = new HandleRemindDialog(this);
        inputDialog.setReasonHint("填写人员异常原因");
        // The detail request is sent from here, before any listener is wired.
        showLoading();
        loadDetail();
    }

    /**
     * 设置监听器
     */
    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        handleButton.setOnClickListener(this::onHandleClick);
        inputDialog.setCommitListener(this::onFeedbackChosen);
        photoView.setOnPhotoTapListener(this::hidePhotoOnTap);
        closeButton.setOnClickListener(this::hidePhotoOnClick);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 点击处理按钮
     */
    private void onHandleClick(View view) {
        inputDialog.show();
    }

    /**
     * 处理确认时，进行提交按钮
     */
    private void onFeedbackChosen(String feedback) {
        // The spinner stays up until showCheckSuccess or showCheckError hides it.
        showLoading();
        submitCheck(feedback);
    }

    /**
     * 点击图片后，隐藏图片
     */
    private void hidePhotoOnTap(ImageView view, float x, float y) {
        photoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    private void hidePhotoOnClick(View view) {
        photoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Only a detail whose handleType is 2 sets RESULT_OK with the person id; otherwise no
        // result is set before finishing.
        if (detailInfo != null && detailInfo.handleType == 2) {
            Intent intent = new Intent();
            intent.putExtra("handleType", unusualPersonId);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * 绑定view到界面上
     */
    private void buildDetailViews(RemindDetailInfo detail) {
        // Old views are cleared first so a reload after a submit replaces the stack instead of
        // appending to it; a null detail leaves the stack empty.
        contentLayout.removeAllViews();
        if (detail == null) {
            return;
        }

        PersonInfoView personInfoView = new PersonInfoView(this);
        personInfoView.setInfo(detail.nameValue, detail.cardId, detail.mobile, detail.sex,
                detail.faceUrl);
        personInfoView.setPicClickListener(this::showPhoto);
        contentLayout.addView(personInfoView);

        // 显示处理信息
        if (detail.handleType == 2) {
            // Handling time, handler and feedback are added only when handleType is 2, between the
            // person card and the error section.
            DisposeInfoView infoView = new DisposeInfoView(this);
            infoView.setInfo(detail.handleTime, detail.handleNameValue, detail.checkFeedBack);
            contentLayout.addView(infoView);
        }

        // 显示异常识别
        ErrorInfoView errorInfoView = new ErrorInfoView(this);
        errorInfoView.setInfo(detail.longTimeNoSee, detail.lastTime);
        contentLayout.addView(errorInfoView);

        // 显示最近来访信息
        LastVisitView visitView = new LastVisitView(this);
        visitView.setData(detail.accessEventList);
        // Does the same as showPhoto: it reveals the viewer and the close button, then loads the
        // URL with Glide.
        visitView.setPicClickListener(new LastVisitView.OnPicClickListener() {
            @Override
            public void onPicClick(String url) {
                photoView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                Glide.with(OwnerDetailActivity.this).load(url)
                        .into(photoView);
            }
        });
        contentLayout.addView(visitView);

        // 显示房号信息
        RoomView roomView = new RoomView(this);
        roomView.setData(detail.buildingRoom);
        contentLayout.addView(roomView);
    }

    private void showPhoto(String url) {
        photoView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        Glide.with(OwnerDetailActivity.this).load(url)
                .into(photoView);
    }

    /**
     * 根据处理状态，更新处理按钮
     */
    private void updateHandleButton(int handleType) {
        // Only handleType 1 shows the button; 2, any other value, and the 0 passed for a null
        // detail all hide it.
        if (handleType == 1) {
            handleButton.setVisibility(View.VISIBLE);
        } else {
            handleButton.setVisibility(View.GONE);
        }
    }

    /**
     * 请求后台获取详情
     */
    private void loadDetail() {
        presenter.loadDetail(unusualPersonId);
    }

    /**
     * 处理确认
     */
    private void submitCheck(String feedback) {
        // The account id fills the handleNameValue field of the request and the logged-in person
        // id fills handlePersonId, following the presenter's parameter order.
        String accountId = ServiceCache.getInstance().getAccountId();
        String personId = AccountUtils.getPersonId();
        presenter.submitCheck(feedback, accountId, unusualPersonId,
                personId);
    }

    @Override
    public void showDetail(RemindDetailInfo detail) {
        hideLoading();
        this.detailInfo = detail;
        if (this.detailInfo != null) {
            unusualPersonId = this.detailInfo.unusualPersonId;
        }
        buildDetailViews(this.detailInfo);
        // A null detail maps to 0, which hides the handle button.
        updateHandleButton(this.detailInfo != null ? this.detailInfo.handleType : 0);
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastBuilder.with(this).text(message).show();
    }

    @Override
    public void showCheckSuccess(String message) {
        hideLoading();
        ToastBuilder.with(this).text(message).show();
        // After a successful submit the detail is fetched again so the stack and button are
        // rebuilt from the server's data, and the dialog is closed.
        loadDetail();
        inputDialog.dismiss();
    }

    @Override
    public void showCheckError(String message) {
        hideLoading();
        ToastBuilder.with(this).text(message).show();
    }


    public void showLoading() {
        // A new progress dialog is created on every call, and the field then holds only the latest
        // one, which is the one hideLoading dismisses.
        loadingDialog = ProgressDialogs.createProgressDialog(this, "加载中...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
