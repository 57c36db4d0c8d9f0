/*
 * Builds the extra view that a menu asks for by key. Only "extra_view_room" is handled: it yields
 * a two-line TextView whose text, right-hand icon and click action depend on the manager's
 * tri-state loaded flag and on its room count. A click adds a room, opens the room switcher, or
 * starts a reload, depending on that state.
 */
package hik.business.bbg.cpaphone.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.roommanage.addhouse.RoomAddActivity;
import hik.business.bbg.cpaphone.roommate.room.RoomActivity;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

public class CPAExtraViewDelegate implements IHiMenuExtraViewDelegate {
    @Override
    public View getMenuExtraView(Context context, String key) {
        // A null context or key gives no view instead of an exception, the same as an unknown key.
        if (context == null || key == null) return null;
        switch (key) {
            case "extra_view_room":
                return buildRoomView(context);
            default:
                return null;
        }
    }

    private TextView buildRoomView(Context context) {
        TextView roomView = new TextView(context);
        roomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        roomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            DimenUtils.dp2px(context, 50)));
        roomView.setGravity(Gravity.CENTER_VERTICAL);
        roomView.setMaxLines(2);
        roomView.setEllipsize(TextUtils.TruncateAt.END);
        roomView.setCompoundDrawablePadding(DimenUtils.dp2px(context, 10));
        // The flag has three states: null means loading, true means loaded and false means failed.
        // Null is checked first, so unboxing it in the next branch cannot throw.
        Boolean loaded = CpaPhoneManager.getInstance().getLoaded();
        if (loaded == null) {
            roomView.setText("加载中，请稍等...");
        } else if (loaded) {
            String roomPathName = CpaPreferences.getInstance().getRoomPathName();
            // The formatted room path is set first, and the no-room branch below replaces it with
            // a prompt.
            roomView.setText(RoomDisplayUtils.formatFullName(roomPathName));
            int roomCount = CpaPhoneManager.getInstance().getRoomCount();
            // A count of 0 or less asks the user to add a room. Exactly 1 shows the room name with
            // no icon and no click action. 2 or more adds a down arrow and opens the switcher.
            if (roomCount <= 0) {
                Drawable rightIcon = ContextCompat.getDrawable(context, R.mipmap.bbg_public_tjzh_tz_16);
                roomView.setText("暂无房屋信息，请先点击此处添加房屋");
                roomView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
                roomView.setOnClickListener(v -> openAddRoom(context, v));
            } else if (roomCount > 1) {
                roomView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.bbg_cpaphone_ic_arrow_down), null);
                roomView.setOnClickListener(v -> openRoomSwitch(context, v));
            }
        } else {
            roomView.setText("获取房屋信息失败，请先点击此处刷新");
            roomView.setOnClickListener(v -> refreshRooms(v));
        }
        return roomView;
    }

    private static void openAddRoom(Context context, View v) {
        IntentBuilder.of(context, RoomAddActivity.class)
            .start();
    }

    private static void openRoomSwitch(Context context, View v) {
        IntentBuilder.of(context, RoomActivity.class)
            .put("extra_switch_room", true)
            .put("extra_owner_only", false)
            .start();
    }

    private static void refreshRooms(View v) {
        // This only starts a reload. This class never updates the existing view, so new text
        // appears only when getMenuExtraView builds another view.
        CpaPhoneManager.getInstance().reloadHomeData();
    }
}
