/*
 * Shows one vehicle's details, read from a CarListBean passed under the "DETAIL" extra, and lets
 * the user phone its owner. onCreate must run parseIntent, then initViews, then initListeners:
 * initViews reads carInfo and creates permissionHelper, and initListeners attaches handlers to
 * those views and that helper. Empty owner fields hide their rows, and all three empty hides the
 * bottom section. A call goes from the call button to a CALL_PHONE request, then through
 * onRequestPermissionsResult to the grant callback that opens PhoneCallDialog, and finally to
 * callNumber with the picked number.
 */
package hik.business.bbg.pvsphone.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.bean.CarListBean;
import hik.business.bbg.pvsphone.dialog.PhoneCallDialog;
import hik.business.bbg.pvsphone.util.PermissionHelper;

public class CarDetailActivity extends BaseActivity {

    private TextView carNumberText;
    private ImageView backButton;
    private ImageView callButton;
    private ImageView upButton;
    private ImageView downButton;
    private TextView nameText;
    private TextView phoneText;
    private TextView apartmentText;
    private TextView apartmentAllText;
    private RelativeLayout bottomLayout;

    /**
     * Set once from the intent and read by view setup and click handlers without a null check, so
     * the activity must be started with the "DETAIL" extra.
     */
    private CarListBean carInfo;
    private PhoneCallDialog callDialog;
    private PermissionHelper permissionHelper;
    private String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pvsphone_activity_car_detail_info);

        parseIntent();
        initViews();
        initListeners();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        carInfo = (CarListBean) intent.getSerializableExtra("DETAIL");
    }

    private void initViews() {
        carNumberText = findViewById(R.id.tv_car_number);
        backButton = findViewById(R.id.iv_back);
        callButton = findViewById(R.id.iv_phone_call);
        downButton = findViewById(R.id.iv_down);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone_number);
        apartmentText = findViewById(R.id.tv_apartment);
        apartmentAllText = findViewById(R.id.tv_apartment_all);
        upButton = findViewById(R.id.iv_up);
        bottomLayout = findViewById(R.id.rl_bottom);

        permissionHelper = new PermissionHelper(CarDetailActivity.this);
        permissions = new String[]{Manifest.permission.CALL_PHONE};

        if (carInfo.ownername != null && !carInfo.ownername.equals("")) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(carInfo.ownername);
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (carInfo.ownerphone != null && !carInfo.ownerphone.equals("")) {
            phoneText.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            phoneText.setText(carInfo.ownerphone);
        } else {
            phoneText.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        }
        carNumberText.setText(carInfo.carnumber);

        String apartment = carInfo.ownerunit;

        if (apartment == null || apartment.equals("")) {
            // INVISIBLE rather than GONE keeps the unit row's space in the layout even when there
            // is no unit.
            apartmentText.setVisibility(View.INVISIBLE);
        }
        apartmentText.setText(apartment);
        // Both views get the same text: apartmentText is the one checked for ellipsis, and
        // apartmentAllText replaces it when expanded.
        apartmentAllText.setText(apartment);

        // getLayout returns null until the view has been laid out, so the ellipsis check waits for
        // the first global layout pass instead of running here.
        apartmentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateEllipsisToggle(apartmentText);
                // 移除监听器，防止重复触发
                apartmentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // TextUtils.isEmpty treats null and "" alike, matching the checks above; a bean with only
        // a plate number hides the whole bottom section.
        if (TextUtils.isEmpty(carInfo.ownername) && TextUtils.isEmpty(carInfo.ownerphone) && TextUtils.isEmpty(apartment)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        // Built once and reused; picking a number dismisses the dialog and then dials that number
        // through callNumber.
        callDialog = new PhoneCallDialog(this, new PhoneCallDialog.OnNumberClickListener() {
            @Override
            public void onNumberClick(String mobile) {
                callDialog.dismiss();
                callNumber(mobile);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is requested when the phone is empty, even though the button is already
                // hidden in that case.
                if (carInfo.ownerphone != null && !carInfo.ownerphone.equals("")) {
                    permissionHelper.requestPermissions(1, permissions);
                }
            }
        });
        // Fills the dialog with the owner's phone and shows it, so the dialog only appears once
        // the helper reports CALL_PHONE granted.
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void PermissionGrant() {
                callDialog.setPhoneNumber(carInfo.ownerphone);
                callDialog.show();
            }
        });
    }

    // 更新展开/收起按钮的显示状态
    private void updateEllipsisToggle(TextView apartmentText) {
        // Runs once from the layout listener; a null layout or zero lines leaves both arrows
        // untouched.
        Layout layout = apartmentText.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // 如果最后一行被省略，则显示展开按钮
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    // An ellipsis count above zero on the last line means characters were cut.
                    // Only then are the arrows wired: up swaps in apartmentAllText and shows down,
                    // and down restores the truncated view and shows up.
                    upButton.setVisibility(View.VISIBLE);
                    upButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            apartmentAllText.setVisibility(View.VISIBLE);
                            apartmentText.setVisibility(View.INVISIBLE);
                            upButton.setVisibility(View.GONE);
                            downButton.setVisibility(View.VISIBLE);
                        }
                    });
                    downButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            apartmentAllText.setVisibility(View.GONE);
                            apartmentText.setVisibility(View.VISIBLE);
                            upButton.setVisibility(View.VISIBLE);
                            downButton.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // The text fits, so neither arrow is shown and no click handlers are attached.
                    upButton.setVisibility(View.GONE);
                    downButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionHelper = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the helper can run the PermissionGrant callback registered in
        // initListeners.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached from the dialog's number click after the grant; ACTION_CALL places the call directly
     * instead of opening the dialer.
     */
    public void callNumber(String phoneNumber) {
        // 检查电话号码是否为空
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        try {
            // 创建ACTION_CALL意图
            Intent callIntent = new Intent();
            callIntent.setAction(Intent.ACTION_CALL);
            // 设置电话号码
            callIntent.setData(Uri.parse("tel:" + phoneNumber));

            // 启动意图
            startActivity(callIntent);
        } catch (Exception e) {
            // Any failure to start the call, such as no handler for the intent, is only logged and
            // the screen stays open.
            e.printStackTrace();
        }
    }
}
