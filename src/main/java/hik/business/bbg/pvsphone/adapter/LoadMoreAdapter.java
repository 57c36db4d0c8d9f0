/*
 * Base RecyclerView adapter that reserves the last position for a footer whose text shows a load
 * state. Subclasses supply getItemCount and their own row types, and defer to this class for the
 * footer type, its holder and its binding. setState only stores the value, so the footer text
 * changes on its next bind.
 */
package hik.business.bbg.pvsphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pvsphone.R;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String loadingText = "加载更多...";
    public String finishedText = "已全部加载";
    /**
     * Holds 0 for loading, 1 for finished or 2 for none; the constants are private, so setState
     * callers pass these raw values.
     */
    private int state = STATE_LOADING;
    private static final int STATE_LOADING = 0;
    private static final int STATE_FINISHED = 1;
    private static final int STATE_NONE = 2;

    protected Context context;
    protected LayoutInflater inflater;
    protected final int TYPE_LOAD_MORE = 1;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount 5, only position 4 is the footer and every other position gets type 0.
        if (position + 1 == getItemCount()) {
            return TYPE_LOAD_MORE;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.bbg_pvsphone_layout_recycler_load_more, parent, false);
            return new FooterViewHolder(view);
        }
        // Only the footer type is built here, so subclasses must create every other type
        // themselves.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindState((FooterViewHolder) holder);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    private void bindState(FooterViewHolder holder) {
        // A value outside 0 to 2 matches no case and leaves the footer text unchanged.
        switch (state) {
            case STATE_LOADING:
                holder.footerText.setText(loadingText);
                break;
            case STATE_FINISHED:
                holder.footerText.setText(finishedText);
                break;
            case STATE_NONE:
                holder.footerText.setText("");
                break;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.foot_view_item_tv);
        }
    }
}
