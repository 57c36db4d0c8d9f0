/*
 * Screen for adding a resident to a room. onCreate shows an empty-room fragment and stops if no
 * current room is stored or CpaPhoneManager reports no rooms. Otherwise it inflates the form,
 * prefills a one-year rent period starting today and wires the pickers. The room, identity, sex
 * and date pickers write into the room, relation, sex, checkInDate and expireDate fields. submit
 * checks those fields and opens a confirmation dialog, which leads to doAddRoom; that builds a
 * RoomRequest and hands it to the presenter, which answers through onAddSuccess or onAddFailed.
 */
package hik.business.bbg.cpaphone.roommate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.bean.RoomRequest;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.cpaphone.roommate.room.RoomActivity;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.utils.TextEllipsizer;
import hik.business.bbg.cpaphone.views.DialogHelper;
import hik.business.bbg.hipublic.base.filter.CharInputFilter;
import hik.business.bbg.hipublic.base.filter.BaseFragment2;
import hik.business.bbg.hipublic.base.filter.RegexFilter;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.dialog.IntegerListDialog;
import hik.common.bbg.picktime.DateTimeDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加住户页面实现
 */
public class RoommateAddActivity extends MvpBaseActivity<RoommateAddContract.IRoommateAddView, RoommateAddPresenter> implements RoommateAddContract.IRoommateAddView {
    private ScrollView scrollView;
    private TextView roomText;
    private TextView identityText;
    private EditText nameEdit;
    private TextView sexText;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private View rentTimeLayout;
    private TextView rentStartText;
    private TextView rentEndText;
    private Button submitButton;

    /**
     * One formatter, yyyy-MM-dd, both displays dates and parses them back from the text views, so
     * both uses depend on this single pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private RoomItem room;
    /**
     * -1 means not yet chosen; submit rejects the form while either value is still -1.
     */
    private int sex = -1;
    private int relation = -1;

