/*
 * Base adapter that reserves the last position for a footer whose text follows footerState.
 * Subclasses supply the other rows and must pass view type 1 and FootViewHolder binding up to this
 * class. Only type 1 is created here and any other type yields null, so a subclass must create the
 * rest.
 */
package hik.business.bbg.cpaphone.facecapture.property.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.R;

/**
 * 带“加载更多”尾部的Adapter基类
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * bindFootText reads these states; setFooterState stores one, but the footer redraws only when
     * the adapter is notified.
     */
    public static final int FOOTER_STATE_LOADMORE = 0;
    public static final int FOOTER_STATE_NO_MORE = 1;
    public static final int FOOTER_STATE_NONE = 2;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * 加载更多的样式(0:正在加载中 1:没有数据了,已经加载到底部啦 2:清空尾部文字)
     */
    private int footerState = 0;

    /**
     * Public so callers can change the footer texts before binding.
     */
    public String loadMoreText = "加载更多...";
    public String noMoreText = "已全部加载";

    public LoadMoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With five positions, position 4 is the footer (type 1) and positions 0–3 are type 0.
        if (position + 1 == getItemCount()) {//说明是最后一项是加载更多
            return 1;
        } else {//说明不是加载更多
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rst = null;

        if (viewType == 1) { //说明是尾部
            View foot = inflater.inflate(R.layout.bbg_cpaphone_layout_recycler_load_more, parent, false);
            rst = new FootViewHolder(foot);
        }

        return rst;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            bindFootText((FootViewHolder) holder);
        }
    }

    public void setFooterState(int state) {
        footerState = state;
    }

    /**
     * 绑定尾部“加载更多”布局
     *
     * @param holder 尾部ViewHolder
     */
    private void bindFootText(FootViewHolder holder) {
        switch (footerState) {
            case FOOTER_STATE_LOADMORE:
                holder.footerText.setText(loadMoreText);
                break;
            case FOOTER_STATE_NO_MORE:
                holder.footerText.setText(noMoreText);
                break;
            case FOOTER_STATE_NONE:
                holder.footerText.setText("");
                break;
            // Any other state leaves the recycled footer's earlier text in place.
            default:
                break;
        }
    }

    /**
     * 尾部“加载更多”的ViewHolder
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;

        public FootViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.foot_view_item_tv);
        }
    }
}
