/*
 * Shows one family member's details, requested by the id from the "person_relation_id" extra
 * through PersonInfoPresenter. On success it fills the content layout with a PersonInfoView and a
 * RoomView. Tapping the photo in the info view opens a full-screen PhotoView overlay loaded with
 * Glide, which a tap on the photo or the close button hides again.
 */
package hik.business.bbg.pcphone.owner;

import android.app.Dialog;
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
import hik.business.bbg.pcphone.bean.PersonDetailInfo;
import hik.business.bbg.pcphone.views.PersonInfoView;
import hik.business.bbg.pcphone.views.RoomView;
import hik.business.bbg.pcphone.views.dialog.ProgressDialogs;

public class PersonInfoActivity extends MvpBaseActivity<PersonInfoContract.IPersonInfoView, PersonInfoPresenter> implements PersonInfoContract.IPersonInfoView {
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout contentLayout;
    private PhotoView photoView;
    private ImageView picCloseButton;

    private String personRelationId;
    private PersonDetailInfo personInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_pcphone_activity_detail);
        // Read once and passed to the presenter as is, even when the extra is absent.
        personRelationId = getIntent().getStringExtra("person_relation_id");

        initViews();
        initListeners();
    }

    private void initViews() {
        this.titleView = this.findViewById(R.id.tv_title);
        this.backButton = this.findViewById(R.id.iv_back);
        contentLayout = this.findViewById(R.id.ll_content);
        photoView = this.findViewById(R.id.photo_view);
        picCloseButton = this.findViewById(R.id.iv_pic_close);

        this.titleView.setText("家属详情");
        // The dialog shown here is dismissed by either showPersonInfo or showError.
        this.showLoading();
        this.loadPersonInfo();
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    private void initListeners() {
        this.backButton.setOnClickListener(this::onBackClick);
        this.photoView.setOnPhotoTapListener(this::onPhotoTap);
        this.picCloseButton.setOnClickListener(this::onPicCloseClick);
    }

    /**
     * Tapping the enlarged photo closes the overlay the same way the close button does.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        photoView.setVisibility(View.GONE);
        picCloseButton.setVisibility(View.GONE);
    }

    private void onPicCloseClick(View view) {
        photoView.setVisibility(View.GONE);
        picCloseButton.setVisibility(View.GONE);
    }

    private void renderPersonInfo(PersonDetailInfo personDetailInfo) {
        // Cleared first so a repeated result does not stack views; a null result leaves the
        // content area empty.
        this.contentLayout.removeAllViews();
        if (personDetailInfo == null) {
            return;
        }
        PersonInfoView personInfoView = new PersonInfoView(this);
        personInfoView.setInfo(personDetailInfo.personRelationName, personDetailInfo.cardId, personDetailInfo.mobile, personDetailInfo.sex, personDetailInfo.faceUrl);
        personInfoView.setPicClickListener(new PersonInfoView.OnPicClickListener() {
            @Override
            public void onPicClick(String picUrl) {
                // The overlay and its close button are shown together and hidden together by both
                // close handlers.
                photoView.setVisibility(View.VISIBLE);
                picCloseButton.setVisibility(View.VISIBLE);
                Glide.with(PersonInfoActivity.this).load(picUrl).into(photoView);
            }
        });
        contentLayout.addView(personInfoView);
        // Added after the info view, so the room section appears below it.
        RoomView roomView = new RoomView(this);
        roomView.setData(personDetailInfo.buildingRoom);
        contentLayout.addView(roomView);
    }

    public void loadPersonInfo() {
        this.mPresenter.loadPersonInfo(personRelationId);
    }

    @Override
    public void showPersonInfo(PersonDetailInfo personDetailInfo) {
        this.hideLoading();

        this.personInfo = personDetailInfo;
        this.renderPersonInfo(this.personInfo);
    }

    @Override
    public void showError(String message) {
        this.hideLoading();
        ToastBuilder.with(this)
                .text(message)
                .show();
    }

    public void showLoading() {
        // A new dialog is created on each call and stored in loadingDialog, which hideLoading then
        // dismisses if it is showing.
        this.loadingDialog = ProgressDialogs.createProgressDialog(this, "加载中...");
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Set by showLoading and read by hideLoading; stays null until the first showLoading call.
     */
    private Dialog loadingDialog;
}
