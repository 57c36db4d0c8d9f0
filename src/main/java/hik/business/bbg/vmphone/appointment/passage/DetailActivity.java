/*
 * Shows a visitor pass screen. It reads an appointment record from the launching intent, fills in
 * the name, arrival, leave and plate fields, then builds a pass code from the record's QR value
 * and visit times and renders it as a bitmap off the main thread. Tapping the rendered code
 * enlarges it in a dialog. The share button requests storage permission and then shares a snapshot
 * of the content area; if rendering fails, the same button retries instead. The qrcode field keeps
 * the last code so retries and the emitter read the same value, and mDisposable is released in
 * onDestroy.
 */
package hik.business.bbg.vmphone.appointment.passage;

import com.blankj.utilcode.constant.PermissionConstants;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vipulasri.ticketview.TicketView;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.sharesdk.ShareSDK;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.tracking.EventTracker;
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

import java.lang.reflect.Field;
import java.util.Locale;

public class DetailActivity extends MvpBaseActivity<DetailContract.DetailView, DetailPresenter> implements DetailContract.DetailView {

    /**
     * Boolean extra; when true the title bar drops its back icon and shows a right-side text that
     * closes the screen.
     */
    private static final String EXTRA_SHOW_NEW_APPOINT = "extra_show_new_appoint";

    /**
     * Parcelable extra holding either an AppointItem or an AppointResponseV2; any other type, or
     * no value, leaves the fields as the layout defines them.
     */
    private static final String EXTRA_RECORD_INFO = "extra_record_info";

    private static final String TAG = "DetailActivity";



