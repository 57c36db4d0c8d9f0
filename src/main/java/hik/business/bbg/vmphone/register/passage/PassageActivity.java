/*
 * Shows a visitor pass for one visit record taken from the launching intent. The name, arrival
 * time, leave time and plate number go into text views. A pass code string is built from the
 * record's QR value and its visit times, and rendered as a QR bitmap off the main thread. An
 * AppointItem record keeps a back action. An AppointResponseV2 record gets a 完成 action instead,
 * and registers a FinishReceiver so a local "action_finish" broadcast closes the screen. Rendering
 * passes through the qrCode field: displayQrCode stores it, the Single reads it when subscribed,
 * and onDestroy disposes that subscription and unregisters the receiver.
 */
package hik.business.bbg.vmphone.register.passage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.util.CommonUtil;
import hik.business.bbg.vmphone.util.FinishReceiver;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.business.bbg.vmphone.util.qrcode.QrCodeUtil;
import hik.business.bbg.vmphone.widget.ImageViewerDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 展示访客记录的二维码通行码
 */
public class PassageActivity extends BaseActivity {
    private ImageView ivQrcode;
    private TextView visitorName;
    private TextView arriveTime;
    private TextView leaveTime;
    private TextView carNumber;
    /**
     * The in-flight QR rendering; onDestroy disposes it so a late bitmap or error is not delivered
     * to the views of a destroyed screen.
     */
    private Disposable disposable;
    /**
     * The pass code last given to displayQrCode, read later by emitQrCode when the Single is
     * subscribed.
     */
    private String qrCode;
    /**
     * Hidden whenever a record is shown, and made visible again by showQrHint when rendering
     * fails.
     */
    private TextView qrHint;
    /**
     * Created on the first tap and then reused, so it keeps showing the bitmap from that first
     * tap.
     */
    private ImageViewerDialog qrDialog;
    /**
     * Set only for AppointResponseV2 records.
     */
    private FinishReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_passage);
        TitleBar titleBar = TitleBar.findTitleBarInActivity(this).setCenterTitleRes(R.string.bbg_vmphone_visitor_passage);
        ivQrcode = findViewById(R.id.iv_qrcode);
        visitorName = findViewById(R.id.tv_visitor_name);
        arriveTime = findViewById(R.id.tv_arrive_time);
        leaveTime = findViewById(R.id.tv_leave_time);
        carNumber = findViewById(R.id.tv_car_number);
        qrHint = findViewById(R.id.tv_qrcode);
        Intent intent = getIntent();
        // If the extra is missing or of another type, neither branch runs and the views keep their
        // layout defaults.
        Parcelable record = intent.getParcelableExtra("extra_record_info");
        if (record instanceof AppointItem) {
            titleBar.setLeftIconClickListener(this::onBackClick);
            showAppointItem((AppointItem) record);
        } else if (record instanceof AppointResponseV2) {
            // A response record swaps the back action for a 完成 text action, and its left icon is
            // set to resource 0.
            titleBar.setLeftIconRes(0)
                .setRightText("完成")
                .setRightTextClickListener(this::onFinishClick);
            showAppointResponse((AppointResponseV2) record);
            // Lets a local "action_finish" broadcast from another screen close this one as well.
            finishReceiver = FinishReceiver.register(this);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFinishClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes only a subscription that is still running.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        FinishReceiver.unregister(this, finishReceiver);
        super.onDestroy();
    }

    private void showAppointResponse(final AppointResponseV2 appointResponse) {
        if (appointResponse == null) {
            return;
        }
        qrHint.setVisibility(View.GONE);
        String beginTime = appointResponse.getVisitStartTime();
        String endTime = appointResponse.getVisitEndTime();
        visitorName.setText(CommonUtil.trimOrDash(appointResponse.getVisitorName()));
        arriveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(beginTime)));
        leaveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(endTime)));
        carNumber.setText(CommonUtil.trimOrDash(appointResponse.getPlateNo()));
        // Uses the raw start and end strings, not the formatted display values.
        String qrString = buildQrCodeString(beginTime, endTime, appointResponse.getQRCode());
        // post runs the rendering on a later main-thread pass, after onCreate has returned.
        ivQrcode.post(() -> showResponseQrCode(qrString));
    }

    private void showResponseQrCode(final String qrString) {
        displayQrCode(qrString);
    }

    private String buildQrCodeString(String beginTime, String endTime, String qrCode) {
        Logger2.debug("PassageActivity", "getRealQRCode() called with: visitStartTime = [" + beginTime + "], visitEndTime = [" + endTime + "]");
        String passCode = VisitorViewUtils.getPassCode(qrCode);
        return VisitorViewUtils.createPassCode(passCode, beginTime, endTime);
    }

    private void showAppointItem(final AppointItem appointItem) {
        if (appointItem == null) {
            return;
        }
        qrHint.setVisibility(View.GONE);
        visitorName.setText(CommonUtil.trimOrDash(appointItem.getVisitorName()));
        String beginTime = appointItem.getVisitStartTime();
        String endTime = appointItem.getVisitEndTime();
        // With no actual end time, the planned end time is used for both the display and the pass
        // code.
        if (endTime == null) endTime = appointItem.getPlannedEndTime();
        arriveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(beginTime)));
        leaveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(endTime)));
        carNumber.setText(CommonUtil.trimOrDash(appointItem.getPlateNo()));
        String qrString = buildQrCodeString(beginTime, endTime, appointItem.getQRCode());
        ivQrcode.post(() -> showItemQrCode(qrString));
    }

    private void showItemQrCode(final String qrString) {
        displayQrCode(qrString);
    }

    private void displayQrCode(final String qrCode) {
        Logger2.debug("PassageActivity", "displayQRCode");
        this.qrCode = qrCode;
        // The wait dialog is closed by doFinally, whether rendering succeeds or fails.
        showWait(getString(R.string.bbg_vmphone_creating_qrcode));
        // @formatter:off
        disposable = Single.create(this::emitQrCode)
            .observeOn(Schedulers.computation())
            .map(this::createQrBitmap)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::hideWait)
            .doOnError(this::showQrHint)
            .subscribe(this::showQrBitmap, this::showQrLoadError);
        // @formatter:on
    }

    /**
     * Runs on the subscribing thread, which is the main thread. An empty code fails the Single
     * with the localized "qrcode null" message, and showQrLoadError later toasts that message.
     */
    private void emitQrCode(SingleEmitter<String> emitter) throws Exception {
        if (TextUtils.isEmpty(qrCode)) {
            emitter.onError(new Throwable(getString(R.string.bbg_vmphone_qrcode_null)));
        } else {
            emitter.onSuccess(qrCode);
        }
    }

    /**
     * 创建二维码
     *
     * @param qrString 二维码的字符串内容
     */
    private Bitmap createQrBitmap(String qrString) throws Exception {
        // The size is 200dp in pixels, so a screen with density 3.0 gives 600. This runs on the
        // computation scheduler.
        return QrCodeUtil.createQrCode(qrString, DimenUtils.dpToPx(this, 200));
    }

    /**
     * On error, doOnError runs this before the subscribe error handler, so the hint shows first.
     */
    private void showQrHint(Throwable throwable) throws Exception {
        qrHint.setVisibility(View.VISIBLE);
    }

    private void showQrBitmap(Bitmap bitmap) throws Exception {
        ivQrcode.setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap to fill the view bounds.
        ivQrcode.setScaleType(ImageView.ScaleType.FIT_XY);
        // The listener captures this bitmap for the enlarged view.
        ivQrcode.setOnClickListener(v -> showQrDialog(bitmap, v));
    }

    private void showQrDialog(Bitmap bitmap, View v) {
        if (qrDialog == null) {
            qrDialog = new ImageViewerDialog();
            qrDialog.setImage(new BitmapDrawable(getResources(), bitmap));
        }
        qrDialog.show(getSupportFragmentManager(), qrDialog.getClass().getSimpleName());
    }

    private void showQrLoadError(Throwable throwable) throws Exception {
        // Toasts the throwable's message; for an empty code this is the message set in emitQrCode.
        showToast(throwable.getMessage());
        ivQrcode.setImageResource(R.mipmap.bbg_vmphone_pic_fail);
    }
}
