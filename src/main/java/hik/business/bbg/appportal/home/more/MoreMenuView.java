/*
 * Drives a menu screen inside the given activity: a four-column grid and a horizontal strip that
 * both show the commonly used items, a four-column grid of all items, and a title bar whose
 * buttons switch between an edit mode and a normal mode. initCommonlyView, initAllMenuView and
 * initOtherView look up the views and build the adapters, so they must run before the listener
 * setters, the update methods and the two show methods. In the commonly grid, dragging reorders
 * the list given to initCommonlyView in place and tells both commonly adapters about the move.
 */
package hik.business.bbg.appportal.home.more;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.appportal.home.adapter.more.MoreSmallCommonlyMenuAdapter;

import java.util.Collections;
import java.util.List;

public class MoreMenuView {
    private Activity activity;
    private TextView editBtn;
    private TextView cancelBtn;
    private TextView okBtn;
    private TextView title;
    private ImageView backBtn;

    private RecyclerView commonlyRecyclerView;
    private RecyclerView smallCommonlyRecycleView;
    private RelativeLayout layoutCommonlyEditMenu;
    private RelativeLayout layoutCommonlySmallMenu;
    private MoreMenuAdapter commonlyMenuAdapter;
    private MoreMenuAdapter allMenuAdapter;
    private RecyclerView allRecyclerView;

