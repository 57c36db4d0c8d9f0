/*
 * Binds each AuditItem to a list row: the name, a relation label on a coloured badge, the
 * formatted room path and an audit-status icon, with text and icons taken from RoomDisplayUtils.
 */
package hik.business.bbg.cpaphone.audit;

import android.content.Context;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;

/**
 * 住户审核适配器
 */
public class AuditAdapter extends BaseRecyclerAdapter<AuditItem> {

    /**
     * 构造函数
     *
     * @param context Context
     */
    public AuditAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return R.layout.bbg_cpaphone_recycler_item_audit;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, int viewType, AuditItem data) {
        // relatedType 1, the only type whose rent times the detail page shows, gets the blue
        // badge; every other type gets the green one.
        boolean isRentRequest = data.relatedType == 1;
        int bgId = isRentRequest ? R.drawable.bbg_cpaphone_bg_blue_2 : R.drawable.bbg_cpaphone_bg_green_2;
        holder.setText(R.id.tv_name, data.name)
                .setText(R.id.tv_identity, RoomDisplayUtils.relationLabel(data.relatedType))
                .setBackgroundResource(R.id.tv_identity, bgId)
                .setText(R.id.tv_address, RoomDisplayUtils.formatFullName(data.roomPathName))
                .setImageResource(R.id.iv_status, RoomDisplayUtils.passStatusIconRes(data.checkStatus));//审核状态

    }

}
