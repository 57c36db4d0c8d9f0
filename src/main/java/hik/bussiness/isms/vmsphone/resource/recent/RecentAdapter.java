/*
 * Adapts a list of recent ResourceBean items for a RecyclerView. Position 0 is an empty header,
 * the last position is an empty footer, and each position between maps to one item. Each item
 * shows a name, a Glide thumbnail when a recent thumb path is set, and a status label. The label
 * gives the online state for non-playback types and is replaced by the playing or failed state of
 * a matching window in windowMap. setResources refills the list given to the constructor in place.
 * updateThumbnails fills only missing thumbnail paths and refreshes just those rows.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecentAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<ResourceBean> resources;
    /**
     * One header and one footer slot; every data index is offset by headerCount.
     */
    private final int headerCount = 1;
    private final int footerCount = 1;
    /**
     * Keyed by resource index code; a window found here overrides the plain online label.
     */
    private HashMap<String, ? extends WindowItemView> windowMap;
    private ItemClickListener clickListener;
    private String resourceType = "preview";

    /**
     * The list is kept by reference and refilled by setResources; if it is null, the adapter shows
     * no rows and setResources does nothing.
     */
    RecentAdapter(Context context, List<ResourceBean> resources) {
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecentViewHolder) holder, position);
    }

    @NonNull
    public RecentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 rows get the item layout; the header (0) and the footer (2) both get the head
        // layout.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent_head, null);
        }
        return new RecentViewHolder(view);
    }

    public void bindItem(final RecentViewHolder holder, int position) {
        // Header and footer rows are left unbound.
        if (isHeader(position) || isFooter(position)) return;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so the current row is used. An
                    // out-of-range position such as NO_POSITION (-1, offset -2) gives null to the
                    // listener.
                    clickListener.onResourceClick(getResource(holder.getAdapterPosition()));
                }
            }
        });
        holder.bind(getResource(position));
    }

    private boolean isFooter(int position) {
        // With 3 resources getItemCount is 5, so only position 4 counts as the footer.
        return position >= getItemCount() - 1;
    }

    private boolean isHeader(int position) {
        return position < headerCount;
    }

    private ResourceBean getResource(int position) {
        // Position 1 maps to index 0. The footer at position 4, with 3 resources, maps to index 3,
        // which is out of range and returns null.
        int offsetIdx = position - headerCount;
        if (resources != null && resources.size() > offsetIdx && offsetIdx >= 0) {
            return resources.get(offsetIdx);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 2 rows, the header and the footer, while a null list yields
        // none.
        if (resources == null) {
            return 0;
        }
        return resources.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // With 3 resources, position 0 gives 0, positions 1 to 3 give 1, and position 4 gives 2.
        if (position == 0) {
            itemViewType = 0;
        } else if (position == getItemCount() - 1) {
            itemViewType = 2;
        } else {
            itemViewType = 1;
        }
        return itemViewType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView statusView;
        private final ImageView iconView;
        private final RecyclerSafeImageView thumbView;
        private final View itemView;

        RecentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.resource_name_text);
            statusView = itemView.findViewById(R.id.recent_play_status);
            iconView = itemView.findViewById(R.id.default_image);
            thumbView = itemView.findViewById(R.id.recent_image);
            this.itemView = itemView;
        }

        public void bind(ResourceBean resource) {
            // A null resource leaves the recycled row showing its previous content.
            if (resource == null) return;
            nameView.setText(resource.getName());
            // Rows are recycled, so the icon is reset before deciding; otherwise a row could keep
            // another resource's thumbnail.
            iconView.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.GONE);
            //加载图片
            if (!TextUtils.isEmpty(resource.getRecentThumbPath())) {
                iconView.setVisibility(View.GONE);
                thumbView.setVisibility(View.VISIBLE);
                // The view's current drawable is used as the placeholder, so the old image stays
                // until the new one loads.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(thumbView.getDrawable())
                        .dontAnimate();
                Glide.with(thumbView.getContext())
                        .load(resource.getRecentThumbPath())
                        .apply(options)
                        .into(thumbView);
            }

            updateStatus(statusView, resource);
        }

        private void updateStatus(TextView resourceStatus, final ResourceBean resource) {
            // Playback hides the label with INVISIBLE, keeping its space; other types show the
            // online state.
            if (TextUtils.equals(resourceType, "playback")) {
                resourceStatus.setVisibility(View.INVISIBLE);
            } else {
                resourceStatus.setVisibility(View.VISIBLE);
                updateOnlineStatus(resourceStatus, resource);
            }

            // The window state overrides the label only when a window exists for this index code
            // and getUserVisibleHint is true.
            if (windowMap == null || windowMap.isEmpty()) return;
            final WindowItemView windowItem = windowMap.get(resource.getIndexCode());
            if (windowItem == null || !windowItem.getUserVisibleHint()) return;
            // The colour changes first. A status other than playing, loading or failed keeps the
            // online text with this colour.
            resourceStatus.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.vmsphone_recent_tip_text_color));
            if (windowItem instanceof PreviewWindowView) {
                PreviewWindowView view = (PreviewWindowView) windowItem;
                if (view.getPlayerStatus() == PlayerStatus.PLAYING || view.getPlayerStatus() == PlayerStatus.LOADING) {
                    //播放中
                    resourceStatus.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    resourceStatus.setText(R.string.vmsphone_playing);
                } else if (view.getPlayerStatus() == PlayerStatus.FAILED) {
                    //播放失败
                    resourceStatus.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    resourceStatus.setText(R.string.vmsphone_play_fail);
                }
            } else if (windowItem instanceof PlaybackWindowView) {
                PlaybackWindowView view = (PlaybackWindowView) windowItem;
                // Needed for playback because the label was made INVISIBLE above; loading is shown
                // as playing.
                if (view.getPlayerStatus() == PlayerStatus.PLAYING || view.getPlayerStatus() == PlayerStatus.LOADING) {
                    //播放中
                    resourceStatus.setVisibility(View.VISIBLE);
                    resourceStatus.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    resourceStatus.setText(R.string.vmsphone_playing);
                } else if (view.getPlayerStatus() == PlayerStatus.FAILED) {
                    //播放失败
                    resourceStatus.setVisibility(View.VISIBLE);
                    resourceStatus.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    resourceStatus.setText(R.string.vmsphone_play_fail);
                }
            }

        }

        private void updateOnlineStatus(TextView resourceStatus, final ResourceBean resource) {
            int onlineStatus = resource.getStatus();
            // 0 means offline, -1 unknown and 1 online; any other value leaves the text as it was.
            if (onlineStatus == 0) {
                //离线
                resourceStatus.setText(R.string.vmsphone_offline);
            } else if (onlineStatus == -1) {
                //未知
                resourceStatus.setText(R.string.vmsphone_unknow);
            } else if (onlineStatus == 1) {
                //在线
                resourceStatus.setText(R.string.vmsphone_online);
            }

            // A decode tag of "ezviz_net" shows online whatever the status value is.
            if (TextUtils.equals(resource.getDecodeTag(), "ezviz_net")){
                //在线
                resourceStatus.setText(R.string.vmsphone_online);
            }
            // Colour and background are reset on every bind, which clears the playing or failed
            // styling of a recycled row.
            resourceStatus.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.hui_neutral_f));
            resourceStatus.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_result);
        }

    }

    /**
     * The items are copied into the held list; no notify is sent, so callers must refresh.
     * resources must be non-null whenever the held list exists.
     */
    void setResources(List<ResourceBean> resources) {
        if (this.resources != null) {
            this.resources.clear();
            this.resources.addAll(resources);
        }
    }

    void setWindowMap(HashMap<String, ? extends WindowItemView> windowMap) {
        this.windowMap = windowMap;
    }

    /**
     * For each thumb entry every resource is scanned. Only resources with an empty path are
     * filled, so existing thumbnails are kept. Each changed row is notified at its index plus
     * headerCount.
     */
    void updateThumbnails(HashMap<String, String> thumbs) {
        if (resources == null || resources.isEmpty()) return;
        for (Map.Entry<String, String> t : thumbs.entrySet()) {
            for (ResourceBean r : resources) {
                if (TextUtils.equals(r.getIndexCode(), t.getKey()) && TextUtils.isEmpty(r.getRecentThumbPath())) {
                    r.setRecentThumbPath(t.getValue());
                    notifyItemChanged(resources.indexOf(r) + headerCount);
                }
            }
        }
    }

    void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface ItemClickListener {
        void onResourceClick(ResourceBean resource);
    }

}
