/*
 * Backs the settings list in a RecyclerView. updateView replaces the rows, getItemViewType maps
 * each row's type to a holder, and onBindViewHolder either fills a portal row from its data or
 * moves a module's ready-made view into the row. Clicks go out through
 * AdapterView.OnItemClickListener with a null AdapterView and id 0, so only the view and the
 * position carry meaning.
 */
package hik.business.bbg.appportal.mine.setting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.R;

/**
 * Settings rows: portal rows (type 1) with icon, text and a right image, module rows (other
 * types) hosting the module's view. Row taps and right-image taps go to separate listeners.
 */
public class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<SettingItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;
    private AdapterView.OnItemClickListener rightListener;

    public SettingItemAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<SettingItem> list) {
        items.clear();
        // The rows are copied into the adapter's own list, so the caller can reuse or change its
        // list afterwards without changing the rows shown.
        items.addAll(list);
        // Every row is rebound, since no diff between the old and new rows is kept.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnRightClickListener(AdapterView.OnItemClickListener listener) {
        this.rightListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the portal layout; type 3 and any other value fall through to the
        // module layout.
        if (viewType == 1) {
            return new PortalHolder(LayoutInflater.from(context)
                    .inflate(R.layout.bbg_appportal_setting_item, parent, false));
        }
        return new ModuleHolder(LayoutInflater.from(context)
                .inflate(R.layout.bbg_appportal_item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItem item = items.get(position);
        if (holder instanceof PortalHolder) {
            PortalHolder h = (PortalHolder) holder;
            h.icon.setImageResource(item.portalItem.itemIconResId);
            h.text.setText(item.portalItem.itemText);
            h.divider.setVisibility(item.firstGroupItem ? View.VISIBLE : View.GONE);
            // A right image id of 0 means the row has no switch, so the default arrow is shown; a
            // switch row gets its on or off image.
            if (item.portalItem.rightImageResId != 0) {
                h.right.setImageResource(item.portalItem.rightImageResId);
            } else {
                h.right.setImageResource(R.mipmap.bbg_appportal_item_right);
            }
            // The position is read at tap time, not at bind time, so it stays right after rows
            // move; it is -1 (RecyclerView.NO_POSITION) if the row is gone.
            h.right.setOnClickListener(v -> {
                if (rightListener != null) rightListener.onItemClick(null, v, holder.getAdapterPosition(), 0);
            });
        } else {
            View view = item.moduleItem.view;
            if (view != null) {
                // A view can have only one parent: a module view still held by another row, or by
                // an earlier holder, must be detached first or addView throws.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The module layout's root must be a RelativeLayout for this cast; removeAllViews
                // clears whatever module view a recycled holder held.
                RelativeLayout root = (RelativeLayout) holder.itemView;
                root.removeAllViews();
                root.setGravity(Gravity.CENTER);
                root.addView(view);
            }
        }
        // This is set for both row types: a tap on a portal row outside its right image reaches
        // listener, while a tap on the image goes only to rightListener.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(null, v, holder.getAdapterPosition(), 0);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class PortalHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final ImageView right;
        final View divider;

        PortalHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            text = itemView.findViewById(R.id.item_text);
            right = itemView.findViewById(R.id.item_right);
            divider = itemView.findViewById(R.id.group_divider);
        }
    }

    private static class ModuleHolder extends RecyclerView.ViewHolder {
        ModuleHolder(View itemView) {
            super(itemView);
        }
    }
}
