/*
 * Screen for requesting a link between the current account and a room. The user picks a community
 * in a separate activity, a building or room from an area tree fragment added over the content, a
 * relation type from a list dialog and, for tenants only, start and end dates. Every input view
 * shares one text watcher that recomputes whether submit is enabled, so state fields such as
 * roomCode and relatedType must be assigned before the matching view text changes. After
 * confirmation the inputs are packed into a HomeRelation and handed to the presenter, which calls
 * back onAddSuccess or showError.
 */
package hik.business.bbg.cpaphone.roommanage.addhouse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.bean.HomeRelation;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.roommanage.area.AreaTreeFragment;
import hik.business.bbg.cpaphone.roommanage.community.CommunityActivity;
import hik.business.bbg.cpaphone.views.DialogHelper;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.dialog.IntegerListDialog;
import hik.business.bbg.orgtree.main.SelectNodeCallback;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.common.bbg.picktime.DateTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新增房间
 */
public class RoomAddActivity extends MvpBaseActivity<RoomAddContract.IRoomAddView,RoomAddPresenter> implements RoomAddContract.IRoomAddView ,SelectNodeCallback {
    private TextView communityView;
    private TextView buildingView;
    private TextView identityView;
    private View rentTimeLayout;
    private TextView rentStartView;
    private TextView rentEndView;
    private View submitButton;

    private IntegerListDialog relationDialog;
    private DateTimeDialog timePickDialog;
    private AreaTreeFragment buildingFragment;
    private Dialog confirmDialog;

    private AreaNode selectedCommunity;
    private TextView currentDateView;

    private String roomCode;
    private String checkInTime;
    private String expireTime;
    /**
     * Display and submit format for rent dates; the same formatter parses the views' text back
     * when the date picker opens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Relation type code chosen in the dialog; -1 means nothing has been chosen yet and keeps
     * submit disabled.
     */
    private int relatedType = -1;

