/*
 * Feeds a RecyclerView with the "mine" list, building one of three row kinds from each MineItem's
 * type: type 1 is a user header with name, address and avatar; type 2 is a portal row with icon,
 * text and an optional group divider; any other type is a module row that hosts a View supplied by
 * the item itself. Callers replace the whole content with updateView, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read that same internal list. Taps on portal and
 * module rows go to one AdapterView.OnItemClickListener, with a null parent and id 0.
 */
package hik.business.bbg.appportal.mine.adapter;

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

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;

import java.util.ArrayList;
import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter {
    Context context;
    protected LayoutInflater mInflater;
    /**
     * The adapter owns this list. updateView copies the caller's elements into it, so later
     * changes to the caller's list show up only after another updateView call.
     */
    private List<MineItem> mineList;
    AdapterView.OnItemClickListener listener;

    public MineItemAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mineList = new ArrayList<>();
    }

    public void updateView(List<MineItem> mineList) {
        this.mineList.clear();
        this.mineList.addAll(mineList);
        // Rebinds every row, because the whole content may have changed.
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mineList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gives a user header and type 2 a portal row. Every other value, for example 3,
        // falls through to a module row.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.bbg_appportal_mine_item_user_info, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.bbg_appportal_mine_item_me, parent, false);
            return new ItemPortalViewHolder(view);
        } else {
            // The root must be a RelativeLayout, because the module binding casts itemView to
            // RelativeLayout to add the hosted view.
            RelativeLayout root_view = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.bbg_appportal_item_mine_menu, parent, false);
            return new ItemModuleViewHolder(root_view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The else branch casts to UserViewHolder, which only type 1 produces. It relies on every
        // non-portal, non-module holder being a user header.
        if (holder instanceof ItemPortalViewHolder) {
            onBindPortalItemViewHolder((ItemPortalViewHolder) holder, position);
        } else if (holder instanceof ItemModuleViewHolder) {
            onBindModuleItemViewHolder((ItemModuleViewHolder) holder, position);
        } else {
            ((UserViewHolder) holder).user_name.setText(mineList.get(position).userItem.userName);
            ((UserViewHolder) holder).address.setText(mineList.get(position).userItem.address);
            // setFirstLetterString reads the name back from the user_name view, so it must run
            // after the setText call above or it would show a stale initial.
            if (GuideRes.mine.user_info.head_style == GuideRes.mine.user_info.USER_HEAD_STYLE_FIRST_LETTER) {
                ((UserViewHolder) holder).setFirstLetterString();
            }
        }
    }

    /**
     * A View can have only one parent, and adding one that is still attached elsewhere, for
     * example in a recycled row, makes addView throw. The hosted view is therefore detached by
     * clearing its current parent first, which also empties every other child of that parent, and
     * then this row is cleared and the view is added centred.
     */
    private void onBindModuleItemViewHolder(ItemModuleViewHolder holder, int position) {
        // The position is captured at bind time, so a click reports the position this row had when
        // it was last bound.
        final int pos = holder.getLayoutPosition();
        final View itemView = holder.itemView;
        if (mineList.get(pos).moduleItem.view.getParent() != null) {
            ViewGroup parent = (ViewGroup) (mineList.get(pos).moduleItem.view.getParent());
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        ((RelativeLayout) holder.itemView).removeAllViews();
        ((RelativeLayout) holder.itemView).setGravity(Gravity.CENTER);
        ((RelativeLayout) holder.itemView).addView(mineList.get(pos).moduleItem.view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Callers receive a null parent and id 0, so they can only tell rows apart by
                    // the position argument.
                    listener.onItemClick(null, itemView, pos, 0);
                }
            }
        });
    }

    private class ItemModuleViewHolder extends RecyclerView.ViewHolder {
        public ItemModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The text and the divider use the position argument, while the icon and the click use
     * getLayoutPosition. Both refer to the same mineList entry when the row is bound normally.
     */
    protected void onBindPortalItemViewHolder(ItemPortalViewHolder holder, int position) {
        final int pos = holder.getLayoutPosition();
        final View itemView = holder.itemView;
        holder.item_text.setText(mineList.get(position).portalItem.item_text);
        holder.item_icon.setImageResource(mineList.get(pos).portalItem.iconResId);
        // The divider is shown only on the first item of a group. It is set explicitly either way,
        // because a recycled row may still carry the visibility from its previous item.
        if (mineList.get(position).firstGroupItem) {
            holder.group_divider.setVisibility(View.VISIBLE);
        } else {
            holder.group_divider.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, itemView, pos, 0);
                }
            }
        });
    }

    private class ItemPortalViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_icon;
        private ImageView item_right;
        public TextView item_text;
        public View group_divider;

        public ItemPortalViewHolder(View itemView) {
            super(itemView);
            item_icon = itemView.findViewById(R.id.item_icon);
            item_right = itemView.findViewById(R.id.item_right);
            item_text = itemView.findViewById(R.id.item_text);
            group_divider = itemView.findViewById(R.id.group_divider);
        }
    }

    @Override
    public int getItemCount() {
        return mineList.size();
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_icon;
        private RelativeLayout head_text_layout;
        private TextView head_text;
        public TextView user_name;
        public TextView address;

        public UserViewHolder(View itemView) {
            super(itemView);
            head_icon = itemView.findViewById(R.id.head_icon);
            head_text_layout = itemView.findViewById(R.id.head_text_layout);
            head_text = itemView.findViewById(R.id.head_text);
            user_name = itemView.findViewById(R.id.user_name);
            address = itemView.findViewById(R.id.address);
        }

        /**
         * Returns the first character, or "" for null or empty input. For example, "Alice" gives
         * "A".
         */
        public String getFirstLetterString(String name) {
            if (name == null || name.isEmpty()) {
                return "";
            }
            return name.substring(0, 1);
        }

        /**
         * The icon is set to INVISIBLE rather than GONE, so it keeps its layout space while the
         * letter badge is shown.
         */
        public void setFirstLetterString() {
            head_text_layout.setVisibility(View.VISIBLE);
            head_text.setText(getFirstLetterString(user_name.getText().toString()));
            head_icon.setVisibility(View.INVISIBLE);
        }
    }
}
