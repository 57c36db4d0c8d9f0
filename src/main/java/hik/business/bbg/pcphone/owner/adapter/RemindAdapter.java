/*
 * Shows RemindBean entries as cards on top of LoadMoreAdapter, which supplies the extra row of
 * view type 1. Each card shows the care person's name and a text built from longTimeNoSee. Its
 * look depends on handleType: 2 means handled and is drawn with a handled icon and faded text,
 * while any other value shows a pending icon at full opacity. markHandled lets a caller flip one
 * entry to handled in place, and card taps report the row position to an OnCardClickListener.
 */
package hik.business.bbg.pcphone.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.RemindBean;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreAdapter;

import java.util.ArrayList;

public class RemindAdapter extends LoadMoreAdapter {

    private Context context;
    /**
     * Starts empty so getItemCount works before setData supplies real data.
     */
    private ArrayList<RemindBean> remindList;

    public RemindAdapter(Context context) {
        super(context);
        this.context = context;
        remindList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so markHandled later changes that same list's entries.
     */
    public void setData(ArrayList<RemindBean> remindList) {
        this.remindList = remindList;
        notifyDataSetChanged();
    }

    /**
     * Marks the first entry whose unusualPersonId equals the argument and whose handleType is not
     * already 2, then stops. The redraw happens only if an entry changed, so a repeated call or an
     * unknown id leaves the list alone. Each entry's id must be non-null, since equals is called
     * on it.
     */
    public void markHandled(String unusualPersonId) {
        boolean isHandle = false;
        for (int i = 0; i < remindList.size(); i++) {
            if (remindList.get(i).unusualPersonId.equals(unusualPersonId) && remindList.get(i).handleType != 2) {
                remindList.get(i).handleType = 2;
                isHandle = true;
                break;
            }
        }
        if (isHandle) {
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // view type 1 is created by the base adapter
        if (viewType != 1) {
            viewHolder = new RemindViewHolder(LayoutInflater.from(context).inflate(R.layout.bbg_pcphone_item_abnormal_remind, parent, false));
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreAdapter.FooterViewHolder) {
            super.onBindViewHolder(holder, position);
        }
        if (holder instanceof RemindViewHolder) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row beyond the data for the row the base adapter builds.
        return remindList.size() + 1;
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        RemindViewHolder remindViewHolder = (RemindViewHolder) holder;
        // Unlike the family list, the first row here shows the top view and later rows hide it.
        if (position == 0) {
            remindViewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            remindViewHolder.topView.setVisibility(View.GONE);
        }
        remindViewHolder.nameText.setText(remindList.get(position).carePersonName);
        // Places longTimeNoSee as given between fixed words, so a value v reads as 累计 v 未出现.
        remindViewHolder.timeText.setText("累计 " + remindList.get(position).longTimeNoSee + " 未出现");

        //如果已处理
        if (remindList.get(position).handleType == 2) {
            // Alpha is set in both branches because a recycled holder keeps the alpha of the row
            // it showed before. Handled rows drop the name, time text and time icon to 30%
            // opacity.
            remindViewHolder.stateIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_fugl_zt_ytg));
            remindViewHolder.timeText.setAlpha(0.3f);
            remindViewHolder.nameText.setAlpha(0.3f);
            remindViewHolder.timeIcon.setAlpha(0.3f);
        } else {
            remindViewHolder.stateIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_fugl_zt_dsh));
            remindViewHolder.timeText.setAlpha(1.0f);
            remindViewHolder.nameText.setAlpha(1.0f);
            remindViewHolder.timeIcon.setAlpha(1.0f);
        }

        remindViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the card is bound; a tap with no listener set is ignored.
                if (listener != null)
                    listener.onCardClick(position);
            }
        });

    }

    class RemindViewHolder extends RecyclerView.ViewHolder {
        View topView;
        TextView nameText;
        TextView timeText;
        ImageView stateIcon;
        CardView cardView;
        ImageView timeIcon;

        public RemindViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            stateIcon = itemView.findViewById(R.id.iv_state);
            cardView = itemView.findViewById(R.id.card_container);
            timeIcon = itemView.findViewById(R.id.iv_icon_time);
        }
    }


    public interface OnCardClickListener {
        void onCardClick(int position);

    }

    private OnCardClickListener listener = null;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

}