    private MoreSmallCommonlyMenuAdapter smallCommonlyMenuAdapter;
    /**
     * Created in initCommonlyView and null until then; setEditable attaches it to, or detaches it
     * from, the commonly grid.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Keeps the activity for view lookups, toasts and adapter construction; no view is touched
     * until an init method runs.
     */
    public MoreMenuView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the grid and the strip over the same list and sets up drag reordering for the grid;
     * onMove swaps entries of this list directly, so the caller's list changes order as the user
     * drags.
     */
    public void initCommonlyView(final List<MenuItem> commonlyMenuData) {
        // 常用应用编辑框
        layoutCommonlyEditMenu = activity.findViewById(R.id.layout_commonly_edit_menu);
        commonlyRecyclerView = activity.findViewById(R.id.commonly_menu_recycle_view);
        commonlyRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        commonlyMenuAdapter = new MoreMenuAdapter(activity);
        commonlyRecyclerView.setAdapter(commonlyMenuAdapter);
        commonlyMenuAdapter.updateView(commonlyMenuData);

        // 首页常用应用小框
        layoutCommonlySmallMenu = activity.findViewById(R.id.layout_commonly_small_menu);
        smallCommonlyRecycleView = activity.findViewById(R.id.small_menu_recycle_view);
        smallCommonlyMenuAdapter = new MoreSmallCommonlyMenuAdapter(activity);
        LinearLayoutManager smallCommonlyLayoutManager = new LinearLayoutManager(activity);
        smallCommonlyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallCommonlyRecycleView.setLayoutManager(smallCommonlyLayoutManager);
        smallCommonlyRecycleView.setAdapter(smallCommonlyMenuAdapter);
        smallCommonlyMenuAdapter.updateView(commonlyMenuData);

        // 建立 Helper
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // 可拖拽的方向
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags;
                final int swipeFlags;
                // Grid items sit beside each other as well as above and below, so they may move in
                // all four directions; a linear list only needs vertical moves.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 上下左右拖拽
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else {
                    // 上下拖拽
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // 交换位置
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 当前 item
                final int fromPosition = viewHolder.getAdapterPosition();
                // 添加按钮不允许拖动
                if (fromPosition == commonlyMenuData.size()) {
                    // A position equal to the list size lies one past the last data entry, so
                    // there is nothing in commonlyMenuData to swap; returning false leaves the
                    // item where it is.
                    return false;
                }
                // 需要换的 item
                final int toPosition = target.getAdapterPosition();
                // 添加按钮不允许拖动
                if (toPosition == commonlyMenuData.size()) {
                    return false;
                }
                // Adjacent swaps carry the dragged entry one step at a time while keeping the
                // others in order; with A,B,C,D, moving 3 to 0 swaps (3,2), (2,1), (1,0) and gives
                // D,A,B,C, while moving 1 to 3 swaps (1,2), (2,3) and gives A,C,D,B.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(commonlyMenuData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(commonlyMenuData, i, i - 1);
                    }
                }
                // Both adapters are told of the same move so the grid and the strip both show it;
                // returning true tells ItemTouchHelper that the move was accepted.
                commonlyMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                smallCommonlyMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        // Attaches the drag helper to the commonly grid as soon as it exists, so reordering is
        // available without any further call.
        setEditable(true);
    }

    /**
     * Call only after initCommonlyView, which creates the adapter.
     */
    public void setOnCommonlyMenuItemClickListener(MoreMenuAdapter.OnMenuItemClickListener listener) {
        commonlyMenuAdapter.setOnMenuItemClickListener(listener);
    }

    /**
     * Attaching to null detaches the helper from the grid it was on, which turns dragging off;
     * notifyDataSetChanged then rebinds every item of the commonly grid.
     */
    private void setEditable(boolean isEdit) {
        // 常用应用 可编辑
        if (isEdit) {
            itemTouchHelper.attachToRecyclerView(commonlyRecyclerView);
        } else {
            // 常用应用 不可编辑
            itemTouchHelper.attachToRecyclerView(null);
        }
        commonlyMenuAdapter.notifyDataSetChanged();
    }

    public void initAllMenuView(List<MenuItem> allMenuData) {
        allRecyclerView = activity.findViewById(R.id.all_menu_recycle_view);
        allMenuAdapter = new MoreMenuAdapter(activity);
        allRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        allRecyclerView.setAdapter(allMenuAdapter);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip a
        // full relayout on updates.
        allRecyclerView.setHasFixedSize(true);
        allMenuAdapter.updateView(allMenuData);
    }

    public void setOnAllMenuItemClickListener(MoreMenuAdapter.OnMenuItemClickListener listener) {
        allMenuAdapter.setOnMenuItemClickListener(listener);
    }

    /**
     * Hands the same new list to both commonly adapters so the grid and the strip match; drag
     * swaps still act on the list captured by initCommonlyView.
     */
    public void updateCommonlyView(List<MenuItem> commonlyMenuData) {
        commonlyMenuAdapter.updateView(commonlyMenuData);
        smallCommonlyMenuAdapter.updateView(commonlyMenuData);
    }

    public void updateAllMenuView(List<MenuItem> allMenuData) {
        allMenuAdapter.updateView(allMenuData);
    }

    public void showToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * With a null listener the views are still looked up, but none of the four buttons gets a
     * click handler. A single listener serves all four buttons, so it has to tell them apart by
     * view; the title is only looked up.
     */
    public void initOtherView(View.OnClickListener listener) {
        title = activity.findViewById(R.id.title);
        cancelBtn = activity.findViewById(R.id.cancel_btn);
        okBtn = activity.findViewById(R.id.ok_btn);
        backBtn = activity.findViewById(R.id.back_btn);
        editBtn = activity.findViewById(R.id.edit_btn);

        if (listener != null) {
            cancelBtn.setOnClickListener(listener);
            okBtn.setOnClickListener(listener);
            backBtn.setOnClickListener(listener);
            editBtn.setOnClickListener(listener);
        }
    }

    /**
     * Needs initOtherView, initCommonlyView and initAllMenuView to have run, since it uses the
     * views and adapters they set. Edit mode swaps the back button for cancel and OK, and swaps
     * the small strip for the editable grid.
     */
    public void showEditView() {
        title.setText("常驻功能编辑");
        cancelBtn.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);

        layoutCommonlySmallMenu.setVisibility(View.GONE);
        layoutCommonlyEditMenu.setVisibility(View.VISIBLE);

        commonlyMenuAdapter.updateEditable(true);
        allMenuAdapter.updateEditable(true);
    }

    /**
     * Reverses showEditView: the back button and the small strip are shown, cancel, OK and the
     * edit grid are hidden, and both adapters leave edit mode.
     */
    public void showNormalView() {
        title.setText("所有功能");
        cancelBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);

        layoutCommonlySmallMenu.setVisibility(View.VISIBLE);
        layoutCommonlyEditMenu.setVisibility(View.GONE);

        commonlyMenuAdapter.updateEditable(false);
        allMenuAdapter.updateEditable(false);
    }
}
