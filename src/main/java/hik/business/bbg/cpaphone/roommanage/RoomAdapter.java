/*
 * Binds room entries into a list whose rows slide sideways between a normal and an expanded
 * position when the adapter's expand mode flips. The caller sets the mode with setExpandMode and
 * then rebinds rows. convert compares that mode with each row's stored expanded flag and runs a
 * cached animator only when the two differ. The three counting methods scan the same data list by
 * relation type and check status, and countSelectable plus countPending always equals the list
 * size.
 */
package hik.business.bbg.cpaphone.roommanage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.utils.DimenUtils;

public class RoomAdapter extends BaseRecyclerAdapter<RoomItem> {
    private boolean expandMode;
    private final int smallPadding = DimenUtils.dpToPx(context, 16);
    private final int largePadding = DimenUtils.dpToPx(context, 24);;
    /**
     * Total horizontal travel of one slide, 16dp + 24dp = 40dp; both animators count from 0 up to
     * this value.
     */
    private final int expandDistance = smallPadding + largePadding;;

    public RoomAdapter(Context context) {
        super(context);
    }

    boolean isExpandMode() {
        return expandMode;
    }

    /**
     * Only stores the flag; rows change position when they are next bound, so the list has to be
     * refreshed for the new mode to show.
     */
    void setExpandMode(boolean expandMode) {
        this.expandMode = expandMode;
    }

    /**
     * 有房屋信息的数量
     */
    int countRelated() {
        int count = 0;
        for (RoomItem e : dataList) {
            if (e.getRelatedType() != 0) {
                ++count;
            }
        }
        return count;
    }

    /**
     * 统计无房屋关联或审核状态为1的数量
     *
     * @return 符合条件的数量
     */
    int countSelectable() {
        int count = 0;
        for (RoomItem e : dataList) {
            // An entry counts if it has no relation type, or if it has one and its check status is
            // 1, which makes this the exact complement of countPending.
            if (e.getRelatedType() == 0) {
                ++count;
            } else if (e.getCheckStatus() == 1) {
                ++count;
            }
        }
        return count;
    }

    /**
     * 统计有房屋关联且审核状态不为1的数量
     */
    int countPending() {
        int count = 0;
        for (RoomItem e : dataList) {
            if (e.getRelatedType() != 0) {
                if (e.getCheckStatus() != 1) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public int getLayoutId(final int viewType) {
        return R.layout.bbg_cpaphone_recycler_item_house;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, int viewType, RoomItem item) {
        final View root = holder.findViewById(R.id.item_root);
        // Animators are cached on the row view under two tag keys, so a recycled view reuses its
        // pair instead of allocating new ones on every bind.
        ValueAnimator expandAnim = (ValueAnimator) root.getTag(R.id.bbg_cpaphone_item_expand);
        ValueAnimator collapseAnim = (ValueAnimator) root.getTag(R.id.bbg_cpaphone_item_collapse);
        if (expandAnim == null || collapseAnim == null) {
            expandAnim = ValueAnimator.ofInt(0, expandDistance);
            expandAnim.addUpdateListener(animation -> {
                Integer value = (Integer) animation.getAnimatedValue();
                // Expanding moves left padding from -24dp to 16dp and right padding from 16dp to
                // -24dp, shifting the content 40dp to the right; the view's plain tag becomes true
                // on the first frame.
                root.setPadding(-largePadding + value, 0, smallPadding - value, 0);
                root.setTag(true);
            });
            expandAnim.setDuration(150);

            collapseAnim = ValueAnimator.ofInt(0, expandDistance);
            collapseAnim.addUpdateListener(animation -> {
                Integer value = (Integer) animation.getAnimatedValue();
                // Collapsing mirrors expanding: left padding goes from 16dp to -24dp, right
                // padding from -24dp to 16dp, and the plain tag becomes false.
                root.setPadding(smallPadding - value, 0, -largePadding + value, 0);
                root.setTag(false);
            });
            collapseAnim.setDuration(150);
            root.setTag(R.id.bbg_cpaphone_item_expand, expandAnim);
            root.setTag(R.id.bbg_cpaphone_item_collapse, collapseAnim);
        }
        // The plain tag, separate from the keyed animator tags, records whether the row currently
        // sits in the expanded position; a fresh view starts as false without animating.
        Boolean expanded = (Boolean) root.getTag();
        if (expanded == null) {
            root.setTag(expanded = false);
        }
        // Only a mismatch between mode and row state starts an animation, so rebinding a row that
        // is already in place does nothing visible.
        if (expandMode && !expanded) {
            expandAnim.start();
        } else if (!expandMode && expanded) {
            collapseAnim.start();
        }

        int iconRes = RoomDisplayUtils.checkStatusIconRes(item);
        // Without a status icon the view is INVISIBLE rather than gone, keeping its space so the
        // row text does not shift.
        holder.setVisibility(R.id.iv_status, iconRes > 0 ? View.VISIBLE : View.INVISIBLE)
                .setImageResource(R.id.iv_status, iconRes > 0 ? iconRes : 0);
        String[] pair = RoomDisplayUtils.splitNameParts(item.getRoomPathName());
        // The checkbox can be toggled only for entries with a non-zero relation type; the first
        // part of the split room path goes to the community view and the second to the room view.
        holder.setEnabled(R.id.cb_select, item.getRelatedType() != 0)
                .setChecked(R.id.cb_select, item.isSelected())
                .setBackgroundResource(R.id.room_container, RoomDisplayUtils.serviceBgIconRes(item.getRelatedType()))
                .setText(R.id.tv_house_type, RoomDisplayUtils.relationLabel(item.getRelatedType()))
                .setText(R.id.tv_community, pair[0])
                .setText(R.id.tv_room, pair[1]);
    }
}
