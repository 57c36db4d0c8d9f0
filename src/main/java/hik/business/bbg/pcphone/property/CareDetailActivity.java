/*
 * Shows one care person's detail, fetched by CareDetailPresenter for the unusualPersonId passed in
 * the starting intent. onCreate builds the views, opens a loading dialog and requests the detail.
 * The view callbacks then close the dialog and either fill the content area or show a toast. The
 * content area is rebuilt from three custom views: personal info, followed persons and room.
 * Tapping the face picture opens a full-screen photo overlay, which a tap on the photo or on the
 * close button hides again.
 */
package hik.business.bbg.pcphone.property;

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
import hik.business.bbg.pcphone.bean.CareDetailBean;
import hik.business.bbg.pcphone.views.AttentionView;
import hik.business.bbg.pcphone.views.PersonInfoView;
import hik.business.bbg.pcphone.views.RoomView;
import hik.business.bbg.pcphone.views.dialog.ProgressDialogs;

public class CareDetailActivity extends MvpBaseActivity<CareDetailContract.ICareDetailView, CareDetailPresenter>
        implements CareDetailContract.ICareDetailView {

    private TextView titleText;
    private ImageView backButton;
    private TextView handleButton;
    private LinearLayout contentLayout;

    private PhotoView photoView;
    private ImageView closeButton;

    private CareDetailBean detail;
    private String personId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pcphone_activity_detail);
        // May be null if the intent lacks the extra; it is passed to the presenter unchecked.
        personId = getIntent().getStringExtra("unusualPersonId");
        initViews();
        initListeners();
    }

    private void initViews() {
        titleText = this.findViewById(R.id.tv_title);
        backButton = this.findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.ll_content);
        handleButton = findViewById(R.id.tv_handle);
        photoView = findViewById(R.id.photo_view);
        closeButton = findViewById(R.id.iv_pic_close);
        titleText.setText("人员详情");

        // The request starts as soon as the views are found, and its result arrives through
        // onDetailLoaded or showError.
        showLoading();
        loadData();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initListeners() {

        //返回
        backButton.setOnClickListener(view -> onBackClick(view));

        //点击图片
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        //点击关闭
        closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * A tap anywhere on the photo closes the overlay, the same as the close button.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        photoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    private void onCloseClick(View view) {
        photoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void renderDetail(CareDetailBean detail) {
        // Old views are removed first, so a repeated load does not stack a second copy; a null
        // detail leaves the area empty.
        contentLayout.removeAllViews();
        if (detail == null) {
            return;
        }


        //add person info view
        PersonInfoView personInfoView = new PersonInfoView(this);
        personInfoView.setInfo(detail.nameValue, detail.cardId, detail.mobile, detail.sex, detail.faceUrl);
        personInfoView.setPicClickListener(url -> showPhoto(url));
        // Views are added in this order, so person info sits above the followed persons and the
        // room info.
        contentLayout.addView(personInfoView);

        //add care person info
        AttentionView careView = new AttentionView(this);
        careView.setData(detail.followPersons);
        contentLayout.addView(careView);

        //add room info
        RoomView roomView = new RoomView(this);
        roomView.setData(detail.buildingRoom);
        contentLayout.addView(roomView);

    }

    private void showPhoto(String url) {
        // The overlay is made visible before Glide loads the image into it, and it stays until a
        // photo tap or the close button.
        photoView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).into(photoView);
    }

    private void loadData() {
        presenter.loadDetail(personId);
    }

    @Override
    public void onDetailLoaded(CareDetailBean detail) {
        hideLoading();
        this.detail = detail;
        renderDetail(this.detail);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        ToastBuilder.with(this).setMessage(msg).show();
    }

    private Dialog loadingDialog;

    /**
     * Creates a new dialog on each call and keeps only the latest one in loadingDialog, which is
     * the one hideLoading dismisses.
     */
    public void showLoading() {
        loadingDialog = ProgressDialogs.createProgressDialog(this, "加载中...");
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


}
