/*
 * Lists reminder entries as cards showing the person's name, how long they have been absent, and a
 * state icon, with LoadMoreAdapter supplying the footer slot. setData replaces the list.
 * markHandled changes one entry's handleType to 2 in place and redraws. bindItem styles each card
 * from handleType. Card taps reach OnCardClickListener as the bound position, which the caller can
 * use to look up the entry in its own list.
 */
package hik.business.bbg.pcphone.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreAdapter;

import java.util.ArrayList;

public class PropertyRemindAdapter extends LoadMoreAdapter {


    class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView card;

        View topLine;
        ImageView stateIcon;
        ImageView timeIcon;
        TextView nameText;
        TextView timeText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.view_top);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            stateIcon = itemView.findViewById(R.id.iv_state);
            card = itemView.findViewById(R.id.card_container);
            timeIcon = itemView.findViewById(R.id.iv_icon_time);
        }
    }

    private Context context;
    private ArrayList<PropertyRemindListBean> items;
    private OnCardClickListener listener;

    public PropertyRemindAdapter(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setData(ArrayList<PropertyRemindListBean> data) {
        this.items = data;
        this.notifyDataSetChanged();
    }

    /**
     * Changes at most one entry: the first whose unusualPersonId equals id and whose handleType is
     * not already 2. If the only match is already 2, or no entry has that id, nothing is redrawn.
     */
    public void markHandled(String id) {
        // Acts as a flag that is set to 1 once an entry has changed.
        int noticeChanged = 0;
        for (int i = 0; i < items.size(); i++) {
            if (this.items.get(i).unusualPersonId.equals(id) && this.items.get(i).handleType != 2) {
                this.items.get(i).handleType = 2;
                noticeChanged = 1;
                // Stopping here means a later entry with the same id stays unchanged.
                break;
            }
        }
        if (noticeChanged == 1) {
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is created by the base class
        if (viewType == 1) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.bbg_pcphone_item_abnormal_remind, parent, false);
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
        // Counts one position past the data for the base class's footer. For example, 7 entries
        // give 8 positions.
        return this.items.size() + 1;
    }

    private void bindItem(final RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Only position 0 shows topLine. Other rows hide it explicitly, because holders are
        // recycled between positions.
        if (position == 0) {
            itemHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            itemHolder.topLine.setVisibility(View.GONE);
        }
        itemHolder.nameText.setText(this.items.get(position).carePersonName);
        // The duration text is built from a fixed phrase around longTimeNoSee, which is inserted
        // exactly as received.
        itemHolder.timeText.setText("累计 " + this.items.get(position).longTimeNoSee + " 未出现");

        // handleType 2 gets one state icon and 0.3 alpha on the name, time and time icon, while
        // any other value gets the other icon and full alpha. Both branches set all three alphas,
        // so a recycled card never keeps a faded look.
        if (this.items.get(position).handleType == 2) {
            itemHolder.stateIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_fugl_zt_ytg));
            itemHolder.timeText.setAlpha(0.3f);
            itemHolder.nameText.setAlpha(0.3f);
            itemHolder.timeIcon.setAlpha(0.3f);
        } else {
            itemHolder.stateIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_fugl_zt_dsh));
            itemHolder.timeText.setAlpha(1f);
            itemHolder.nameText.setAlpha(1f);
            itemHolder.timeIcon.setAlpha(1f);
        }

        // The listener gets the position captured when this card was bound.
        itemHolder.card.setOnClickListener(v -> dispatchCardClick(position, v));
    }


    private void dispatchCardClick(int position, View view) {
        if (listener != null) {
            listener.onCardClick(position);
        }
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
