/*
 * Feeds a RecyclerView of car search results. Position 0 is a header with the search keyword and
 * result count, each middle position is a car row, and the last position is the load-more footer
 * from LoadMoreAdapter. setItems stores a blank CarListBean at index 0 so the row at adapter
 * position p reads items.get(p); later pages go through addItems, which relies on that placeholder
 * already being there. Phone-icon clicks and row clicks are handed to the listeners set by the
 * caller.
 */
package hik.business.bbg.pvsphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.bean.CarListBean;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends LoadMoreAdapter {
    /**
     * Header view type, kept apart from TYPE_LOAD_MORE (1) and the plain row type 0 that
     * LoadMoreAdapter returns.
     */
    private final int TYPE_TOP = 2;
    private OnPhoneCallListener phoneCallListener;
    private OnItemClickListener itemClickListener;
    List<CarListBean> items = new ArrayList<>();
    private int resultCount = 0;
    private String keyword = "";

    public void addItems(List<CarListBean> newItems) {
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setItems(List<CarListBean> newItems) {
        this.items.clear();
        // placeholder entry for the header row at position 0
        this.items.add(new CarListBean());
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the header shows these values on its next bind, for example after setItems.
     */
    public void setSearchResult(int count, String query){
        this.resultCount = count;
        this.keyword = query;
    }

    public CarListAdapter(Context context, String loadText) {
        super(context);
        // Replaces the footer's loading text; finishedText keeps its default.
        loadingText = loadText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return super.onCreateViewHolder(parent, viewType);
        } else if (viewType == TYPE_TOP) {
            View v = LayoutInflater.from(context).inflate(R.layout.bbg_pvsphone_layout_car_result_top, parent, false);
            return new TopViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bbg_pvsphone_layout_car_result_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each holder matches exactly one instanceof check, so only one bind runs per position.
        if (holder instanceof LoadMoreAdapter.FooterViewHolder) {
            super.onBindViewHolder(holder, position);
        }
        if (holder instanceof TopViewHolder) {
            bindTopHolder(holder, position);
        }
        if (holder instanceof ItemViewHolder) {
            bindItemHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the base footer test. With 3 cars (items size 4, count 5), position 0 is
        // the header, 1 to 3 are cars and 4 is the footer.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return super.getItemViewType(position);
        }
    }

    private void bindTopHolder(RecyclerView.ViewHolder holder, int position) {
        final TopViewHolder topHolder = ((TopViewHolder) holder);
        // Shows the keyword in quotes followed by resultCount as the total.
        topHolder.sumText.setText("\"" + keyword + "\" " + "共" + resultCount + "条结果");
    }

    private void bindItemHolder(final RecyclerView.ViewHolder holder, final int i) {
        final ItemViewHolder itemHolder = ((ItemViewHolder) holder);

        if (items.get(i).ownername != null && !items.get(i).ownername.equals("")) {
            itemHolder.nameText.setText(items.get(i).ownername);
        } else {
            itemHolder.nameText.setText("无车主信息");
        }

        // Plates longer than 8 characters are split, so "AB1234567" shows "AB" in the left view
        // and "1234567" in the main one. Shorter plates go whole into the main view and the left
        // view is cleared.
        if (items.get(i).carnumber != null && items.get(i).carnumber.length() > 8) {
            itemHolder.carNumberLeftText.setText(items.get(i).carnumber.substring(0, 2));
            itemHolder.carNumberText.setText(items.get(i).carnumber.substring(2));
        }else{
            itemHolder.carNumberLeftText.setText("");
            itemHolder.carNumberText.setText(items.get(i).carnumber);
        }

        if(items.get(i).ownerphone != null && !items.get(i).ownerphone.equals("")){
            itemHolder.phoneText.setText(items.get(i).ownerphone);
            itemHolder.phoneText.setVisibility(View.VISIBLE);
            itemHolder.callIcon.setVisibility(View.VISIBLE);
        }else{
            // Hiding the icon also removes the only way to reach callPhone for a row without a
            // phone.
            itemHolder.phoneText.setVisibility(View.GONE);
            itemHolder.callIcon.setVisibility(View.GONE);
        }

        // Captured at bind time and used by both click handlers below.
        final int position = holder.getLayoutPosition();
        itemHolder.callIcon.setOnClickListener(view -> {
            callPhone(position,view);
        });
        itemHolder.nearLocationLayout.setOnClickListener(view -> {
            onItemClicked(i,position,view);
        });
    }

    private void callPhone(final int position, View view) {
        if(phoneCallListener != null){
            // Passes on the owner phone of the item at the captured position; nothing happens
            // without a listener.
            phoneCallListener.onPhoneCall(items.get(position).ownerphone);
        }
    }

    private void onItemClicked(int i, final int position, View view) {
        // Rows without an owner name do not open details.
        if (itemClickListener != null && items.get(i).ownername != null && !items.get(i).ownername.equals("")) {
            itemClickListener.onItemClick(items.get(position));
        }
    }

    // one extra row for the load-more footer
    @Override
    public int getItemCount() {
        // The header is already counted through the placeholder that setItems puts in items.
        return items.size() + 1;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        TextView sumText;

        public TopViewHolder(View v) {
            super(v);
            sumText = v.findViewById(R.id.tv_sum);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout nearLocationLayout;
        TextView carNumberLeftText;
        TextView carNumberText;
        TextView nameText;
        TextView phoneText;
        ImageView callIcon;

        public ItemViewHolder(View v) {
            super(v);
            nearLocationLayout = v.findViewById(R.id.layout_near_location);
            carNumberLeftText = v.findViewById(R.id.tv_car_number_left);
            carNumberText = v.findViewById(R.id.tv_car_number);
            nameText = v.findViewById(R.id.tv_name);
            phoneText = v.findViewById(R.id.tv_phone_number);
            callIcon = v.findViewById(R.id.iv_phone_call);
        }
    }

    public void setPhoneCallListener(OnPhoneCallListener listener){
        this.phoneCallListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnPhoneCallListener{
        void onPhoneCall(String phone);
    }

    public interface OnItemClickListener{
        void onItemClick(CarListBean item);
    }
}
