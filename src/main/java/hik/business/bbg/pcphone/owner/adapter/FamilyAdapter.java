/*
 * Binds a list of FamilyBean entries into RecyclerView rows on top of LoadMoreAdapter, which
 * supplies the extra row of view type 1. Each row shows a relation name and an on/off switch icon
 * drawn from careType. Taps on the switch or on the row are passed to an OnFamilyClickListener
 * with the row position. The adapter never changes careType itself, so a caller that toggles a
 * value must pass updated data through setData before the icon changes.
 */
package hik.business.bbg.pcphone.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreAdapter;

import java.util.ArrayList;

public class FamilyAdapter extends LoadMoreAdapter {

    private Context context;
    /**
     * Starts empty rather than null because getItemCount reads its size before any setData call.
     */
    private ArrayList<FamilyBean> familyList;

    public FamilyAdapter(Context context) {
        super(context);
        this.context = context;
        familyList = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference and redraws every row. The list must not be null, since
     * getItemCount calls size() on it.
     */
    public void setData(ArrayList<FamilyBean> familyList) {
        this.familyList = familyList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // view type 1 is created by the base adapter
        if (viewType != 1) {
            viewHolder = new FamilyViewHolder(LayoutInflater.from(context).inflate(R.layout.bbg_pcphone_item_family, parent, false));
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
        if (holder instanceof FamilyViewHolder) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the list holds, for the row the base adapter creates; with three
        // entries this returns 4.
        return familyList.size() + 1;
    }

    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        FamilyViewHolder familyViewHolder = (FamilyViewHolder) holder;
        // Only the first row swaps the top divider view for a top margin view. Both visibilities
        // are set in each branch because a recycled holder keeps the state of the row it showed
        // before.
        if (position == 0) {
            familyViewHolder.topView.setVisibility(View.GONE);
            familyViewHolder.marginTopView.setVisibility(View.VISIBLE);
        } else {
            familyViewHolder.topView.setVisibility(View.VISIBLE);
            familyViewHolder.marginTopView.setVisibility(View.GONE);
        }
        //设置姓名
        familyViewHolder.nameText.setText(familyList.get(position).personRelationName);
        //设置开关
        if (familyList.get(position).careType == 1) {
            // careType 1 draws the on icon; every other value, including 0, draws the off icon.
            familyViewHolder.switchIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_switch_on));
        } else {
            familyViewHolder.switchIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_switch_off));
        }
        //点击开关
        familyViewHolder.switchLayout.setOnClickListener(view -> onSwitchClick(position, view));
        //点击item
        familyViewHolder.itemLayout.setOnClickListener(view -> onItemClick(position, view));

    }

    private void onSwitchClick(int position, View view) {
        // position is the value captured when the row was bound. This reports the state before the
        // tap: careType 1 sends isChecked true, so the listener sees what the switch currently
        // shows, not the toggled value. With no listener set, the tap does nothing.
        if (listener != null)
            listener.onSwitchChanged(position, familyList.get(position).careType == 1);
    }

    private void onItemClick(int position, View view) {
        if (listener != null)
            listener.onItemClick(position);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no lookups.
     */
    class FamilyViewHolder extends RecyclerView.ViewHolder {
        View marginTopView;
        View topView;
        RelativeLayout itemLayout;
        TextView nameText;
        ImageView switchIcon;
        RelativeLayout switchLayout;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            marginTopView = itemView.findViewById(R.id.view_margin_top);
            topView = itemView.findViewById(R.id.view_top);
            itemLayout = itemView.findViewById(R.id.rl_item);
            nameText = itemView.findViewById(R.id.tv_name);
            switchIcon = itemView.findViewById(R.id.iv_switch);
            switchLayout = itemView.findViewById(R.id.rl_switch);
        }
    }


    public interface OnFamilyClickListener {
        void onItemClick(int position);

        void onSwitchChanged(int position, boolean isChecked);
    }

    /**
     * Null until setListener is called; both click handlers check it before use.
     */
    private OnFamilyClickListener listener = null;

    public void setListener(OnFamilyClickListener listener) {
        this.listener = listener;
    }

}
