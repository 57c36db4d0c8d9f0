/*
 * Shows a scannable QR code for the signed-in user, or an empty-room placeholder when the user has
 * no rooms. When rooms exist, onCreate inflates the QR layout, pads it under a transparent status
 * bar, shows the display name and asks the presenter to load the code. The presenter later calls
 * either showQrCode or showError. A loaded code can be tapped to open it in a viewer dialog.
 */
package hik.business.bbg.cpaphone.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.cpaphone.views.dialogs.QrCodeViewerDialog;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.TitleBar;

/**
 * 二维码页面
 */
public class QRCodeActivity extends MvpBaseActivity<QRCodeContract.IQRCodeView, QRCodePresenter> implements QRCodeContract.IQRCodeView {
    /**
     * Built on the first tap and then reused, so it keeps the drawable that was captured when it
     * was created.
     */
    private QrCodeViewerDialog imageViewer;
    private TextView tipText;
    private ImageView qrCodeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no rooms the QR views are never looked up and no load starts, so tipText and
        // qrCodeImage stay null on this path.
        if (CpaPhoneManager.getInstance().hasNoRooms()) {
            setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);
            TitleBar.findTitleBarInActivity(this).setCenterTitleRes(R.string.bbg_cpaphone_qrcode_passage).setLeftIconClickListener(this::onTitleBackClick);
            EmptyRoomFragment.newInstance(4).showIn(getSupportFragmentManager(), R.id.fl_content);
            return;
        }
        setContentView(R.layout.bbg_cpaphone_activity_qrcode);
        // Top padding is added only when the transparent bar was applied, so content starts below
        // it; for example, a 24px status bar gives a top padding of 24px.
        if (StatusBarUtils.setTransparentStatusBar(this)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            View rootView = findViewById(R.id.qrcode_root);
            rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight, rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        findViewById(R.id.iv_close_page).setOnClickListener(this::onCloseClick);
        TextView usernameText = findViewById(R.id.tv_user_name);
        usernameText.setText(CpaPreferences.getInstance().getDisplayName());
        qrCodeImage = findViewById(R.id.iv_qrcode);
        tipText = findViewById(R.id.tv_tip);
        // Must run after the views are assigned, because both presenter callbacks write to tipText
        // and qrCodeImage.
        presenter.loadQrCode();
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected boolean isDarkStatusBar() {
        // The dark status bar is used only with the QR layout; the empty-room layout keeps the
        // default.
        return !CpaPhoneManager.getInstance().hasNoRooms();
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        tipText.setText(R.string.bbg_cpaphone_qrcode_hint);
        qrCodeImage.setImageBitmap(bitmap);
        // The listener is attached only after a bitmap arrives, so the error image set by
        // showError does not open the viewer.
        qrCodeImage.setOnClickListener(this::showImageViewer);
    }

    private void showImageViewer(View v) {
        if (imageViewer == null) {
            imageViewer = new QrCodeViewerDialog();
            // The drawable is read only when the dialog is first built; later showQrCode calls do
            // not update it.
            imageViewer.setImage(qrCodeImage.getDrawable());
        }
        imageViewer.show(getSupportFragmentManager(), "mImageViewer");
    }

    @Override
    public void showError(int code, String message) {
        // Code -1 shows the message passed in, for example the presenter's empty-room text or its
        // generation-failure text. The other codes show fixed strings.
        switch (code) {
            case 77668385: //没有门禁卡
                tipText.setText(R.string.bbg_cpaphone_person_have_no_card);
                break;
            case -1:
                tipText.setText(message);
                break;
            case 420606216:
                tipText.setText(R.string.bbg_cpaphone_qrcode_failed);
                break;
            default:
                tipText.setText(R.string.bbg_cpaphone_qrcode_failed);
                break;
        }
        // Every error case replaces the image with the same placeholder icon.
        qrCodeImage.setImageResource(R.mipmap.bbg_cpaphone_ewt_qst);
    }
}
