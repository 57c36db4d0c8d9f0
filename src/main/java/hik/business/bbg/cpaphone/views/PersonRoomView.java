/*
 * Shows four labelled rows about one RoomInfo: the building and room path, the check-in time, the
 * permission expiry time and the person type. Each setData call rebuilds the rows as new
 * InfoItemView instances. The two dates are formatted by RoomDisplayUtils.formatIsoDate, and the
 * relation type is turned into a label by relationLabel.
 */
package hik.business.bbg.cpaphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomInfo;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;

public class PersonRoomView extends RelativeLayout {
    private Context context = null;

    private LinearLayout contentLayout;

    public PersonRoomView(Context context) {
        this(context, null);
    }

    public PersonRoomView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_cpaphone_person_room_view, this);
        contentLayout = findViewById(R.id.ll_content);
    }

    public void setData(RoomInfo roomInfo) {
        // Clearing first means calling setData again replaces the rows instead of adding another
        // set of four.
        contentLayout.removeAllViews();
        InfoItemView roomInfoView = new InfoItemView(context);
        roomInfoView.setInfo("楼栋户室",  roomInfo.getRoomPathName());

        InfoItemView checkInView = new InfoItemView(context);
        checkInView.setInfo("入住时间", RoomDisplayUtils.formatIsoDate(roomInfo.getCheckInTime()));

        InfoItemView timeOutView = new InfoItemView(context);
        timeOutView.setInfo("权限截止时间", RoomDisplayUtils.formatIsoDate(roomInfo.getExpireTime()));

        InfoItemView personView = new InfoItemView(context);
        personView.setInfo("人员类型", RoomDisplayUtils.relationLabel(roomInfo.getReleatedType()));
        // The last row hides its divider, so no line appears under the final entry.
        personView.hideLine();

        // The order of the addView calls sets the order of the rows on screen.
        contentLayout.addView(roomInfoView);
        contentLayout.addView(checkInView);
        contentLayout.addView(timeOutView);
        contentLayout.addView(personView);
    }
}
