/*
 * Shows menu entries in a RecyclerView, each with an icon, a display name and a corner badge, and
 * reports taps through OnMenuItemClickListener. The badge is a plus for ordinary entries and a
 * minus for entries typed as commonly used. updateEditable switches every row between normal and
 * edit looks. In edit mode the badge is visible, the row is tinted and row taps are ignored.
 * Corner taps are forwarded in both modes. A listener must be set before the user can tap
 * anything.
 */
package hik.business.bbg.appportal.home.adapter.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks receive the menu key of the tapped row. onItemClick only fires outside edit mode.
     */
    public interface OnMenuItemClickListener {
        public void onCornerItemClick(View view, String menuKey);

        public void onItemClick(View view, String menuKey);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Adapter-owned list. updateView copies the given items into it, so changes to the caller's
     * list object show only after the next update.
     */
    private List<MenuItem> data;
    OnMenuItemClickListener listener;
    /**
     * Read on every bind and on every row tap, so a change takes effect once notifyDataSetChanged
     * rebinds the rows.
     */
    private boolean isEditVisible = false;

    public MoreMenuAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data = new ArrayList<>();
    }

    /**
     * Replaces all rows and redraws the whole list. Passing null makes addAll throw after the old
     * rows are already cleared.
     */
    public void updateView(List<MenuItem> d) {
        data.clear();
        data.addAll(d);
        notifyDataSetChanged();
    }

    public void updateEditable(boolean isEditable) {
        isEditVisible = isEditable;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        listener = onMenuItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.bbg_appportal_item_more_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuHolder) {
            MenuHolder dataHolder = (MenuHolder) holder;
            // The icon is looked up from the menu's key and image, with the launcher icon passed
            // as the last argument. The name lookup passes the key twice, as the lookup key and as
            // the final argument.
            int menuImgResId = MenuUtilsConfigDecorator.getMenuImageResId(mContext, data.get(position).hiMenu.getKey(), data.get(position).hiMenu.getImage(),
                    R.mipmap.bbg_appportal_ic_launcher_round);
            String name = MenuUtilsConfigDecorator.getMenuString(mContext, data.get(position).hiMenu.getKey(), data.get(position).hiMenu.getKey());

            // Plus is the default badge; only TYPE_COMMONLY_ITEM rows switch to minus, which marks
            // the tap as a removal.
            int cornerResId = R.mipmap.bbg_appportal_ic_plus;
            if (MenuItem.TYPE_COMMONLY_ITEM == data.get(position).type) {
                cornerResId = R.mipmap.bbg_appportal_ic_minus;
            }
            dataHolder.menu_name.setText(name);
            dataHolder.menu_corner.setImageResource(cornerResId);
            dataHolder.menu_icon.setImageResource(menuImgResId);
            if (isEditVisible) {
                // Edit look: a faint translucent black tint behind the row, with the badge shown.
                dataHolder.layout_menu_item.setBackgroundColor(Color.parseColor("#0A000000"));
                dataHolder.menu_corner.setVisibility(View.VISIBLE);
            } else {
                // Alpha zero, so the normal look has no visible tint.
                dataHolder.layout_menu_item.setBackgroundColor(Color.parseColor("#00000000"));
                dataHolder.menu_corner.setVisibility(View.GONE);
            }
            // Click handlers are set again on every bind because holders are recycled for other
            // positions.
            setItemViewClick(dataHolder, position);
        }
    }

    private void setItemViewClick(MenuHolder dataHolder, int position) {

        // No mode check here; whether this target can be reached depends only on the layout.
        dataHolder.menu_corner_touch.setOnClickListener(v -> {
            listener.onCornerItemClick(dataHolder.menu_corner_touch, data.get(position).hiMenu.getKey());
        });
        dataHolder.layout_menu_item.setOnClickListener(v -> {
            // Row taps are swallowed while editing so that a tap cannot open a menu mid-edit.
            if (!isEditVisible) {
                listener.onItemClick(dataHolder.menu_corner_touch, data.get(position).hiMenu.getKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views once per holder so that binding does no repeated view lookups.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_menu_item;
        private ImageView menu_icon;
        private TextView menu_name;
        private ImageView menu_corner;
        private View menu_corner_touch;

        public MenuHolder(View itemView) {
            super(itemView);
            layout_menu_item = itemView.findViewById(R.id.layout_menu_item);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            menu_name = itemView.findViewById(R.id.menu_name);
            menu_corner = itemView.findViewById(R.id.menu_corner);
            menu_corner_touch = itemView.findViewById(R.id.menu_corner_touch);
        }
    }

}
