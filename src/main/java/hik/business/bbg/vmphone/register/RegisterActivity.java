/*
 * Collects a visitor registration form (arrival and leave times, name, gender, phone, ID number,
 * plate with a province prefix, head count, reason and an optional face photo) and hands it to the
 * presenter as an appointment request. Input filters clean and cap the text fields as they are
 * typed. The time and province pickers write their choices back into text views, and submitAppoint
 * later reads those views. A module-supplied entry view, if one exists, reports the community code
 * and person id through onResult, and both values travel with the request. When they stay null the
 * presenter rejects the submission. On success the returned record opens the passage screen.
 */
package hik.business.bbg.vmphone.register;

import com.blankj.utilcode.constant.PermissionConstants;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;

import hik.business.bbg.hipublic.base.filter.CharInputFilter;
import hik.business.bbg.hipublic.base.filter.MaxValueFilter;
import hik.business.bbg.hipublic.base.filter.RegexFilter;
import hik.business.bbg.hipublic.base.filter.SpaceFilter;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.base.transformation.CarNumberTransformation;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.utils.ViewAnimUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.VisitorInfoV2;
import hik.business.bbg.vmphone.entry.ListenableViewFactory;
import hik.business.bbg.vmphone.recordlist.single.VisitListActivity;
import hik.business.bbg.vmphone.register.passage.PassageActivity;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.FinishReceiver;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.business.bbg.vmphone.widget.ProvincePickerDialog;
import hik.business.ebg.fcphone.launcher.FaceLauncher;
import hik.business.ebg.fcphone.launcher.ImageResultListener;
import hik.common.bbg.picktime.DateTimeDialog;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class RegisterActivity extends MvpBaseActivity<RegisterContract.RegisterView, RegisterPresenter>
        implements ListenableViewFactory.ResultListener, RegisterContract.RegisterView{

    /**
     * Records which of the two time fields the shared picker is editing. showTimePicker sets it
     * before showing the dialog, and onTimeSelected writes the result into it.
     */
    private TextView selectedTimeText;
    private EditText carNumberInput;
    private TextView provinceText;
    private View submitButton;
    private TextView arriveTimeText;
    private TextView leaveTimeText;
    private TextView visitorPhoneText;
    private TextView visitorIdCardText;
    private RadioGroup sexGroup;
    private EditText visitorNameInput;
    private EditText visitorCountInput;
    private TextView uploadFaceText;
    private ImageView faceImage;
    private ImageView provinceArrow;
    private EditText reasonInput;
    private ScrollView scrollView;
    private DateTimeDialog timePicker;
    private ProvincePickerDialog provinceDialog;
    private FinishReceiver finishReceiver;
    private ListenableViewFactory entryProvider;
    /**
     * Null until a face crop has finished; it is passed to the presenter as is, so a registration
     * without a photo sends null.
     */
    private String facePath;
    /**
     * Set only by onResult; nothing else in this class assigns it, so without an entry provider it
     * stays null.
     */
    private String communityIndexCode;
    private String personId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_register);
        TitleBar.findTitleBarInActivity(this)
                .setCenterTitle("访客登记")
                .setLeftIconClickListener(this::onBackClick)
                .setRightIconRes(R.mipmap.bbg_vmphone_ic_jilu)
                .setRightIconClickListener(this::onRecordListClick);
        carNumberInput = findViewById(R.id.tv_car_number);
        provinceText = findViewById(R.id.tv_province);
        scrollView = findViewById(R.id.scroll_view);
        submitButton = findViewById(R.id.btn_submit);
        arriveTimeText = findViewById(R.id.tv_arrive_time);
        leaveTimeText = findViewById(R.id.tv_leave_time);
        visitorPhoneText = findViewById(R.id.tv_visitor_phone);
        visitorIdCardText = findViewById(R.id.tv_visitor_idcard);
        sexGroup = findViewById(R.id.rg_sex);
        visitorNameInput = findViewById(R.id.tv_visitor_name);
        visitorCountInput = findViewById(R.id.tv_visitor_count);
        uploadFaceText = findViewById(R.id.tv_upload_face);
        faceImage = findViewById(R.id.iv_face);
        provinceArrow = findViewById(R.id.iv_arrow_province);
        reasonInput = findViewById(R.id.et_visitor_reason);

        SpaceFilter spaceFilter = new SpaceFilter();
        RegexFilter regexFilter = RegexFilter.forSpecialChars();
        CharInputFilter emojiFilter = new CharInputFilter();
        // Seven characters hold only the part after the province; the province abbreviation lives
        // separately in provinceText and is prepended in submitAppoint.
        carNumberInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7), spaceFilter, emojiFilter, regexFilter});
        // A transformation method changes only how the text is displayed, so submitAppoint still
        // uppercases the stored text itself.
        carNumberInput.setTransformationMethod(new CarNumberTransformation());
        visitorNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32), spaceFilter, regexFilter, emojiFilter});
        reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), RegexFilter.forFileName()});
        // The count field has no length or character filter here, which is why submitAppoint
        // guards Integer.parseInt and falls back to 1 when the field is empty.
        visitorCountInput.setFilters(new InputFilter[]{new MaxValueFilter(10)});

        uploadFaceText.setOnClickListener(this::onUploadFaceClick);
        faceImage.setOnClickListener(this::onFaceImageClick);
        arriveTimeText.setOnClickListener(this::onArriveTimeClick);
        leaveTimeText.setOnClickListener(this::onLeaveTimeClick);
        provinceText.setOnClickListener(this::onProvinceClick);
        submitButton.setOnClickListener(this::onSubmitClick);

        FrameLayout extraViewLayout = findViewById(R.id.fl_extra_view);
        // 获取扩展入口视图
        entryProvider = HiModuleManager.getInstance().getNewObjectWithInterface(ListenableViewFactory.class);
        // With no provider the extra slot is hidden and nothing reports community code or person
        // id, so every submit ends in the presenter's empty-field message.
        if (entryProvider != null) {
            View entryView = entryProvider.createView(this, this);
            // Index 0 puts the entry view first in the frame, and its height follows its content.
            extraViewLayout.addView(entryView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            extraViewLayout.setVisibility(View.VISIBLE);
        } else {
            extraViewLayout.setVisibility(View.GONE);
        }
        // 注册finish广播
        finishReceiver = FinishReceiver.register(this);
        KeyboardUtils.addKeyboardVisibilityListener(this, this::adjustForKeyboard);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRecordListClick(View v) {
        // The guard's one-day visit list, started for a result: it reads its caller to show only this guard's records.
        IntentBuilder.of(this, VisitListActivity.class)
                .put("extra_from_page", getClass())
                .startForResult(0);
    }

    private void onUploadFaceClick(View v) {
        requestCameraPermission();
    }

    private void onFaceImageClick(View v) {
        requestCameraPermission();
    }

    private void onArriveTimeClick(View v) {
        showTimePicker(arriveTimeText);
    }

    private void onLeaveTimeClick(View v) {
        showTimePicker(leaveTimeText);
    }

    private void onProvinceClick(View v) {
        showProvinceDialog();
    }

    private void onSubmitClick(View v) {
        submitAppoint();
    }

    /**
     * When the keyboard opens over the plate or ID field, the offset is the distance still left to
     * the end of the content: the last child's bottom plus bottom padding, minus the visible
     * bottom (scrollY + height). For example, 2000 + 20 − (800 + 1000) scrolls by 220. When the
     * keyboard closes, focus is cleared so no field keeps a cursor.
     */
    private void adjustForKeyboard(boolean isOpen, final int keyboardHeight) {
        if (isOpen && (carNumberInput.isFocused() || visitorIdCardText.isFocused())) {
            final int offset = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                    + scrollView.getPaddingBottom() - (scrollView.getScrollY() + scrollView.getHeight());
            scrollView.smoothScrollBy(0, offset);
        } else if (!isOpen && getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        FaceLauncher.initMatisse(this);
        // Pairs with the register call in onCreate; it runs before super.onDestroy.
        FinishReceiver.unregister(this, finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so any face already shown stays in place.
        if (resultCode == RESULT_OK && data != null) {
            // The handler sends a picked image URI to cropping without upload; the crop's return
            // then arrives here again and is delivered through onImagePath.
            FaceLauncher.handleResult(this, requestCode, data, new ImageResultListener() {
                @Override
                public void onImageUri(Uri uri) {
                    // 圈脸（无上传）
                    FaceLauncher.launchCropWithoutUpload(RegisterActivity.this, uri.toString());
                }

                @Override
                public void onImagePath(String faceFilepath) {
                    // The stored path is read from the result intent. The upload prompt is made
                    // INVISIBLE rather than GONE, so the layout keeps its space.
                    facePath = FaceLauncher.getFaceUrl(data);
                    faceImage.setVisibility(View.VISIBLE);
                    faceImage.setImageURI(Uri.fromFile(new File(facePath)));
                    faceImage.invalidate();
                    uploadFaceText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onResult(Map<String, String> map) {
        // A missing key yields null, which the presenter treats like an empty value.
        communityIndexCode = map.get("communityIndexCode");
        personId = map.get("personId");
    }

    @Override
    public void onAppointSuccess(AppointResponseV2 response) {
        // The presenter has already copied the plate and server-form times into this response
        // before the passage screen receives it.
        IntentBuilder.of(this, PassageActivity.class)
                .put("extra_record_info", response)
                .start();
    }

    @Override
    public void onShowMessage(String msg) {
        showToast(msg);
    }

    /**
     * Both the upload prompt and the face image end here, and permission is requested on every
     * tap. The chooser opens only once permission is granted, and its image returns through
     * onActivityResult.
     */
    private void requestCameraPermission() {
        PermissionUtils.permission(PermissionConstants.CAMERA).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                FaceLauncher.create(RegisterActivity.this).createChooser().showWithoutUpload(RegisterActivity.this);
            }

            @Override
            public void onDenied() {
                showToast("获取相机权限失败");
            }
        }).request();
    }

    private void submitAppoint() {
        final String countText = visitorCountInput.getText().toString().trim();
        // An empty field means one visitor; non-numeric text such as "abc" stops the submit with a
        // toast before any request is built.
        int personCount = 1;
        if (!TextUtils.isEmpty(countText)) {
            try {
                personCount = Integer.parseInt(countText);
            } catch (NumberFormatException e) {
                showToast("请输入正确的来访人数");
                return;
            }
        }

        AppointmentRequest appoint = new AppointmentRequest();
        appoint.setReceptionistId(personId);
        // The times are sent as displayed text; the presenter validates them and then converts
        // them to server form.
        appoint.setVisitStartTime(arriveTimeText.getText().toString().trim());
        appoint.setVisitEndTime(leaveTimeText.getText().toString().trim());
        appoint.setPersonNum(personCount);
        final String reason = reasonInput.getText().toString().trim();
        if (!TextUtils.isEmpty(reason)) {
            appoint.setVisitPurpose(reason);
        }

        VisitorInfoV2 visitorInfo = new VisitorInfoV2();
        // 证件号码
        final String idCardNo = visitorIdCardText.getText().toString().trim();
        // The type code 111 is set only together with a number, so an empty ID field sends
        // neither.
        if (!TextUtils.isEmpty(idCardNo)) {
            visitorInfo.setCertificateNo(idCardNo);
            visitorInfo.setCertificateType(111);
        }
        // 访客名
        visitorInfo.setVisitorName(visitorNameInput.getText().toString().trim());
        // 性别
        final int sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_male ? 1 : 2;
        visitorInfo.setGender(sex);
        // 手机号
        visitorInfo.setPhoneNo(visitorPhoneText.getText().toString().trim());
        // 车牌号
        final String carNumber = carNumberInput.getText().toString().trim();
        if (!TextUtils.isEmpty(carNumber)) {
            // 加省份简称
            final String carNo = provinceText.getText().toString() + carNumber.toUpperCase();
            visitorInfo.setPlateNo(carNo);
        }
        appoint.setVisitorInfo(visitorInfo);
        // Validation is done only in the presenter, which also needs the face path and the two
        // entry-provider values passed separately.
        presenter.submitAppoint(appoint, facePath, communityIndexCode, personId);
    }

    private void showProvinceDialog() {
        // The dialog is built once, so the preselection from provinceText happens only at
        // creation. Later selections are kept through setSelection in onProvinceSelected.
        if (provinceDialog == null) {
            provinceDialog = new ProvincePickerDialog();
            provinceDialog.selectProvince(provinceText.getText().toString().trim());
            provinceDialog.setOnItemClickListener(this::onProvinceSelected);
            provinceDialog.setDismissListener(this::onProvinceDialogDismissed);
        }
        provinceDialog.show(getSupportFragmentManager(), "provinceGridDialog");
        // This rotation is toggled again by the dismiss listener, so the arrow returns once the
        // dialog closes.
        ViewAnimUtils.toggleRotate(provinceArrow);
    }

    private void onProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
        provinceDialog.dismiss();
        provinceDialog.setSelection(position);
        final String province = provinceDialog.getData().get(position);
        provinceText.setText(province);
    }

    /**
     * @param dialog {@link ProvincePickerDialog}
     */
    private void onProvinceDialogDismissed(DialogInterface dialog) {
        ViewAnimUtils.toggleRotate(provinceArrow);
    }


    private void showTimePicker(TextView selectedTime) {
        selectedTimeText = selectedTime;
        final String pickType = "yyyyMMddHHmm";

        // One picker serves both fields. Its range is fixed when it is first built, from that
        // moment to one year later, so later openings keep the first range.
        if (timePicker == null) {
            final Calendar calendar = Calendar.getInstance();
            final long minDate = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            final long maxDate = calendar.getTimeInMillis();
            timePicker = DateTimeDialog.newInstance(pickType, 2);
            timePicker.setDateRange(minDate, maxDate);
            timePicker.setDialogTitle("选择时间");
            timePicker.setCancelListener(this::dismissTimePicker);
            timePicker.setConfirmListener(this::onTimeSelected);
        }

        // Preselect the field's time, else one minute after the arrival time
        final long beginDate = VisitorViewUtils.parseViewTime(selectedTimeText, DateFormats.dateTimeFormat);
        // A negative parse result is treated as "no time in this field". If the arrival field does
        // not parse either, the picker keeps whatever selection it last had.
        if (beginDate < 0) {
            final long arriveTime = VisitorViewUtils.parseViewTime(arriveTimeText, DateFormats.dateTimeFormat);
            if (arriveTime > 0) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(arriveTime);
                // The calendar is lenient, so a minute of 59 + 1 rolls over: an arrival of 09:59
                // preselects 10:00.
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
                timePicker.setSelectedDate(calendar.getTimeInMillis());
            }
        } else {
            timePicker.setSelectedDate(beginDate);
        }
        timePicker.show(getSupportFragmentManager(), "timePickDialog");
    }

    private void dismissTimePicker() {
        timePicker.dismiss();
    }

    private void onTimeSelected(Date[] dates) {
        timePicker.dismiss();
        // Only the first date is used. Because it is formatted with the same format that
        // parseViewTime reads, reopening the picker preselects this value.
        final String time = DateFormats.dateTimeFormat.format(dates[0]);
        selectedTimeText.setText(time);
    }
}