    /**
     * Runs after any watched view changes and reads every field fresh, so it does not matter which
     * view fired; roomCode has no view of its own and is checked here too.
     */
    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String community = communityView.getText().toString();
            String building = buildingView.getText().toString();
            String identity = identityView.getText().toString();
            if (TextUtils.isEmpty(community) || TextUtils.isEmpty(building)
                    || TextUtils.isEmpty(identity) || TextUtils.isEmpty(roomCode)
                    || relatedType == -1) {
                submitButton.setEnabled(false);
            } else {
                // Only relation type 1, the tenant entry of the dialog, needs both rent dates; for
                // it the watcher also copies the current date texts into checkInTime and
                // expireTime.
                if (relatedType != 1) {
                    submitButton.setEnabled(true);
                } else {
                    checkInTime = rentStartView.getText().toString();
                    expireTime = rentEndView.getText().toString();
                    submitButton.setEnabled(!TextUtils.isEmpty(checkInTime) && !TextUtils.isEmpty(expireTime));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_room_add);
        TitleBar.findTitleBarInActivity(this).setCenterTitle("新增房屋").setLeftIconClickListener(this::onBackClick);

        communityView = findViewById(R.id.tv_community);
        buildingView = findViewById(R.id.tv_building);
        identityView = findViewById(R.id.tv_identity);
        rentTimeLayout = findViewById(R.id.ll_rent_time);
        rentStartView = findViewById(R.id.tv_rent_start);
        rentEndView = findViewById(R.id.tv_rent_end);
        submitButton = findViewById(R.id.btn_submit);
        // Submit starts disabled, and the watcher enables it once every required input is present.
        submitButton.setEnabled(false);

        communityView.addTextChangedListener(inputWatcher);
        buildingView.addTextChangedListener(inputWatcher);
        identityView.addTextChangedListener(inputWatcher);
        rentStartView.addTextChangedListener(inputWatcher);
        rentEndView.addTextChangedListener(inputWatcher);

        // The default rent period runs from today to the same day one year later; setting these
        // texts fires the watcher, but submit stays off because no community is chosen yet.
        Calendar calendar = Calendar.getInstance();
        checkInTime = dateFormat.format(calendar.getTime());
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
        expireTime = dateFormat.format(calendar.getTime());
        rentStartView.setText(checkInTime);
        rentEndView.setText(expireTime);

        //绑定点击事件
        communityView.setOnClickListener(this::onCommunityClick);
        buildingView.setOnClickListener(this::onBuildingClick);
        identityView.setOnClickListener(this::onIdentityClick);
        rentStartView.setOnClickListener(this::onRentStartClick);
        rentEndView.setOnClickListener(this::onRentEndClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCommunityClick(View v) {
        // Request code 1 is the one onActivityResult matches to read the picked community.
        IntentBuilder.of(this, CommunityActivity.class).startForResult(1);
    }

    private void onBuildingClick(View view) {
        showBuildingSelector();
    }

    private void onIdentityClick(View v) {
        showRelationDialog();
    }

    private void onRentStartClick(View v) {
        showDatePicker(rentStartView);
    }

    private void onRentEndClick(View v) {
        showDatePicker(rentEndView);
    }

    private void onSubmitClick(View v) {
        showConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the confirm dialog from outliving its activity window.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 1 carrying a "result_community" node is handled; any other result, or
        // a missing node, leaves the form unchanged.
        if (data != null) {
            if (requestCode == 1) {
                AreaNode communityNode = data.getParcelableExtra("result_community");
                if (communityNode == null) {
                    return;
                }
                // Picking a different community drops the cached building tree and the chosen
                // room, because they belong to the old community; re-picking the same community,
                // or making the first pick, keeps them.
                if (selectedCommunity != null && !TextUtils.equals(selectedCommunity.getIndexCode(),communityNode.getIndexCode())) {
                    //就地删除楼栋列表
                    if (buildingFragment != null) {
                        if (buildingFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(buildingFragment).commit();
                        }
                        buildingFragment = null;
                    }
                    // roomCode is cleared before the building text, so the watcher fired by
                    // setText already sees no room and disables submit.
                    roomCode = null;
                    buildingView.setText(null);
                }
                selectedCommunity = communityNode;
                communityView.setText(selectedCommunity.getRegionName());
            }
        }

    }

    @Override
    public void onNodeSelectFinish(OrgNode selected, String path) {
        // The tree is hidden rather than removed, so reopening the selector shows it again with
        // its loaded state.
        if (buildingFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(buildingFragment).commit();
        }
        AreaNode areaNode = (AreaNode) selected.getPayload();
        // roomCode is set before the building text changes, because that setText fires the
        // watcher, which checks roomCode.
        roomCode = areaNode.getRegionId();
        String[] roomName = RoomDisplayUtils.splitNameParts(areaNode.getRoomPathName());
        String buildName = roomName[1];
        // This fallback applies when the split path has no second part. With a path "A/B/C" the
        // first slash is at index 1, the remainder "B/C" loses its slashes to become "BC", and the
        // node's region name is appended to it. A slash at index 0, or no slash at all, leaves the
        // name empty.
        if (TextUtils.isEmpty(buildName) && path != null) {//路径不为空时，取第一个“/"后面的为楼栋名称
            int index = path.indexOf("/");
            if (index > 0) {
                String roomStr = path.substring(index + 1).replaceAll("[/]", "");
                buildName = ((AreaNode) selected.getPayload()).getRegionName();
                buildName = roomStr + buildName;
            }
        }
        buildingView.setText(buildName);
    }

    @Override
    public void onAddSuccess() {
        showToast("提交成功，待户主审核");
        // RESULT_OK tells the launching screen that a relation was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    private void showBuildingSelector() {
        // The building tree is loaded from the selected community, so it cannot open before one is
        // picked.
        if (selectedCommunity == null) {
            showToast("请先选择小区");
            return;
        }

        // Fades the tree in on entry, with no exit animation.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, 0);
        // The tree is created once per community and reused on later taps, until a community
        // change or a back press removes it.
        if (buildingFragment == null || !buildingFragment.isAdded()) {
            // Added over the whole content area under a tag and on the back stack; the selection
            // comes back to this activity through onNodeSelectFinish.
            buildingFragment = AreaTreeFragment.newInstance(selectedCommunity);
            ft.add(android.R.id.content, buildingFragment, "buildingSelectFragment")
                    .addToBackStack(null)
                    .commit();
        } else {
            ft.show(buildingFragment).commit();
        }
    }

    private void showRelationDialog() {
        if (relationDialog == null) {
            // Maps dialog positions to relation codes, for example position 0 (the tenant label)
            // gives 1 and position 2 (the child label) gives 4; the label order below must stay
            // aligned with this list.
            final List<Integer> list = Arrays.asList(1,3,4,5,6,7);
            relationDialog = IntegerListDialog.of(
                    R.string.bbg_cpaphone_tenant, R.string.bbg_cpaphone_couple, R.string.bbg_cpaphone_child,
                    R.string.bbg_cpaphone_parent, R.string.bbg_cpaphone_friend, R.string.bbg_cpaphone_other);
            relationDialog.setOnItemClickListener((parent, view, position, id) ->
                    onRelationSelected(list,parent, view, position, id));
        }
        relationDialog.show(getSupportFragmentManager(), "relationDialog");
    }

    private void onRelationSelected(List<Integer> list,AdapterView parent, View view, int position, long id) {
        relationDialog.dismiss();
        // The selection is recorded before the early return, so reopening the dialog highlights
        // the last pick even when the type did not change.
        relationDialog.setSelection(position);
        int value = list.get(position);
        // Choosing the same type again leaves the label and the rent layout untouched.
        if (value == relatedType) {
            return;
        }

        // relatedType is stored before the label text changes, so the watcher fired by setText
        // evaluates the new type.
        relatedType = value;
        // The dialog's data item at this position is passed to setText as a string resource id.
        identityView.setText(relationDialog.getData().get(position).intValue());
        // For non-tenant types the rent row is INVISIBLE and keeps its space; the stored dates
        // remain, but onConfirmSubmit sends them only for type 1.
        rentTimeLayout.setVisibility(relatedType == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showDatePicker(TextView v) {
        // Remembers which date view opened the picker, so that onDateSelected knows which field to
        // update.
        currentDateView = v;
        if (timePickDialog == null) {
            timePickDialog = DateTimeDialog.newInstance("yyyyMMdd", 0);
            timePickDialog.setCancelListener(this::hideDatePicker);
            timePickDialog.setDialogTitle(getString(R.string.bbg_cpaphone_choose_time));

            // The allowed range runs from ten years before to ten years after the moment the
            // picker is first created; later openings reuse that range.
            Calendar tmp = Calendar.getInstance();
            tmp.add(Calendar.YEAR, -10);
            long min = tmp.getTimeInMillis();
            tmp.add(Calendar.YEAR, 20);
            long max = tmp.getTimeInMillis();
            timePickDialog.setDateRange(min, max);
            timePickDialog.setConfirmListener(this::onDateSelected);
        }
        // The picker opens on the date already shown in the tapped view.
        timePickDialog.setSelectedDate(RoomDisplayUtils.parseViewTime(currentDateView,dateFormat));
        timePickDialog.show(getSupportFragmentManager(), "timePickDialog");
    }

    private void hideDatePicker() {
        timePickDialog.dismiss();
    }

    private void onDateSelected(Date[] dateArr) {
        timePickDialog.dismiss();
        // Only the first date of the result array is used, formatted as yyyy-MM-dd.
        String text = dateFormat.format(dateArr[0]);
        if (currentDateView == rentStartView) {
            checkInTime = text;
        } else if (currentDateView == rentEndView) {
            expireTime = text;
        }
        // Setting the text fires the watcher, which for tenants re-reads both date views.
        currentDateView.setText(text);
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            // Created once and reused, with onConfirmSubmit as the listener passed to the dialog.
            confirmDialog = DialogHelper.createMessageDialog(this, "是否确定新增房屋？", this::onConfirmSubmit);
        }
        confirmDialog.show();
    }

    private void onConfirmSubmit(DialogInterface dialog, int which) {
        dialog.dismiss();

        HomeRelation relation = new HomeRelation();
        // Rent dates are sent only for tenants; other types leave them unset on the relation.
        if (relatedType == 1) {
            relation.setCheckInTime(checkInTime);
            relation.setExpireTime(expireTime);
        }
        relation.setPersonId(AccountUtils.getPersonId());
        relation.setRoomCode(roomCode);
        relation.setRelatedType(relatedType);
        relation.setRenew(0);
        // Field checks happen in the presenter, which reports problems through showError instead
        // of submitting.
        presenter.submitRelation(relation);
    }

}
