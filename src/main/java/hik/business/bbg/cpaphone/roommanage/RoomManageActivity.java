/*
 * Lists the rooms linked to the current person in a pull-to-refresh list and lets them be added,
 * opened or unlinked. A manage mode, switched from the title bar, shows checkboxes and a delete
 * button. selectedRooms mirrors the checked items and is emptied whenever that mode ends. Deletes
 * go through confirmDelete, which stores pendingDeleteRooms and shows a dialog whose confirm
 * button calls the presenter. Presenter callbacks update the adapter, the count header and the
 * title bar. Items with related type 0 cannot be selected or deleted here.
 */
package hik.business.bbg.cpaphone.roommanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemLongClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.roommanage.addhouse.RoomAddActivity;
import hik.business.bbg.cpaphone.roommanage.detail.DetailActivity;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.views.DialogHelper;
import hik.business.bbg.cpaphone.views.EmptyView;
import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.hipublic.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomManageActivity extends MvpBaseActivity<RoomManageContract.IRoomManageView, RoomManagePresenter> implements RoomManageContract.IRoomManageView {
    /**
     * A RESULT_OK returned from either screen with these codes reloads the list.
     */
    public static int REQUEST_ADD_ROOM = 10;
    public static int REQUEST_ROOM_DETAIL = 11;
    private TitleBar titleBar;
    private SwipeRefreshLayout refreshLayout;
    private TextView houseCountText;
    private TextView deleteButton;
    private RoomAdapter adapter;
    /**
     * Rooms checked in manage mode. Each one also has its selected flag set, and the list and the
     * flags are cleared together.
     */
    private final List<RoomItem> selectedRooms = new ArrayList<>();
    private Dialog deleteDialog;
    /**
     * The rooms waiting on the confirm dialog; onDeleteConfirmed reads them after the user
     * answers.
     */
    private List<RoomItem> pendingDeleteRooms;
    private OnItemClickListener itemClickListener = (view, position) -> onItemClick(view, position);
    private OnItemLongClickListener itemLongClickListener = (view, position) -> onItemLongClick(view, position);
    /**
     * Adapter position of the last accepted long press, read by the context-menu delete. It is -1
     * until the first long press.
     */
    private int selectedPosition = -1;
    private AlertDialog contextMenuDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_house_manage);
        // The "select all" text starts hidden and the "manage" text starts disabled until rooms
        // load. The right icon opens the add-room screen.
        titleBar = TitleBar.findTitleBarInActivity(this)
                .setLeftIconClickListener(this::onBackClick)
                .setCenterTitleRes(R.string.cpaphone_menu_room_manage)
                .setLeftTextRes(R.string.bbg_cpaphone_select_all)
                .setLeftTextVisibility(View.INVISIBLE)
                .setRightTextRes(R.string.bbg_cpaphone_manage)
                .setRightTextEnabled(false)
                .setRightIconRes(R.mipmap.bbg_cpaphone_fwgl_tj_nor)
                .setRightTextClickListener(this::onManageClick)
                .setLeftTextClickListener(this::onSelectAllClick)
                .setRightIconClickListener(this::onAddClick);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        houseCountText = findViewById(R.id.tv_house_count);
        // The header shows a count of 0 until the first load finishes.
        houseCountText.setText(getString(R.string.bbg_cpaphone_all_house, String.valueOf(0)));
        deleteButton = findViewById(R.id.tv_delete_house);
        deleteButton.setOnClickListener(this::onDeleteClick);
        EmptyView emptyView = findViewById(R.id.empty_view);
        emptyView.setRetryText(R.string.bbg_cpaphone_add_room);
        emptyView.setRetryAction(this::onRetryAddClick);
        // The empty view's retry button doubles as an add-room action.
        emptyView.showError(R.string.bbg_cpaphone_no_room, true);
        SwipeRecyclerView recyclerView = findViewById(R.id.recycler_house);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setOnItemLongClickListener(itemLongClickListener);
        int divider = DimenUtils.dpToPx(this, 16);
        // 16dp spacing is passed for three of the four arguments, for example 48px at density 3.
        recyclerView.addItemDecoration(new SpaceItemDecoration(divider, divider, divider, 0));
        adapter = new RoomAdapter(this);
        adapter.setNotifyEnabled(true);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // The spinner is started by hand because the refresh listener fires only on a user swipe.
        refreshLayout.setRefreshing(true);
        presenter.loadRooms();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onManageClick(View view) {
        toggleManageModeIfAny();
    }

    private void onSelectAllClick(View view) {
        selectAll();
    }

    private void onAddClick(View view) {
        startAddRoom();
    }

    private void onRefresh() {
        presenter.loadRooms();
    }

    private void onDeleteClick(View view) {
        if (!adapter.isExpandMode()) {
            return;
        }
        confirmDelete(selectedRooms);
    }

    private void onRetryAddClick(View view) {
        // Clicking the title-bar icon routes through onAddClick, so the limits in startAddRoom
        // still apply.
        titleBar.clickRightIcon();
    }

    private void onItemClick(View view, int position) {
        RoomItem item = adapter.getItem(position);
        if (adapter.isExpandMode()) { //管理模式
            // Type-0 rooms are rejected before the checkbox toggles, so they never enter
            // selectedRooms.
            if (item.getRelatedType() == 0) {
                showToast(R.string.bbg_cpaphone_err_cannot_delete_owner);
                return;
            }
            CheckBox checkBox = view.findViewById(R.id.cb_select);
            // performClick toggles the box, and its new state becomes the item's flag, keeping the
            // view and the model in step.
            checkBox.performClick();
            item.setSelected(checkBox.isChecked());
            if (item.isSelected()) {
                selectedRooms.add(item);
            } else {
                selectedRooms.remove(item);
            }
            // The label switches when the selection size equals adapter.countRelated(); for
            // example, 3 related rooms with 3 selected shows "select none".
            boolean isSelectAll = selectedRooms.size() == adapter.countRelated();
            titleBar.setLeftTextRes(isSelectAll ? R.string.bbg_cpaphone_select_none : R.string.bbg_cpaphone_select_all);
            adapter.notifyItemChanged(position, true);
        } else { //进入详情
            // Opens the detail screen for a result; RESULT_OK reloads the list in
            // onActivityResult.
            IntentBuilder.of(this, DetailActivity.class)
                    .put("extra_house_info", item)
                    .startForResult(REQUEST_ROOM_DETAIL);
        }
    }

    private void onItemLongClick(View view, int position) {
        RoomItem item = adapter.getItem(position);
        if (item.getRelatedType() == 0) {
            showToast(R.string.bbg_cpaphone_err_cannot_delete_owner);
            return;
        }
        // The position is stored before the menu appears, because the menu's click handler reads
        // it later. In manage mode a long press only records the position.
        selectedPosition = position;
        if (!adapter.isExpandMode()) {
            if (contextMenuDialog == null) {
                View contextMenu = LayoutInflater.from(this).inflate(R.layout.bbg_cpaphone_dialog_context_menu, null);
                contextMenu.findViewById(R.id.tv_context_menu).setOnClickListener(this::onContextMenuDeleteClick);
                contextMenuDialog = new AlertDialog.Builder(this).setView(contextMenu).create();
            }
            contextMenuDialog.show();
        }
    }

    private void onContextMenuDeleteClick(View v) {
        contextMenuDialog.dismiss();
        RoomItem item = adapter.getItem(selectedPosition);
        // Wrapping the single item in a one-item list lets single deletes reuse the multi-room
        // confirmation and the presenter path.
        confirmDelete(Collections.singletonList(item));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_ADD_ROOM || requestCode == REQUEST_ROOM_DETAIL) {
            // Manage mode is left first, so old selections are cleared before the list is
            // replaced.
            if (adapter.isExpandMode()) { //勾选模式
                toggleManageMode();
            }
            refreshLayout.setRefreshing(true);
            presenter.loadRooms();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the activity is destroyed, so no dialog window outlives
        // it.
        DialogHelper.dismissDialog(contextMenuDialog);
        DialogHelper.dismissDialog(deleteDialog);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In manage mode, Back only leaves the mode.
        if (adapter.isExpandMode()) { ///拦截返回键
            toggleManageMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showRooms(List<RoomItem> rooms) {
        // A successful load stops the spinner that onCreate, a swipe or onActivityResult started.
        refreshLayout.setRefreshing(false);
        adapter.setData(rooms);
        refreshHouseCount();
    }

    @Override
    public void showLoadError(String error) {
        refreshLayout.setRefreshing(false);
        adapter.setData(null);
        refreshHouseCount();
        showToast(error);
    }

    @Override
    public void showDeleteSuccess(List<RoomItem> deletedRooms) {
        // The deleted items are removed locally instead of reloading. The selection is cleared
        // because the removed rooms were either the checked ones or a single long-pressed one.
        adapter.removeData(deletedRooms);
        selectedRooms.clear();
        refreshHouseCount();
        // Manage mode closes by itself once no related rooms remain to select.
        if (adapter.isExpandMode() && adapter.countRelated() == 0) { //管理模式且没有房屋则关闭管理模式
            toggleManageMode();
        }
        // The manager is given the list that remains, just as the presenter gives it the list
        // after a load.
        CpaPhoneManager.getInstance().onRoomsLoaded(adapter.getData());
    }

    @Override
    public void showDeleteError(String error) {
        showToast(error);
        // The count is recomputed even though the list itself is unchanged.
        refreshHouseCount();
    }

    private void refreshHouseCount() {
        // Everything here comes from the adapter's item count; for example, 0 hides the header and
        // disables "manage", while 3 shows "3" and enables it.
        int houseCount = adapter.getItemCount();
        houseCountText.setText(getString(R.string.bbg_cpaphone_all_house, "" + houseCount));
        houseCountText.setVisibility(houseCount == 0 ? View.GONE : View.VISIBLE);
        titleBar.setRightTextEnabled(houseCount > 0);
    }

    private void startAddRoom() {
        // There are two limits. 10 selectable rooms blocks adding even when the total is only 12,
        // and 20 items in all also blocks it.
        if (adapter.countSelectable() >= 10) {
            showToast(R.string.bbg_cpaphone_upper_limit_10);
            return;
        }
        if (adapter.getItemCount() >= 20) {
            showToast(R.string.bbg_cpaphone_upper_limit_20);
            return;
        }
        IntentBuilder.of(this, RoomAddActivity.class)
                .startForResult(REQUEST_ADD_ROOM);
    }

    private void confirmDelete(List<RoomItem> rooms) {
        // An empty list, such as pressing Delete with nothing checked, shows a toast and no
        // dialog.
        pendingDeleteRooms = rooms;
        if (pendingDeleteRooms.isEmpty()) {
            showToast(R.string.bbg_cpaphone_select_one_room_at_least);
            return;
        }
        // Any earlier dialog is closed before its reference is replaced.
        DialogHelper.dismissDialog(deleteDialog);
        RoomItem firstRoom = pendingDeleteRooms.get(0);
        // Only the first room is named, and its plain room name is used when the formatted path is
        // empty. For 3 rooms, the message gets that name and the number 3.
        String houseName = RoomDisplayUtils.formatFullName(firstRoom.getRoomPathName());
        if (TextUtils.isEmpty(houseName)) {
            houseName = firstRoom.getRoomName();
        }
        String message;
        if (pendingDeleteRooms.size() > 1) {
            message = getString(R.string.bbg_cpaphone_delete_multi_house_message, houseName, pendingDeleteRooms.size());
        } else {
            message = getString(R.string.bbg_cpaphone_delete_single_house_message, houseName);
        }
        deleteDialog = DialogHelper.createTitledDialog(this, getString(R.string.bbg_cpaphone_delete_house),
                message, this::onDeleteConfirmed);
        deleteDialog.show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The adapter's current list is passed along as allRooms.
        presenter.deleteRooms(pendingDeleteRooms, adapter.getData());
    }

    private void selectAll() {
        // Works only in manage mode and only when at least one related room exists.
        if (adapter.countRelated() == 0 || !adapter.isExpandMode()) {
            return;
        }
        // Uses the same full-selection test as onItemClick. It either clears everything or checks
        // every room that is not type 0.
        boolean isSelectAll = selectedRooms.size() == adapter.countRelated();
        if (isSelectAll) {
            for (RoomItem item : selectedRooms) {
                item.setSelected(false);
            }
            selectedRooms.clear();
            titleBar.setLeftTextRes(R.string.bbg_cpaphone_select_all);
        } else {
            // The list is cleared first, so rooms already checked are not added twice.
            selectedRooms.clear();
            for (RoomItem item : adapter.getData()) {
                if (item.getRelatedType() == 0) {
                    continue;
                }
                item.setSelected(true);
                selectedRooms.add(item);
            }
            titleBar.setLeftTextRes(R.string.bbg_cpaphone_select_none);
        }
        // The whole list is rebound because many rows may change at once.
        adapter.notifyDataSetChanged();
        deleteButton.setEnabled(true);
    }

    private void toggleManageModeIfAny() {
        // Does nothing on an empty list. Other callers switch modes through toggleManageMode
        // directly.
        if (adapter.getItemCount() == 0) return;
        toggleManageMode();
    }

    private void toggleManageMode() {
        // The adapter flag is flipped first, and everything below reads the new state.
        adapter.setExpandMode(!adapter.isExpandMode());
        boolean manageMode = adapter.isExpandMode();
        if (!manageMode) { //非管理模式
            if (!selectedRooms.isEmpty()) {
                for (RoomItem item : selectedRooms) {
                    item.setSelected(false);
                }
                selectedRooms.clear();
            }
            // Outside manage mode the left text is cleared and hidden. Inside it the back icon is
            // hidden, so leaving goes through Cancel or the Back key.
            titleBar.setLeftText("");
        } else {
            titleBar.setLeftTextRes(R.string.bbg_cpaphone_select_all);
        }
        titleBar.setRightTextRes(manageMode ? R.string.bbg_cpaphone_cancel : R.string.bbg_cpaphone_manage)
                .setLeftTextVisibility(manageMode ? View.VISIBLE : View.INVISIBLE)
                .setLeftIconVisibility(manageMode ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();

        deleteButton.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is off in manage mode, so a reload cannot replace the items that
        // selectedRooms still points to.
        refreshLayout.setEnabled(!manageMode);
    }
}
