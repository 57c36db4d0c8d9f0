/*
 * Concrete bubble adapter that shows each item as one line of text. Every view type is inflated
 * from the same layout and styled with the base class's colour and text size.
 */
package hik.business.bbg.cpaphone.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.hui.bubble.data.BubbleItem;

public class BubbleListAdapter extends BaseBubbleAdapter {

    public BubbleListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_popover_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (null == items || items.size() <= 0) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // textColor is a colour string from the base class and is parsed on every bind;
        // TextView.setTextSize applies the value 16 in scaled pixels.
        itemViewHolder.textView.setTextColor(Color.parseColor(textColor));
        itemViewHolder.textView.setTextSize(textSize);
        itemViewHolder.textView.setText(((BubbleItem) items.get(position)).getText());
        // A click hands the listener the whole list plus the position captured at bind time,
        // rather than a single item.
        itemViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && items != null && items.size() > 0) {
                    listener.onItemClick(items, position);
                }
            }
        });
    }

    /**
     * Holds the text view and the clickable container row that binding uses.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentView;
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_content);
            contentView = itemView.findViewById(R.id.contentView_rl);
        }
    }
}
