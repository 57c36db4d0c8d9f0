/*
 * Binds a mixed list of region items and camera resource items in one RecyclerView. getViewType
 * picks the region layout for RegionBean items and the resource layout for anything else. Each
 * holder forwards row clicks to the one shared ItemClickListener with its adapter position.
 * Resource rows choose a camera icon from camera type and online status, and the mode decides
 * whether the reported status is used. setMode swaps the mode and rebinds all rows so the icons
 * follow.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * 区域与资源共用Adapter
 */
class RegionResAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<Object> {
    private boolean playback = false;
    private String mode = "preview";

    RegionResAdapter(Context context, String mode, boolean isPlayback) {
        super(context);
        this.mode = mode;
        this.playback = isPlayback;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are ItemType ordinals, 0 for regions and 1 for resources, and this method
        // must use the same mapping as getViewType.
        return viewType == ItemType.TYPE_Region.ordinal() ? new RegionViewHolder(parent) : new ResourceViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Any item that is not a RegionBean is treated as a resource. The list must therefore hold
        // only RegionBean and ResourceBean objects, or the cast in ResourceViewHolder fails.
        ItemType itemType = getItem(position) instanceof RegionBean ? ItemType.TYPE_Region : ItemType.TYPE_RESOURCE;
        return itemType.ordinal();
    }

    void setMode(String mode, boolean playback) {
        this.mode = mode;
        this.playback = playback;
        // notifyDataSetChanged rebinds every visible row, which reruns bindStatus with the new
        // mode.
        super.notifyDataSetChanged();
    }

    private class RegionViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Object> {
        private TextView nameView;
        private final View cascadeTag;

        private RegionViewHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resource_region);
            cascadeTag = $(R.id.item_region_cascade_tag);
            nameView = $(R.id.item_name_view);
            // The listener field is read at click time, so a listener set after the holders were
            // created still receives clicks. With no listener set, clicks are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            RegionBean region = (RegionBean) data;
            nameView.setText(region.getName());
            // Only an isCascade value of exactly 1 shows the cascade tag. Any other value hides
            // it, which also resets a recycled row that showed it before.
            if (region.getIsCascade() == 1) {
                cascadeTag.setVisibility(View.VISIBLE);
            } else {
                cascadeTag.setVisibility(View.GONE);
            }
        }
    }

    private class ResourceViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<ResourceBean> {
        private TextView nameView;
        private final View cascadeTag;
        private ImageView iconView;

        private ResourceViewHolder(final ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resources);
            nameView = $(R.id.resource_name_text);
            cascadeTag = $(R.id.item_resource_cascade_tag);
            iconView = $(R.id.icon_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(ResourceBean data) {
            // Name, cascade tag and icon are all rewritten on every bind, so a recycled row keeps
            // nothing from its earlier item.
            super.setData(data);
            nameView.setText(data.getName());
            bindStatus(data);
        }

        private void bindStatus(ResourceBean data) {
            if (data.getIsCascade() == 1) {
                cascadeTag.setVisibility(View.VISIBLE);
            } else {
                cascadeTag.setVisibility(View.GONE);
            }

            // In playback mode every camera gets the online-status icon. In other modes, cameras
            // whose decode tag is "ezviz_net" also get it, and the rest use their reported status.
            // Example: type "2" with status 0 gives the speed-dome offline icon in preview but the
            // plain speed-dome icon in playback.
            if (TextUtils.equals(mode, "playback")) {
                iconView.setImageResource(getCameraIconRes(data.getCameraType(), 1));
            } else {
                //设备状态：在线1, 离线0, 未知-1
                if (TextUtils.equals(data.getDecodeTag(), "ezviz_net")) {
                    iconView.setImageResource(getCameraIconRes(data.getCameraType(), 1));
                } else {
                    iconView.setImageResource(getCameraIconRes(data.getCameraType(), data.getStatus()));
                }
            }
        }

        /**
         * 根据监控点在线离线状态与设备类型, 设置相应的图标
         *
         * @param cameraType   监控点从属设备类型(1:球机,2:快球,3:带云台枪机,其他:枪机)
         * @param onlineStatus 监控点在线状态(-1：未知; 0: 离线; 1: 在线)
         * @return 图标样式
         */
        private int getCameraIconRes(String cameraType, int onlineStatus) {
            // The plain box-camera icon is the fallback, so a status other than -1, 0 or 1 takes
            // the default branch and shows the same icon as an online box camera. Types are
            // compared as strings built with String.valueOf, so a null or unrecognised type gets
            // the box-camera variant for its status.
            int resourceId = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (onlineStatus) {
                case -1:
                    if (String.valueOf(1).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
                    break;
                case 1:
                    if (String.valueOf(1).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }
                    break;
                case 0:
                    if (String.valueOf(1).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        resourceId = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }
                    break;
                default:
                    break;
            }
            return resourceId;
        }
    }

    /**
     * <p>
     * Item的条目类型
     * </p>
     */
    public enum ItemType {
        /**
         * 区域条目
         */
        TYPE_Region,
        /**
         * 资源条目
         */
        TYPE_RESOURCE
    }


    /**
     * Replaces the one listener shared by both holder types. Passing null turns row clicks off.
     */
    void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    /**
     * 列表项点击监听接口
     */
    interface ItemClickListener {
        /**
         * 单项数据点击事件回调（包括视频点）
         *
         * @param position 列表位置
         */
        void onItemClick(int position);
    }
}
