/*
 * Runs a camera QR scan screen. The surface view's lifecycle callbacks start and stop
 * QRCodeSupport, which reports decoded text back through onScanResult. Text beginning with "http"
 * opens QRResultActivity, any other text goes to EventManager, and either way the screen closes. A
 * flashlight toggle works through the camera manager owned by the finder view, and the label is
 * refreshed from that manager's state after each toggle and on each surface change.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.qrcode.decode.QRCodeSupport;
import hik.business.bbg.appportal.utils.AppUtil;

/**
 * 二维码页面
 */
public class QRActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, QRCodeSupport.OnScanResultListener {
    /**
     * RESULT_FAILED is set when the back button closes the screen.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final String QR_RESULT = "QR_RESULT";
    private FinderViewStyle2 mFinderView;
    /**
     * Set from whether the launching intent carries a "qrCode" extra; mMatchQR holds that extra's
     * value when it does.
     */
    private boolean hasParameters = false;
    private String mMatchQR;
    private ImageButton mBackBtn;
    private ImageView mFlashlightBtn;
    private TextView mFlashlightTv;
    private LinearLayout mFlashlightLayout;
    private SurfaceView mSurfaceView;
    private QRCodeSupport mQRCodeSupport;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_appportal_qr_code_activity);
        AppUtil.setWindowStatusBarColor(QRActivity.this, R.color.bbg_appportal_action_qr_status_bar);
        initView();
    }

    private void initView() {
        mFinderView = findViewById(R.id.capture_viewfinder_view);
        mSurfaceView = findViewById(R.id.qr_surface_view);
        mBackBtn = findViewById(R.id.ib_qr_back);
        mFlashlightLayout = findViewById(R.id.ll_share);
        mFlashlightTv = findViewById(R.id.tv_share);
        mFlashlightBtn = findViewById(R.id.bt_share);

        mBackBtn.setOnClickListener(this);
        // Scanning only begins in surfaceCreated, so this callback must be registered before the
        // surface is created.
        mSurfaceView.getHolder().addCallback(this);
        mFlashlightLayout.setOnClickListener(this);

        // The decoder is built around the finder view, whose camera manager the flashlight methods
        // below also use.
        mQRCodeSupport = new QRCodeSupport(mFinderView);
        mQRCodeSupport.setScanResultListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra("qrCode")) {
            hasParameters = true;
            mMatchQR = intent.getStringExtra("qrCode");
        } else {
            hasParameters = false;
        }

        // Shown on every onCreate, so it appears again if the activity is recreated.
        Toast.makeText(QRActivity.this, "放入框内，自动扫描", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onScanResult(String result, byte[] data) {
        Log.d("onScanResult", "notNullResult 扫码结果: " + result);

        if (result.startsWith("http")) {
            Intent intent = new Intent(QRActivity.this, QRResultActivity.class);
            intent.putExtra(QRResultActivity.KEY_QR_RESULT_STR, result);
            startActivity(intent);
            finish();
        } else {
            EventManager.sendQrScanRemoteNotification(result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_qr_back) {
            setResult(RESULT_FAILED);
            finish();
        } else if (v.getId() == R.id.ll_share) {
            // 点击闪光灯
            onSwitchFlashlightClick();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preview and decoding run against this surface, and surfaceDestroyed stops them, so
        // scanning follows the surface's lifetime rather than onResume/onPause.
        mQRCodeSupport.start(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the flashlight label in step with the camera state whenever the surface size or
        // format changes.
        updateFlashlightView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mQRCodeSupport.stop();
    }

    private void onExceptionClick() {
        mFinderView.getCameraManager().stopPreview();
    }

    private void onSwitchFlashlightClick() {
        // Turning the light on restarts the preview with startPreview(true), so the preview
        // briefly stops. Turning it off only calls closFlashlight.
        if (mFinderView.getCameraManager().isFlashlightOn()) {
            mFinderView.getCameraManager().closFlashlight();
        } else {
            mFinderView.getCameraManager().stopPreview();
            mFinderView.getCameraManager().startPreview(true);
        }
        updateFlashlightView();
    }

    private void updateFlashlightView() {
        if (mFinderView.getCameraManager().isFlashlightOn()) {
            mFlashlightTv.setText("关闭闪光灯");
        } else {
            mFlashlightTv.setText("打开闪光灯");
        }
    }
}
