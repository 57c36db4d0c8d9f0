/*
 * Shows care-list entries like a plain row list, but colours every literal occurrence of a search
 * keyword in each name. setData replaces the data and the keyword together. bindItem rebuilds the
 * name as a SpannableString with one colour span per match. Footer rows go to LoadMoreAdapter, and
 * row taps reach OnItemClickListener as the bound position.
 */
package hik.business.bbg.pcphone.property.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.views.loadmore.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightAdapter extends LoadMoreAdapter {

    /**
     * Replaced together with the data in setData. It is quoted before compiling, so it always
     * matches as plain text.
     */
    private String keyword = "";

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

    public HighlightAdapter(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Setting data and keyword in one call means one notifyDataSetChanged redraws every row with
     * the new highlight.
     */
    public void setData(ArrayList<CareListBean> data, String keyword) {
        this.items = data;
        this.keyword = keyword;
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
        // Counts one position past the data for the base class's footer. For example, 4 entries
        // give 5 positions.
        return this.items.size() + 1;
    }

    private void bindItem(RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        String content = this.items.get(position).nameValue;

        // Only the first room is shown. When there is none, the room text is set to GONE so a
        // recycled row does not keep an earlier room.
        if (this.items.get(position).buildingRoom != null && this.items.get(position).buildingRoom.size() > 0) {
            itemHolder.roomText.setText(this.items.get(position).buildingRoom.get(0));
            itemHolder.roomText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.roomText.setVisibility(View.GONE);
        }

        // highlight every literal occurrence of the keyword in the name
        SpannableString spannableString = new SpannableString(content);
        // Pattern.quote makes the keyword literal, so "a.b" matches only those three characters
        // and not "axb".
        Pattern pattern = Pattern.compile(Pattern.quote(this.keyword));
        Matcher matcher = pattern.matcher(content);
        // find resumes after the previous match, so matches never overlap. For example, keyword
        // "aa" colours 0–2 and 2–4 in "aaaa", but only 0–2 in "aaa".
        while (matcher.find()) {
            // Each match needs a new span object, because setting the same span again moves it
            // instead of adding a second range. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
            // growing onto text inserted at either edge.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbg_pcphone_color_main)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        itemHolder.nameText.setText(spannableString);
        itemHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener gets the position captured when this row was bound.
        itemHolder.itemLayout.setOnClickListener(v -> dispatchItemClick(position, v));
    }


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