    /**
     * 二维码
     */
    private ImageView imageView_Qrcode;
    /**
     * 访客姓名
     */
    private TextView tv_VisitorName;
    /**
     * 到达时间
     */
    private TextView tv_ArriveTime;
    /**
     * 离开时间
     */
    private TextView tv_LeaveTime;
    /**
     * 车牌号码
     */
    private TextView tv_CarNumber;
    /**
     * 到达提示
     */
    private View tv_ArriveHint;
    /**
     * 分享按钮
     */
    private TextView tv_Share;
    /**
     * 底部二维码提示
     */
    private TextView tv_Qrcode;
    /**
     * Handle returned by register in onCreate and handed back to unregister in onDestroy.
     */
    private FinishReceiver finishReceiver;
    private ImageViewerDialog imageViewerDialog;
    /**
     * Last pass code passed to displayQrCode; emitQrCode and retryQrCode both read it.
     */
    private String qrcode;
    private View csl_content;
    /**
     * Built on the first share and then reused, so later shares send the snapshot taken the first
     * time.
     */
    private ShareSDK.HiShare mHiShare;

    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_detail);
        TitleBar titleBar = hik.business.bbg.hipublic.widget.TitleBar.findTitleBarInActivity(this)
                .setCenterTitleRes(R.string.bbg_vmphone_visitor_passage);
        //初始化view
        imageView_Qrcode = findViewById(R.id.iv_qrcode);
        tv_VisitorName = findViewById(R.id.tv_visitor_name);
        tv_ArriveTime = findViewById(R.id.tv_arrive_time);
        tv_LeaveTime = findViewById(R.id.tv_leave_time);
        tv_CarNumber = findViewById(R.id.tv_car_number);
        tv_ArriveHint = findViewById(R.id.tv_hint);
        tv_Share = findViewById(R.id.tv_share);
        tv_Qrcode = findViewById(R.id.tv_qrcode);
        csl_content = findViewById(R.id.csl_share_content);
        // The margin adjustment is posted to the ticket view's queue so it runs after onCreate
        // returns and the view is attached.
        TicketView ticketView = findViewById(R.id.ticket_view);
        //调整底部按钮与票证的关系
        ticketView.post(() -> adjustTicketMargins(ticketView));
        //是否显示完成按钮
        boolean willShowDoneButton = getIntent().getBooleanExtra(EXTRA_SHOW_NEW_APPOINT, false);
        //获取需要显示的数据
        Parcelable appointRecord = getIntent().getParcelableExtra(EXTRA_RECORD_INFO);

        // Done mode: setLeftIconRes(0) clears the back icon, so the only way out through the title
        // bar is the right-side text.
        if (willShowDoneButton) {
            titleBar.setLeftIconRes(0)
                    .setRightText("完成")
                    .setRightTextClickListener(this::onDoneClick);
        } else {
            titleBar.setLeftIconClickListener(this::onBackClick);
        }
        //显示需要显示的数据
        if (appointRecord instanceof AppointItem) {
            showItemInfo((AppointItem) appointRecord);
        } else if (appointRecord instanceof AppointResponseV2) {
            showResponseInfo((AppointResponseV2) appointRecord);
        }
        //注册finish广播
        finishReceiver = FinishReceiver.register(this);
    }

    /**
     * Moves the share button and the hint up and inward so they sit inside the ticket shape. It
     * reads a private float field of TicketView by reflection and uses it as the notch radius. For
     * example, radius 20px, bottom padding 10px and left padding 8px give a bottom margin of
     * (int)(30+10+0.5)=40 and a horizontal margin of (int)(20+8+0.5)=28. The margins are added to
     * the layout values, so running this twice would double the shift.
     */
    private void adjustTicketMargins(TicketView ticketView) {
        try {
            //通过反射读取 TicketView 的私有字段 H
            Field field = TicketView.class.getDeclaredField("H");
            field.setAccessible(true);
            float circleRadius = (float) field.get(ticketView);
            //计算底部按钮 bottomMargin
            float bottomPaddingPx = ticketView.getPaddingBottom();
            int marginBottomPx = (int) (circleRadius * 1.5f + bottomPaddingPx + 0.5f);
            //计算底部按钮水平 Margin
            int marginHorizontalPx = (int) (circleRadius + ticketView.getPaddingLeft() + 0.5f);

            ViewGroup.MarginLayoutParams shareTvLayoutParams = (ViewGroup.MarginLayoutParams) tv_Share.getLayoutParams();
            shareTvLayoutParams.leftMargin += marginHorizontalPx;
            shareTvLayoutParams.rightMargin += marginHorizontalPx;
            shareTvLayoutParams.bottomMargin += marginBottomPx;
            tv_Share.setLayoutParams(shareTvLayoutParams);
            ViewGroup.MarginLayoutParams hintTvLayoutParams = (ViewGroup.MarginLayoutParams) tv_ArriveHint.getLayoutParams();
            hintTvLayoutParams.bottomMargin += marginBottomPx;
            tv_ArriveHint.setLayoutParams(hintTvLayoutParams);
        } catch (Exception e) {
            //当反射不生效时,按默认值进行一次微调
            ViewGroup.MarginLayoutParams shareTvLayoutParams = (ViewGroup.MarginLayoutParams) tv_Share.getLayoutParams();
            // If the field lookup or cast fails, fixed dp offsets are added to the share button
            // only; the hint keeps its layout margin.
            shareTvLayoutParams.leftMargin += SizeUtils.dp2px(7.5f);
            shareTvLayoutParams.rightMargin += SizeUtils.dp2px(7.5f);
            shareTvLayoutParams.bottomMargin += SizeUtils.dp2px(10f);
            tv_Share.setLayoutParams(shareTvLayoutParams);
        }

    }

    private void onDoneClick(View view) {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops an in-flight QR render so its callbacks do not touch the views of a destroyed
        // activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        FinishReceiver.unregister(this, finishReceiver);
        super.onDestroy();
    }

    /**
     * 显示 AppointResponseV2 中的访客信息
     */
    private void showResponseInfo(AppointResponseV2 appointBean) {
        if (appointBean == null) {
            return;
        }
        // The bottom hint starts hidden; onQrCodeError shows it only when rendering fails.
        tv_Qrcode.setVisibility(View.GONE);
        tv_VisitorName.setText(CommonUtil.trimOrDash(appointBean.getVisitorName()));
        final String visitStartTime = appointBean.getVisitStartTime();
        final String visitEndTime = appointBean.getVisitEndTime();
        final String preQrcode = appointBean.getQRCode();
        String realQRCode = buildRealQrCode(visitStartTime, visitEndTime, preQrcode);
        // Rendering is posted to the image view's queue, so it starts after onCreate finishes; the
        // lambda captures the already built code.
        imageView_Qrcode.post(() -> showResponseQrCodeLater(realQRCode));

        tv_ArriveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(visitStartTime)));
        tv_LeaveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(visitEndTime)));
        tv_CarNumber.setText(CommonUtil.trimOrDash(appointBean.getPlateNo()));
    }

    private void showResponseQrCodeLater(String realQRCode) {
        displayQrCode(realQRCode);
    }

    /**
     * Extracts the pass code from the raw QR value with getPassCode, then combines it with the
     * start and end times through createPassCode; the result is the string that gets encoded.
     */
    private String buildRealQrCode(String visitStartTime, String visitEndTime, String preQrcode) {
        Logger2.debug(TAG, "getRealQRCode() called with: visitStartTime = [" + visitStartTime + "], visitEndTime = [" + visitEndTime + "], qrCode = [" + preQrcode + "]");
        String passCode = VisitorViewUtils.getPassCode(preQrcode);
        return VisitorViewUtils.createPassCode(passCode, visitStartTime, visitEndTime);
    }

    /**
     * 显示 AppointItem 中的访客信息
     */
    private void showItemInfo(AppointItem appointBean) {
        if (appointBean == null) {
            return;
        }
        tv_Qrcode.setVisibility(View.GONE);
        tv_VisitorName.setText(CommonUtil.trimOrDash(appointBean.getVisitorName()));
        String visitStartTime = appointBean.getVisitStartTime();
        String visitEndTime = appointBean.getVisitEndTime();
        // When the record has no actual end time, the planned end time is used both for the leave
        // field and for the code.
        visitEndTime = visitEndTime == null ? appointBean.getPlannedEndTime() : visitEndTime;
        tv_ArriveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(visitStartTime)));
        tv_LeaveTime.setText(CommonUtil.trimOrDash(VisitorViewUtils.formatDisplayTime(visitEndTime)));
        tv_CarNumber.setText(CommonUtil.trimOrDash(appointBean.getPlateNo()));

        final String realCode = buildRealQrCode(visitStartTime, visitEndTime, appointBean.getQRCode());
        imageView_Qrcode.post(() -> showItemQrCodeLater(realCode));
    }

    private void showItemQrCodeLater(String realCode) {
        displayQrCode(realCode);
    }

    /**
     * 显示二维码
     */
    private void displayQrCode(String qrcode) {
        Logger2.debug(TAG, "displayQRCode: " + "qrCode = " + qrcode);
        // Stored in the field so emitQrCode reads it when subscribed and retryQrCode can render
        // the same value again.
        this.qrcode = qrcode;
        showWait(getString(R.string.bbg_vmphone_creating_qrcode));
        // The chain emits the stored code, encodes it as a 200dp bitmap on the computation
        // scheduler, then switches to the main thread for the error hint and the result views.
        // doFinally hides the wait dialog on both success and failure. Each call replaces
        // mDisposable with the new subscription.
        mDisposable = Single.create(this::emitQrCode)
                .observeOn(Schedulers.computation())
                .map(this::generateQrBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideWait)
                .doOnError(this::onQrCodeError)
                .subscribe(this::showQrBitmap, this::showQrFailure);
    }

    private void emitQrCode(SingleEmitter<String> emitter) throws Exception {
        // A null or empty code fails the Single with the localized message, which showQrFailure
        // then shows as a toast.
        if (TextUtils.isEmpty(qrcode)) {
            emitter.onError(new Throwable(getString(R.string.bbg_vmphone_qrcode_null)));
        } else {
            emitter.onSuccess(qrcode);
        }
    }

    private Bitmap generateQrBitmap(String realQrCode) throws Exception {
        return QrCodeUtil.createQrCode(realQrCode, DimenUtils.dpToPx(this, 200));
    }

    /**
     * Runs on the main thread before showQrFailure and reveals the bottom hint.
     */
    private void onQrCodeError(Throwable throwable) throws Exception {
        tv_Qrcode.setVisibility(View.VISIBLE);
    }

    /**
     * On success the image becomes tappable to enlarge, and the share button is switched to
     * sharing.
     */
    private void showQrBitmap(Bitmap bitmap) throws Exception {
        EventTracker.track(EventTracker.VISITOR_BUILD_QR, true);
        imageView_Qrcode.setImageBitmap(bitmap);
        imageView_Qrcode.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView_Qrcode.setOnClickListener(v -> showQrDialog(bitmap, v));
        tv_Share.setText(R.string.bbg_vmphone_share_qrcod);
        tv_Share.setOnClickListener(this::onShareClick);
    }

    private void showQrDialog(Bitmap bitmap, View view) {
        // The dialog is created once with the first bitmap and reused for every later tap.
        if (imageViewerDialog == null) {
            imageViewerDialog = new ImageViewerDialog();
            imageViewerDialog.setImage(new BitmapDrawable(getResources(), bitmap));
        }
        imageViewerDialog.show(getSupportFragmentManager(), imageViewerDialog.getClass().getSimpleName());
    }

    private void onShareClick(View v) {
        // Storage permission is requested before each share; sharing starts only when it is
        // granted, and a denial shows a toast.
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                shareQrCode();
            }

            @Override
            public void onDenied() {
                showToast("获取权限失败");
            }
        }).request();
    }

    /**
     * On failure a fallback image replaces the code, and the same button is rewired to render
     * again.
     */
    private void showQrFailure(Throwable throwable) throws Exception {
        EventTracker.track(EventTracker.VISITOR_BUILD_QR, false);
        // The message comes either from emitQrCode's empty-code error or from a failure while
        // encoding.
        showToast(throwable.getMessage());
        imageView_Qrcode.setImageResource(R.mipmap.bbg_vmphone_pic_fail);
        tv_Share.setText(R.string.bbg_vmphone_recreate_qrcode);
        tv_Share.setOnClickListener(this::retryQrCode);
    }

    private void retryQrCode(View v) {
        displayQrCode(qrcode);
    }

    /**
     * 分享二维码
     */
    private void shareQrCode() {
        //1、获取本页面的截屏
        if (mHiShare == null) {
            // The content area is captured once, when the share object is first built.
            Bitmap contentImageBitmap = ImageUtils.view2Bitmap(csl_content);
            //2、直接分享截屏
            String appName = AppUtils.getAppName();
            // When the app name is empty, the share text falls back to a fixed default name.
            mHiShare = ShareSDK.share(this)
                    .setBitmap(contentImageBitmap)
                    .setUrl("http://www.company.example/")
                    .setContent(String.format(Locale.getDefault(), "分享自%s", TextUtils.isEmpty(appName) ? "访客管理" : appName))
                    .setTitle("访客二维码")
                    .setShareImage(true);
        }
        // Runs on every granted share, reusing the cached share object.
        mHiShare.launch();
    }
}
