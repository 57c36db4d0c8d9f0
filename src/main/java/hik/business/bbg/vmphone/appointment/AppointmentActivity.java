/*
 * Collects a visitor appointment form and hands it to the presenter for submission. The form
 * covers visitor name, gender, phone, ID number, visitor count, reason, arrival and leave times,
 * plate number and an optional face photo. onCreate binds the views, installs input filters and
 * routes each click to a small handler. When the launching intent carries an AppointItem under
 * "extra_visit_record", the form is prefilled from it; otherwise the title bar gets a button that
 * opens the record list. The face photo comes back through onActivityResult, which keeps its path
 * in mFacePath for the next submit. submitAppoint reads the views into an AppointmentRequest, and
 * the presenter answers through showAppointSuccess, which opens the detail page, or through
 * showMessage.
 */
package hik.business.bbg.vmphone.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

import hik.business.bbg.hipublic.base.filter.CharInputFilter;
import hik.business.bbg.hipublic.base.filter.MaxValueFilter;
import hik.business.bbg.hipublic.base.filter.RegexFilter;
import hik.business.bbg.hipublic.base.filter.SpaceFilter;
import hik.business.bbg.hipublic.base.transformation.CarNumberTransformation;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.utils.ViewAnimUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.appointment.passage.DetailActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.VisitorInfoV2;
import hik.business.bbg.vmphone.recordlist.twotabs.RecordListActivity;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.FinishReceiver;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.business.bbg.vmphone.widget.ProvincePickerDialog;
import hik.business.ebg.fcphone.launcher.FaceLauncher;
import hik.business.ebg.fcphone.launcher.ImageResultListener;
import hik.common.bbg.picktime.DateTimeDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class AppointmentActivity extends MvpBaseActivity<AppointmentContract.AppointmentView, AppointmentPresenter>
        implements AppointmentContract.AppointmentView {

    private EditText mCarNumberEdit;
    private TextView mProvinceText;
    private View mSubmitLayout;
    private TextView mArriveTimeText;
    private TextView mLeaveTimeText;
    private TextView mVisitorPhoneText;
    private TextView mVisitorIdCardText;
    private RadioGroup mRadioGroup;
    private EditText mVisitorNameEdit;
    private EditText mVisitorCountEdit;
    private TextView mFaceHintText;
    private ImageView mFaceImage;
    private ImageView mProvinceIv;
    private EditText mReasonEdit;
    private DateTimeDialog mTimeDialog;
    private ProvincePickerDialog mProvincePickerDialog;
    private ScrollView mScrollParentLayout;
    /**
     * Target of the shared time dialog: showTimePicker sets it before each show, so onTimeSelected
     * writes to whichever of the two time fields was tapped.
     */
    private TextView mCurTextView;
    private FinishReceiver mReceiver;
    /**
     * Local path of the cropped face image. It stays null until an image result arrives and is
     * passed as-is to the presenter on submit.
     */
    private String mFacePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_appointment);
        TitleBar titleBar = TitleBar.findTitleBarInActivity(this).setLeftIconClickListener(v -> onBackClick(v));

        mCarNumberEdit = findViewById(R.id.tv_car_number);
        mProvinceText = findViewById(R.id.tv_province);
        mScrollParentLayout = findViewById(R.id.scroll_view);
        mSubmitLayout = findViewById(R.id.btn_submit);
        mArriveTimeText = findViewById(R.id.tv_arrive_time);
        mLeaveTimeText = findViewById(R.id.tv_leave_time);
        mVisitorPhoneText = findViewById(R.id.tv_visitor_phone);
        mVisitorIdCardText = findViewById(R.id.tv_visitor_idcard);
        mRadioGroup = findViewById(R.id.rg_sex);
        mVisitorNameEdit = findViewById(R.id.tv_visitor_name);
        mVisitorCountEdit = findViewById(R.id.tv_visitor_count);
        mFaceHintText = findViewById(R.id.tv_upload_face);
        mFaceImage = findViewById(R.id.iv_face);
        mProvinceIv = findViewById(R.id.iv_arrow_province);
        mReasonEdit = findViewById(R.id.et_visitor_reason);

        // 输入过滤
        RegexFilter regexFilter = RegexFilter.forSpecialChars();
        CharInputFilter charInputFilter = new CharInputFilter();
        SpaceFilter spaceFilter = new SpaceFilter();
        // The plate field holds only the part after the province character, so it allows at most 7
        // characters; the province text is prepended on submit.
        mCarNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), spaceFilter, charInputFilter, regexFilter});
        mCarNumberEdit.setTransformationMethod(new CarNumberTransformation());
        mVisitorNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), spaceFilter, regexFilter, charInputFilter});
        mReasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), RegexFilter.forFileName()});

        // The count field only gets a MaxValueFilter, so submitAppoint still guards against text
        // that Integer.parseInt rejects.
        mVisitorCountEdit.setFilters(new InputFilter[]{new MaxValueFilter(10)});

        mFaceHintText.setOnClickListener(v -> onUploadFaceClick(v));
        mFaceImage.setOnClickListener(v -> onFaceImageClick(v));
        mArriveTimeText.setOnClickListener(v -> onArriveTimeClick(v));
        mLeaveTimeText.setOnClickListener(v -> onLeaveTimeClick(v));
        mProvinceText.setOnClickListener(v -> onProvinceClick(v));
        mSubmitLayout.setOnClickListener(v -> onSubmitClick(v));

        AppointItem appointItem = getIntent().getParcelableExtra("extra_visit_record");
        if (appointItem != null) {
            titleBar.setCenterTitleRes(R.string.bbg_vmphone_appoint_again);
            mVisitorNameEdit.setText(appointItem.getVisitorName());
            mRadioGroup.check(VisitorViewUtils.getGenderRadioId(appointItem.getGender()));
            // The ID number is copied only for certificate type 111, the same type submitAppoint
            // sets when an ID number is entered.
            if (appointItem.getCertificateType() == 111) {
                mVisitorIdCardText.setText(appointItem.getCertificateNo());
            }
            mVisitorPhoneText.setText(appointItem.getPhoneNo());

            String plateNo = appointItem.getPlateNo();
            // The first character becomes the province and the rest fills the plate field, so
            // "京A12345" gives "京" and "A12345". A plate of one character is skipped entirely.
            if (!TextUtils.isEmpty(plateNo) && plateNo.length() > 1) {
                mProvinceText.setText(plateNo.substring(0, 1));
                mCarNumberEdit.setText(plateNo.substring(1).trim());
            }
        } else {
            titleBar.setCenterTitleRes(R.string.bbg_vmphone_visitor_appoint)
                    .setRightIconRes(R.mipmap.bbg_vmphone_ic_jilu)
                    .setRightIconClickListener(v -> onRecordClick(v));
        }

        // The receiver returned here must be the one passed to unregister in onDestroy, so it is
        // kept in a field.
        mReceiver = FinishReceiver.register(this);

        KeyboardUtils.addKeyboardVisibilityListener(this, (visible, height)
                -> onKeyboardVisibilityChanged(visible, height));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onUploadFaceClick(View view) {
        requestCameraPermission();
    }

    private void onFaceImageClick(View view) {
        requestCameraPermission();
    }

    private void onArriveTimeClick(View view) {
        showTimePicker(mArriveTimeText);
    }

    private void onLeaveTimeClick(View view) {
        showTimePicker(mLeaveTimeText);
    }

    private void onProvinceClick(View view) {
        showProvinceDialog();
    }

    private void onSubmitClick(View view) {
        submitAppoint();
    }

    private void onRecordClick(View view) {
        IntentBuilder.of(this, RecordListActivity.class)
                .put("extra_from_page", AppointmentActivity.class)
                .start();
    }

    private void onKeyboardVisibilityChanged(boolean visible, int height) {
        if (visible) {
            // The view scrolls to its very bottom only when the plate field or the ID field has
            // focus.
            if (mCarNumberEdit.isFocused() || mVisitorIdCardText.isFocused()) {
                // 滚动到ScrollView底部
                View child = mScrollParentLayout.getChildAt(mScrollParentLayout.getChildCount() - 1);
                // This is the distance still left to scroll: the last child's bottom plus the
                // bottom padding, minus the visible bottom edge. With child bottom 2000, padding
                // 20, scrollY 500 and height 1200, it is 2020 - 1700 = 320. It is zero when the
                // bottom is already showing.
                int scrollY = child.getBottom() + mScrollParentLayout.getPaddingBottom() -
                        (mScrollParentLayout.getScrollY() + mScrollParentLayout.getHeight());
                mScrollParentLayout.smoothScrollBy(0, scrollY);
            }
        } else {
            // When the keyboard hides, focus is dropped so that no field keeps a cursor.
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        FaceLauncher.initMatisse(this);
        FinishReceiver.unregister(this, mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored before FaceLauncher sees them.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // FaceLauncher hands back either a picked image URI, which is sent on to cropping, or the
        // final image path, which is shown in place of the upload hint.
        FaceLauncher.handleResult(this, requestCode, data, new ImageResultListener() {
            @Override
            public void onImageUri(Uri imageUri) {
                FaceLauncher.launchCropWithoutUpload(AppointmentActivity.this, imageUri.toString());
            }

            @Override
            public void onImagePath(String imagePath) {
                // mFacePath is what the next submit uploads. The hint is made INVISIBLE rather
                // than GONE, so it keeps its place in the layout.
                mFacePath = FaceLauncher.getFaceUrl(data);
                mFaceImage.setVisibility(View.VISIBLE);
                mFaceImage.setImageURI(Uri.fromFile(new File(mFacePath)));
                mFaceHintText.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showAppointSuccess(AppointResponseV2 resp) {
        // Opens the detail page, flagged as a new appointment, with the response; the presenter
        // has already filled in its plate, times and visitor name.
        IntentBuilder.of(this, DetailActivity.class)
                .put("extra_show_new_appoint", true)
                .put("extra_record_info", resp)
                .start();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * 提交预约访客请求
     */
    private void submitAppoint() {
        // An empty count field means one visitor. Text that does not parse stops the submit with a
        // toast, and nothing is sent.
        String visitorCount = mVisitorCountEdit.getText().toString().trim();
        int count = 1;
        if (!TextUtils.isEmpty(visitorCount)) {
            try {
                count = Integer.parseInt(visitorCount);
            } catch (NumberFormatException e) {
                showToast("请输入正确的来访人数");
                return;
            }
        }

        AppointmentRequest request = new AppointmentRequest();
        String personId = AccountUtils.getPersonId();
        request.setReceptionistId(personId);
        // Times are sent exactly as shown in the views; the presenter validates them and converts
        // them to server format.
        request.setVisitStartTime(mArriveTimeText.getText().toString().trim());
        request.setVisitEndTime(mLeaveTimeText.getText().toString().trim());
        request.setPersonNum(count);
        String reason = mReasonEdit.getText().toString().trim();
        // The visit purpose is left unset when the reason is blank.
        if (!TextUtils.isEmpty(reason)) {
            request.setVisitPurpose(reason);
        }

        VisitorInfoV2 visitorInfo = new VisitorInfoV2();
        String idCard = mVisitorIdCardText.getText().toString().trim();
        // The certificate number and type are set together, and only when an ID number was
        // entered.
        if (!TextUtils.isEmpty(idCard)) {
            visitorInfo.setCertificateNo(idCard);
            visitorInfo.setCertificateType(111);
        }
        visitorInfo.setVisitorName(mVisitorNameEdit.getText().toString().trim());
        // Any state other than the male button being checked is sent as gender 2. This includes
        // nothing checked, where the id is -1.
        visitorInfo.setGender(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_male ? 1 : 2);
        visitorInfo.setPhoneNo(mVisitorPhoneText.getText().toString().trim());
        String plateNo = mCarNumberEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(plateNo)) {
            // The plate sent is the province text plus the upper-cased plate part, so "浙" and
            // "a12345" give "浙A12345". An empty plate part leaves the plate unset even when a
            // province is shown.
            visitorInfo.setPlateNo(mProvinceText.getText().toString() + plateNo.toUpperCase());
        }
        request.setVisitorInfo(visitorInfo);

        // Validation happens in the presenter rather than here, so incomplete forms reach it and
        // come back through showMessage.
        mPresenter.submitAppoint(request, mFacePath);
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // The face chooser opens only after camera permission is granted; a denial only shows a
        // toast.
        PermissionUtils.permission(PermissionConstants.CAMERA)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        FaceLauncher.create(AppointmentActivity.this)
                                .createChooser()
                                .showWithoutUpload(AppointmentActivity.this);
                    }

                    @Override
                    public void onDenied() {
                        showToast("获取相机权限失败");
                    }
                })
                .request();
    }

    /**
     * 选择省份
     */
    private void showProvinceDialog() {
        // The dialog is built once and reused, so its initial selection is read from the province
        // text only on the first open. Later picks are kept through setSelection.
        if (mProvincePickerDialog == null) {
            mProvincePickerDialog = new ProvincePickerDialog();
            mProvincePickerDialog.selectProvince(mProvinceText.getText().toString()
                    .trim());
            mProvincePickerDialog.setOnItemClickListener((parent, view, position, id)
                    -> onProvinceSelected(parent, view, position, id));
            mProvincePickerDialog.setDismissListener(dialog -> onProvinceDialogDismiss(dialog));
        }
        mProvincePickerDialog.show(getSupportFragmentManager(), "province");
        // The arrow rotates on show and rotates back in the dismiss listener, so every show has to
        // end in a dismiss to keep the arrow in step.
        ViewAnimUtils.toggleRotate(mProvinceIv);
    }

    private void onProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
        mProvincePickerDialog.dismiss();
        // Remembers the chosen row so that the reused dialog reopens on it.
        mProvincePickerDialog.setSelection(position);
        String provinceStr = mProvincePickerDialog.getData().get(position);
        mProvinceText.setText(provinceStr);
    }

    private void onProvinceDialogDismiss(DialogInterface dialog) {
        ViewAnimUtils.toggleRotate(mProvinceIv);
    }

    /**
     * 选择预约时间
     */
    private void showTimePicker(TextView curTextView) {
        mCurTextView = curTextView;
        // The dialog is built on first use only. Its range runs from the moment of that first open
        // to one year later and is not recomputed on later opens.
        if (mTimeDialog == null) {
            Calendar calendar = Calendar.getInstance();
            long startTime = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            long endTime = calendar.getTimeInMillis();
            mTimeDialog = DateTimeDialog.newInstance("yyyyMMddHHmm", 2);
            mTimeDialog.setDateRange(startTime, endTime);
            mTimeDialog.setDialogTitle("选择时间");
            mTimeDialog.setCancelListener(() -> dismissTimePicker());
            mTimeDialog.setConfirmListener(dates -> onTimeSelected(dates));
        }
        // A negative result means the tapped field does not hold a parseable time yet.
        long curTime = VisitorViewUtils.parseViewTime(mCurTextView, DateFormats.dateTimeFormat);
        if (curTime < 0) {
            // 未选择时间时，默认值取预达时间+1分钟
            long preTime = VisitorViewUtils.parseViewTime(mArriveTimeText, DateFormats.dateTimeFormat);
            // Calendar is lenient, so adding one minute to 10:59 gives 11:00. If the arrival field
            // is empty as well, no date is set and the dialog keeps whatever it last showed.
            if (preTime > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(preTime);
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
                mTimeDialog.setSelectedDate(calendar.getTimeInMillis());
            }
        } else {
            mTimeDialog.setSelectedDate(curTime);
        }
        mTimeDialog.show(getSupportFragmentManager(), mTimeDialog.getClass().getSimpleName());
    }

    private void dismissTimePicker() {
        mTimeDialog.dismiss();
    }

    private void onTimeSelected(Date[] dates) {
        mTimeDialog.dismiss();
        // Only the first date from the dialog is used. It is written in
        // DateFormats.dateTimeFormat, the same format parseViewTime reads back.
        String dateText = DateFormats.dateTimeFormat.format(dates[0]);
        mCurTextView.setText(dateText);
    }
}
