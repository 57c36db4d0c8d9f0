/*
 * Shows the signed-in person's rooms in a pull-to-refresh list and lets the user pick one. Intent
 * extras set the mode. With "extra_switch_room", the picked room is saved to preferences and the
 * organization is updated. Otherwise the picked RoomItem is returned as the activity result. The
 * owner-only flag is passed to the presenter on every load. The presenter calls back showRooms or
 * showError, and both stop the refresh spinner before touching the adapter.
 */
package hik.business.bbg.cpaphone.roommate.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.views.recycler.SpacingItemDecoration;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.widget.TitleBar;

import java.util.List;

public class RoomActivity extends MvpBaseActivity<RoomContract.IRoomView, RoomPresenter>
        implements RoomContract.IRoomView
{
    /**
     * Read from the intent once in onCreate and reused for every pull-to-refresh reload.
     */
    private boolean ownerOnly;
    private boolean switchRoom = false;

    private SwipeRefreshLayout refreshLayout;
    private RoomItemAdapter roomAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_room);

        TitleBar.findTitleBarInActivity(this)
                .setCenterTitle("选择房屋")
                .setLeftIconClickListener(this::onBackClicked);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadRooms);

        TextView tvEmptyView = findViewById(R.id.tv_empty_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The same dimension is passed negated to the constructor and positive to setOffset.
        int padding = (int) getResources().getDimension(R.dimen.bbg_cpaphone_padding_vert_12dp);
        int color = getColorInt(R.color.bbg_cpaphone_color_gray_line);
        SpacingItemDecoration decoration = new SpacingItemDecoration(color, -padding, 2);
        decoration.setOffset(padding);
        recyclerView.addItemDecoration(decoration);

        roomAdapter = new RoomItemAdapter(this);
        roomAdapter.setOnItemClickListener(this::onRoomItemClicked);
        roomAdapter.setNotifyEnabled(true);
        roomAdapter.setEmptyView(tvEmptyView);
        recyclerView.setAdapter(roomAdapter);

        // The extras are read after the adapter exists, so the temporary current room id can reach
        // the adapter before the first load binds any rows.
        switchRoom = getIntent().getBooleanExtra("extra_switch_room", false);
        String tempCurrentRoomId = getIntent().getStringExtra("extra_temp_current_room_id");
        ownerOnly = getIntent().getBooleanExtra("extra_owner_only", false);
        roomAdapter.setCurrentRoomId(tempCurrentRoomId);

        // setRefreshing(true) does not fire the refresh listener, so the spinner is shown by hand
        // and the first load is started directly.
        refreshLayout.setRefreshing(true);
        loadRooms();
    }

    private void onBackClicked(View view)
    {
        finish();
    }

    private void onRoomItemClicked(View view, int position, RoomItem item, int type)
    {
        // In switch mode no result is set, so the caller receives the default RESULT_CANCELED, and
        // the choice is kept only in preferences.
        if (switchRoom)
        {
            CpaPreferences.getInstance().saveRoom(item);
            CpaPhoneManager.getInstance().updateOrganization();
        }
        else
        {
            Intent intent = new Intent();
            // Passing RoomItem as an extra means it must be Parcelable or Serializable for this
            // putExtra overload to compile.
            intent.putExtra("result_room_info", item);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void loadRooms()
    {
        presenter.loadRooms(ownerOnly);
    }

    @Override
    public void showRooms(List<RoomItem> rooms)
    {
        refreshLayout.setRefreshing(false);
        roomAdapter.setData(rooms);
    }

    @Override
    public void showError(String msg)
    {
        refreshLayout.setRefreshing(false);
        // The cast selects the List overload of setData for the null argument.
        roomAdapter.setData((List<RoomItem>) null);
        showToast(msg);
    }

    /**
     * Renders one row per room and tags the row that matches the current room. The current room is
     * the id given by the intent, or the stored room code when that id is empty.
     */
    static final class RoomItemAdapter extends BaseRecyclerAdapter<RoomItem>
    {
        private String currentRoomId;
        private final Drawable roomTagIcon;

        RoomItemAdapter(Context context)
        {
            super(context);
            // Created once and shared as the tag background by every bound row.
            roomTagIcon = RoomDisplayUtils.createStatusBackground(context);
        }

        public void setCurrentRoomId(String id)
        {
            this.currentRoomId = id;
        }

        @Override
        public int getLayoutId(int viewType)
        {
            return R.layout.bbg_cpaphone_recycler_item_room;
        }

        @Override
        protected void convert(CommonViewHolder holder, int position, int layoutId, RoomItem item)
        {
            // Resolved on every bind. With no intent id, rows are compared against
            // CpaPreferences.getRoomCode(). With intent id "A1", only the row whose room code is
            // "A1" shows the tag.
            String roomId = TextUtils.isEmpty(currentRoomId)
                    ? CpaPreferences.getInstance().getRoomCode() : currentRoomId;
            boolean isCurrent = TextUtils.equals(roomId, item.getRoomCode());
            String roomName = RoomDisplayUtils.formatFullName(item.getRoomPathName());

            holder.setBackground(R.id.tv_room_tag, roomTagIcon);
            // INVISIBLE rather than GONE keeps the tag's space, so the layout stays the same
            // whether or not a row is current.
            holder.setText(R.id.tv_room_name, roomName).setVisibility(R.id.tv_room_tag, isCurrent ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