    private DateTimeDialog datePicker;
    /**
     * Kept in step with the text of rentStartText and rentEndText; these strings, not the text
     * views, are what get validated and sent.
     */
    private String checkInDate;
    private String expireDate;
    /**
     * The date text view the shared picker is currently editing; onDateSelected uses it to pick
     * which field to update.
     */
    private TextView pickingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);
        TitleBar titleBar = TitleBar.findTitleBarInActivity(this);
        titleBar.setCenterTitle("添加住户").setLeftIconClickListener(this::onBackClick);

        // With no current room, or no rooms at all, an empty state fills the content area and the
        // form is never inflated, so the view fields stay null.
        room = CpaPreferences.getInstance().getCurrentRoom();
        if (room == null) {
            EmptyRoomFragment.newInstance(3).showIn(this.getSupportFragmentManager(), R.id.fl_content);
            return;
        }
        if (CpaPhoneManager.getInstance().hasNoRooms()) {
            EmptyRoomFragment.newInstance(2).showIn(this.getSupportFragmentManager(), R.id.fl_content);
            return;
        }
        // The form sits in a ViewStub and is inflated only after both checks pass.
        ViewStub viewStub = findViewById(R.id.vs_real_content);
        viewStub.setLayoutResource(R.layout.bbg_cpaphone_activity_roommate_add);
        viewStub.inflate();

        scrollView = findViewById(R.id.scroll_view);
        roomText = findViewById(R.id.tv_room);
        identityText = findViewById(R.id.tv_identity);
        nameEdit = findViewById(R.id.et_name);
        sexText = findViewById(R.id.tv_sex);
        idCardEdit = findViewById(R.id.et_idcard);
        phoneEdit = findViewById(R.id.et_phone);
        rentTimeLayout = findViewById(R.id.tl_rent_time);

        rentStartText = findViewById(R.id.tv_rent_start);
        rentEndText = findViewById(R.id.tv_rent_end);
        submitButton = findViewById(R.id.btn_submit);
        roomText.setOnClickListener(this::onRoomClick);
        sexText.setOnClickListener(this::onSexClick);
        identityText.setOnClickListener(this::onRelationClick);

        RegexFilter regexFilter = new RegexFilter();
        CharInputFilter charFilter = new CharInputFilter();
        // Length caps are 11 for the phone, 10 for the name and 18 for the ID number, and each
        // field's filters apply in array order.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), charFilter, regexFilter});
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), regexFilter, charFilter});
        idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new BaseFragment2(), regexFilter, charFilter});

        // The default rent runs from today to the same calendar day one year later; only the YEAR
        // field is increased by one.
        Calendar now = Calendar.getInstance();
        checkInDate = dateFormat.format(now.getTime());

        now.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
        expireDate = dateFormat.format(now.getTime());
        rentStartText.setText(checkInDate);
        rentEndText.setText(expireDate);

        rentStartText.setOnClickListener(this::onStartDateClick);
        rentEndText.setOnClickListener(this::onEndDateClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        String fullName = RoomDisplayUtils.formatFullName(room.getRoomPathName());
        showRoom(fullName);
        KeyboardUtils.addKeyboardVisibilityListener(this, this::onKeyboardChanged);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void onRoomClick(View v) {
        // Opens the room chooser for owner rooms only, without switching the app's current room.
        // The choice returns through onActivityResult under request code 10.
        IntentBuilder.of(this, RoomActivity.class)
                .put("extra_temp_current_room_id", room != null ? room.getRoomCode() : null)
                .put("extra_owner_only", true)
                .put("extra_switch_room", false)
                .startForResult(10);
    }

    private void onSexClick(View v) {
        showSexDialog();
    }

    private void onRelationClick(View v) {
        showRelationDialog();
    }

    private void onStartDateClick(View v) {
        showDatePicker(rentStartText);
    }

    private void onEndDateClick(View v) {
        showDatePicker(rentEndText);
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * When the keyboard closes, it is also explicitly hidden from whichever view still holds
     * focus.
     */
    private void onKeyboardChanged(boolean keyboardVisible, int heightDiff) {
        View lastFocusedView = getCurrentFocus();
        // 软键盘弹出且焦点在手机号输入框时，滚动到底部
        if (keyboardVisible && lastFocusedView == phoneEdit) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else if (!keyboardVisible && lastFocusedView != null) {
            KeyboardUtils.hideKeyboard(lastFocusedView);
        }
    }

    /**
     * At most one info or confirmation dialog is tracked. It is dismissed before a replacement is
     * created, and again in onDestroy so it does not outlive the activity.
     */
    private Dialog dialog;

    @Override
    public void onDestroy() {
        DialogHelper.dismissDialog(dialog);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 10:
                // Request 10 is the room chooser started in onRoomClick, and its result extra
                // carries the selected room.
                room = data.getParcelableExtra("result_room_info");
                if (room == null) {
                    return;
                }
                String fullName = RoomDisplayUtils.formatFullName(room.getRoomPathName());
                showRoom(fullName);
                break;
        }
    }

    @Override
    public void onAddSuccess() {
        showToast("添加成功");
        finish();
    }

    @Override
    public void onAddFailed(int code, String msg) {
        DialogHelper.dismissDialog(dialog);
        // Replaces any open dialog with an info dialog showing the failure message; the button
        // simply dismisses it.
        dialog = DialogHelper.createInfoDialog(this, "无法添加住户", msg, RoommateAddActivity::onDialogDismiss);
        dialog.show();
    }

    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showRoom(String fullName) {
        roomText.setText(fullName);
        // Long room paths are cut to two lines with an ellipsis.
        final int MAX_LINES = 2;
        TextEllipsizer.ellipsizeLines(roomText, MAX_LINES);
    }

    /**
     * 显示添加住户时开始/结束时间选择对话框
     *
     * @param textView 响应点击事件的TextView
     */
    private void showDatePicker(TextView textView) {
        pickingText = textView;
        // The picker and its date range are built only once, from the start date shown at the
        // first opening, and then reused for both fields.
        if (datePicker == null) {
            datePicker = DateTimeDialog.newInstance("yyyyMMdd", 0);
            datePicker.setCancelListener(this::dismissDatePicker);

            long uiTime = RoomDisplayUtils.parseViewTime(rentStartText, dateFormat);
            Calendar c = Calendar.getInstance();
            // 默认可以选择的起始时间为以当前日期为准向前提前10年
            c.add(Calendar.YEAR, -10);
            // 如果开始日期早于该时间，则使用开始日期为起始日期
            uiTime = uiTime > 0 ? Math.min(c.getTimeInMillis(), uiTime) : c.getTimeInMillis();
            // Example: with a start date three years ago, min(ten years ago, start) is ten years
            // ago, so the range runs from ten years back to ten years ahead. A start date twelve
            // years ago would become the lower bound instead. A non-positive parse result falls
            // back to ten years ago.
            c.setTimeInMillis(uiTime);
            c.add(Calendar.YEAR, 20);
            datePicker.setDateRange(uiTime, c.getTimeInMillis());
            datePicker.setConfirmListener(this::onDateSelected);
        }
        // Each opening moves the selection to the date currently shown in the tapped view.
        datePicker.setSelectedDate(RoomDisplayUtils.parseViewTime(pickingText, dateFormat));
        datePicker.show(this.getSupportFragmentManager(), "timePickDialog");
    }

    private void dismissDatePicker() {
        datePicker.dismiss();
    }

    /**
     * 添加住户，开始/结束时间选择后的回调
     *
     * @param selected 选中的{@link Date}
     */
    private void onDateSelected(Date[] selected) {
        // Only the first element of the array is used.
        datePicker.dismiss();
        String dateText = dateFormat.format(selected[0]);
        // An identity comparison against the two text views decides which backing field receives
        // the new date.
        if (pickingText == rentStartText) {
            checkInDate = dateText;
        } else if (pickingText == rentEndText) {
            expireDate = dateText;
        }
        pickingText.setText(dateText);
    }

    private IntegerListDialog sexDialog;

    /**
     * 显示添加住户时性别选择对话框
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = IntegerListDialog.of(R.string.bbg_cpaphone_male, R.string.bbg_cpaphone_female);
            sexDialog.setOnItemClickListener(this::onSexSelected);
        }
        sexDialog.show(this.getSupportFragmentManager(), "sexDialog");
    }

    /**
     * 添加住户，选择性别后的回调
     */
    private void onSexSelected(AdapterView parent, View view, int position, long id) {
        sexDialog.dismiss();
        sexDialog.setSelection(position);
        // The labels are male then female, so position 0 stores 1 and any other position stores 2.
        if (position == 0) {
            sex = 1;
        } else {
            sex = 2;
        }
        sexText.setText(sexDialog.getData().get(position));
    }

    private IntegerListDialog relationDialog;

    /**
     * 显示添加住户时，关系选择对话框
     */
    private void showRelationDialog() {
        if (relationDialog == null) {
            // Relation values match the labels below by position: tenant is 1, then couple 3,
            // child 4, parent 5, friend 6 and other 7.
            final List<Integer> relationList = Arrays.asList(1, 3, 4, 5, 6, 7);
            relationDialog = IntegerListDialog.of(R.string.bbg_cpaphone_tenant, R.string.bbg_cpaphone_couple,
                    R.string.bbg_cpaphone_child, R.string.bbg_cpaphone_parent, R.string.bbg_cpaphone_friend, R.string.bbg_cpaphone_other);
            relationDialog.setOnItemClickListener((parent, view, position, id) ->
                    onRelationSelected(relationList, parent, view, position, id));
        }
        relationDialog.show(this.getSupportFragmentManager(), "relationDialog");
    }

    /**
     * 添加住户，关系选择后，设置关系的回调，根据租客类型显示/隐藏租住起/止时间
     */
    private void onRelationSelected(List<Integer> relationList, AdapterView parent, View view, int position, long id) {
        relationDialog.dismiss();
        relationDialog.setSelection(position);
        Integer itemRelation = relationList.get(position);
        // Picking the current relation again returns early, leaving the label and the rent-time
        // visibility unchanged.
        if (this.relation == itemRelation) {
            return;
        }
        this.relation = itemRelation;
        int resId = relationDialog.getData().get(position);
        identityText.setText(resId);

        // Only relation 1, paired with the tenant label, shows the rent period; submit and
        // doAddRoom use the same test.
        rentTimeLayout.setVisibility(relation == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 提交添加住户请求
     */
    private void submit() {
        // Inputs are trimmed, so a name or phone of only spaces counts as empty. The ID number is
        // optional and is not checked here.
        String holder = nameEdit.getText().toString().trim();
        String idcard = idCardEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (room == null) {
            showToast("请先选择房屋");
            return;
        } else if (relation == -1) {
            showToast("请选择住户类型");
            return;
        } else if (TextUtils.isEmpty(holder)) {
            showToast("请输入姓名");
            return;
        } else if (sex == -1) {
            showToast("请选择性别");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Any earlier dialog is closed before the date check, so a failed check leaves no dialog
        // open.
        DialogHelper.dismissDialog(dialog);
        // 如果是租客，验证起止时间
        try {
            if (relation == 1) {
                // validateDateRange reports a problem by throwing; its message is shown as a toast
                // and nothing is submitted.
                RoomDisplayUtils.validateDateRange(checkInDate, expireDate, true);
            }
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }
        // The trimmed values are captured now, so edits made while the confirmation is open are
        // not sent.
        dialog = DialogHelper.createMessageDialog(this, "是否确定添加住户？", (dialog, which) -> doAddRoom(idcard, holder, phone, dialog, which));
        dialog.show();
    }

    private void doAddRoom(String idcard, String holder, String phone, DialogInterface dialog, int which) {
        dialog.dismiss();
        RoomRequest request = new RoomRequest();
        request.setRoomCode(room.getRoomCode());
        // The room's check person id goes in as the house holder, while the typed name is set
        // separately as the name.
        request.setHouseHolder(room.getCheckPersonId());
        // 证件号非空时，同时需要保存证件类型
        if (!TextUtils.isEmpty(idcard)) {
            request.setCertificateNo(idcard);
            request.setCertType(111);
        }

        request.setReleatedType(relation);
        request.setSex(sex);
        request.setName(holder);
        request.setMobile(phone);
        // Rent dates are sent only for relation 1, matching the validation in submit.
        if (relation == 1) {
            request.setCheckInTime(checkInDate);
            request.setExpireTime(expireDate);
        }
        presenter.addRoommate(request);
    }
}
