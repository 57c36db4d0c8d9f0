/*
 * Shows one person's detail, identified by the "unusualPersonId" extra. It also lets the user
 * submit verification feedback through a dialog. On create it loads the detail through the
 * presenter, and showDetail rebuilds the content from section views. A successful submit reloads
 * the detail, so the new handleType updates the handle button and adds the disposal section. On
 * back, a handled record (handleType 2) returns RESULT_OK to the caller with the person id. The
 * full-screen photo view is shared by the face picture and the visit-record pictures.
 */
package hik.business.bbg.pcphone.property;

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
import hik.business.bbg.pcphone.bean.PropertyRemindDetailBean;
import hik.business.bbg.pcphone.views.AttentionView;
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
 * 物业人员详情
 */

public class PropertyDetailActivity extends MvpBaseActivity<PropertyDetailContract.IPropertyDetailView, PropertyDetailPresenter>
    implements PropertyDetailContract.IPropertyDetailView {


    /*******数据*********/
    /**
     * 异常人员详情
     */
    private PropertyRemindDetailBean detailBean;

    /**
     * 异常人员id
     */
    private String unusualPersonId;

    /*****view********/
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 详情内容
     */
    private LinearLayout contentLayout;

    /**
     * 处置（部分）
     */
    private TextView handleButton;

    /**
     * 核实反馈部分 dialog
     */
    private HandleRemindDialog feedbackDialog;

    /**
     * 图片
     */
    private PhotoView photoView;

    /**
     * 图片关闭按钮
     */
    private ImageView picCloseButton;

    /**
     * 加载框
     */
    private Dialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_detail);
        // The id must be read before initViews, because initViews already starts loadDetail with
        // it.
        unusualPersonId = this.getIntent().getStringExtra("unusualPersonId");
        initViews();
        bindListeners();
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
        picCloseButton = findViewById(R.id.iv_pic_close);
        titleView.setText("异常处理");
        feedbackDialog = new HandleRemindDialog(this);
        feedbackDialog.setReasonHint("填写核实反馈结果");
        // The loading dialog is closed by whichever callback answers: showDetail or showError.
        showLoading();
        loadDetail();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        handleButton.setOnClickListener(view -> onHandleClick(view));
        // The text committed in the dialog becomes the feedback content that is submitted.
        feedbackDialog.setCommitListener(content -> onFeedbackSubmit(content));
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        picCloseButton.setOnClickListener(view -> onCloseImageClick(view));
    }


    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 处置按钮点击
     */
    private void onHandleClick(View view) {
        feedbackDialog.show();
    }


    /**
     * 核实反馈提交
     */
    private void onFeedbackSubmit(String content) {
        showLoading();
        submitCheck(content);
    }

    /**
     * 图片点击
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        // Tapping the photo closes the overlay, the same as the close button.
        photoView.setVisibility(View.GONE);
        picCloseButton.setVisibility(View.GONE);
    }

    /**
     * 图片关闭
     */
    private void onCloseImageClick(View view) {
        photoView.setVisibility(View.GONE);
        picCloseButton.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // A result is returned only for a handled record. The extra named "handleType" carries the
        // person id, not the type, and PropertyRemindActivity reads that key to mark the list
        // item.
        if (detailBean != null && detailBean.handleType == 2) {
            Intent intent = new Intent();
            intent.putExtra("handleType", unusualPersonId);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }


    /**
     * 填充view
     */
    private void fillDetail(PropertyRemindDetailBean detail) {
        // Clearing first keeps a reload after submit from stacking duplicate sections; a null
        // detail leaves the area empty.
        contentLayout.removeAllViews();
        if (detail == null) {
            return;
        }
        //基本信息
        PersonInfoView basicInfoView = new PersonInfoView(this);
        basicInfoView.setInfo(detail.nameValue, detail.cardId, detail.mobile, detail.sex, detail.faceUrl);
        basicInfoView.setPicClickListener(picUrl -> showPhoto(picUrl));
        contentLayout.addView(basicInfoView);
        //异常处置
        if (detail.handleType == 2) {
            DisposeInfoView disposeInfoView = new DisposeInfoView(this);
            disposeInfoView.setInfo(detail.handleTime, detail.handleNameValue, detail.checkFeedBack);
            contentLayout.addView(disposeInfoView);
        }
        //异常信息
        ErrorInfoView errorInfoView = new ErrorInfoView(this);
        errorInfoView.setInfo(detail.longTimeNoSee, detail.lastTime);
        contentLayout.addView(errorInfoView);
        //关注负责人
        AttentionView attentionView = new AttentionView(this);
        attentionView.setData(detail.followPersons);
        contentLayout.addView(attentionView);
        //最近访问记录
        LastVisitView lastVisitView = new LastVisitView(this);
        lastVisitView.setData(detail.accessEventList);
        lastVisitView.setPicClickListener(picUrl -> showLastVisitPhoto(picUrl));
        contentLayout.addView(lastVisitView);
        //房间信息
        RoomView roomView = new RoomView(this);
        roomView.setData(detail.buildingRoom);
        contentLayout.addView(roomView);
    }

    /**
     * 显示图片
     */
    private void showPhoto(String picUrl) {
        photoView.setVisibility(View.VISIBLE);
        picCloseButton.setVisibility(View.VISIBLE);
        // The overlay is made visible before Glide loads, so it shows even while the image is
        // still loading.
        Glide.with(this).load(picUrl).into(photoView);
    }

    /**
     * 展示最近访问记录的图片
     */
    private void showLastVisitPhoto(String picUrl) {
        photoView.setVisibility(View.VISIBLE);
        picCloseButton.setVisibility(View.VISIBLE);
        Glide.with(this).load(picUrl).into(photoView);
    }

    /**
     * 处置 按钮
     */
    private void updateHandleButton(int type) {
        // Only type 1 shows the button. showDetail passes 0 for a null detail, which hides it.
        if (type == 1) {
            handleButton.setVisibility(View.VISIBLE);
        } else {
            handleButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        mPresenter.loadDetail(unusualPersonId);
    }

    /**
     * 提交核实反馈
     */
    private void submitCheck(String content) {
        // The arguments map to the presenter's checkFeedBack, handleNameValue, unusualPersonId and
        // handlePersonId, in that order, so the account id fills handleNameValue.
        String accountId = ServiceCache.getInstance().getAccountId();
        String userId = AccountUtils.getPersonId();
        mPresenter.submitCheck(content, accountId, unusualPersonId, userId);
    }


    @Override
    public void showDetail(PropertyRemindDetailBean detail) {
        hideLoading();
        detailBean = detail;
        if (detailBean != null) {
            // The id is replaced by the one in the response, so later submits and the back result
            // use it.
            unusualPersonId = detailBean.unusualPersonId;
        }
        fillDetail(detailBean);
        updateHandleButton(detailBean != null ? detailBean.handleType : 0);
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastBuilder.with(this).message(message).show();
    }

    @Override
    public void showCheckSuccess(String msg) {
        hideLoading();
        ToastBuilder.with(this).message(msg).show();
        // The detail is reloaded to pick up the new handling state. The dialog closes only here on
        // success, so after showCheckError it stays open with the text still in it.
        loadDetail();
        feedbackDialog.dismiss();
    }

    @Override
    public void showCheckError(String msg) {
        hideLoading();
        ToastBuilder.with(this).message(msg).show();
    }


    /**
     * 显示进度
     */
    public void showLoading() {
        // A new dialog is created on each call and kept in the field that hideLoading dismisses.
        loadingDialog = ProgressDialogs.createProgressDialog(this, "加载中...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭进度
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
