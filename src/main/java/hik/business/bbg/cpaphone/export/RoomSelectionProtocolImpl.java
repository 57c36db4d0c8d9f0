/*
 * Holds a selected room, writes its formatted full path into pathView when that view is present,
 * and reports the room code and path name to the weakly held callback. A null room reports (null,
 * null) and leaves the shown text unchanged.
 */
package hik.business.bbg.cpaphone.export;

import android.widget.TextView;

import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.ebg.cpmphone.entry.CpmPhoneEntry;

import java.lang.ref.WeakReference;

/**
 * 房间选择器通讯
 */
public class RoomSelectionProtocolImpl implements CpmPhoneEntry {
    private WeakReference<Callback2> listenerRef;
    private TextView pathView; // 回显查看控件
    private RoomItem room;

    public void setRoom(RoomItem room) {
        this.room = room;
        if (this.room != null && pathView != null) {
            String pathName = RoomDisplayUtils.formatFullName(room.getRoomPathName());
            pathView.setText(pathName);
        }
        if (listenerRef != null && listenerRef.get() != null) {
            if (this.room == null) {
                listenerRef.get().onResult(null, null);
            } else {
                listenerRef.get().onResult(this.room.getRoomCode(), this.room.getRoomPathName());
            }
        }
    }

}
