/*
 * Shows care-list entries as rows with a name and the first building room, on top of
 * LoadMoreAdapter. setData swaps the whole backing list and redraws. onCreateViewHolder and
 * onBindViewHolder hand footer work to the base class and item rows to bindItem. A tap on a row
 * reaches the registered OnItemClickListener as the row's adapter position.
 */
package hik.business.bbg.pcphone.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreAdapter;

import java.util.ArrayList;

public class CareListAdapter extends LoadMoreAdapter {

    /**
     * Looks up the row's views once, when the holder is created, so each bind reuses them instead
     * of searching again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView roomText;
        TextView nameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            roomText = itemView.findViewById(R.id.tv_room);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    private Context context;
    private ArrayList<CareListBean> items;
    private OnItemClickListener listener;

    public CareListAdapter(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * The list is stored by reference, so the caller's later edits show up on the next bind. It
     * must not be null, because getItemCount calls size() on it.
     */
    public void setData(ArrayList<CareListBean> data) {
        this.items = data;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is created by the base class
        if (viewType == 1) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.bbg_pcphone_item_care, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            super.onBindViewHolder(holder, position);
        }
        if (holder instanceof ItemViewHolder) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one position past the data, for the base class's footer row. For example, 10
        // entries give RecyclerView 11 positions.
        return this.items.size() + 1;
    }

    private void bindItem(final RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.nameText.setText(this.items.get(position).nameValue);

        // Only the first entry of buildingRoom is shown. A null or empty list sets the room text
        // to GONE, so a recycled row never keeps a room from an earlier entry.
        if (this.items.get(position).buildingRoom != null && this.items.get(position).buildingRoom.size() > 0) {
            itemHolder.roomText.setText(this.items.get(position).buildingRoom.get(0));
            itemHolder.roomText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.roomText.setVisibility(View.GONE);
        }

        // The listener gets the position captured when this row was bound.
        itemHolder.itemLayout.setOnClickListener(v -> dispatchItemClick(position, v));
    }


    /**
     * Taps that arrive before a listener is set are dropped.
     */
    private void dispatchItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
