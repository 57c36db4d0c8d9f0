/*
 * RecyclerView adapter for one level of the org list. It keeps its own node list, replaced by
 * setNodes or extended by appendNodes, and tracks one selection by both position and id so a
 * reloaded list can restore the tick on the node whose id matches. Clicks update the selection,
 * redraw the old and new rows, then report to the listener. An observer registered while attached
 * shows the empty view whenever a full data-set change leaves the list empty.
 */
package hik.business.bbg.orgtree.main.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.a.OrgNode;

import java.util.ArrayList;
import java.util.List;

public class NodeAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<OrgNode> nodes;
    private Context context;
    /**
     * -1 means nothing is selected; selectedId survives list replacement, this index does not.
     */
    private int selectedPosition ;
    private String selectedId ;
    private OnItemClickListener listener;
    /**
     * 列表为空时显示的视图
     */
    private View emptyView;
    /**
     * 是否使用勾选功能
     */
    private boolean tickEnabled = true;

    /**
     * Only onChanged is overridden, so notifyDataSetChanged from setNodes updates the empty view
     * but range inserts from appendNodes do not.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (emptyView == null) {
                return;
            }
            boolean isEmpty = nodes.isEmpty();
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        }
    };

    public NodeAdapter() {
        this.nodes = new ArrayList<>();
        selectedPosition = -1;
        selectedId = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not affect the
     * rows; null or empty input clears them.
     */
    public void setNodes(List<OrgNode> nodes) {
        this.nodes.clear();
        if (nodes != null && !nodes.isEmpty()) {
            this.nodes.addAll(nodes);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts after the current last row; with 20 rows present and 5 new ones, rows 20 to 24 are
     * announced.
     */
    public void appendNodes(List<OrgNode> nodes) {
        if (nodes != null && !nodes.isEmpty()) {
            int position = this.nodes.size();
            this.nodes.addAll(nodes);
            notifyItemRangeInserted(position, nodes.size());
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setTickEnabled(boolean enabled) {
        this.tickEnabled = enabled;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(dataObserver);
        if (emptyView != null) {
            // Starts hidden until the first data-set change decides.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }


    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (context == null) {
            // Kept from the first parent so bindItem can load the tick drawable and colour;
            // RecyclerView always creates a holder before binding it.
            context = parent.getContext();
        }
        View v = inflater.inflate(R.layout.bbg_orgtree_recycler_item_org, parent, false);
        return new NodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NodeViewHolder) holder, position);
    }


    public void bindItem(final NodeViewHolder holder, final int position) {
        OrgNode node = nodes.get(position);
        holder.nameView.setText(node.getName());
        if (tickEnabled) {
            Drawable tickDrawable = null;
            // A node counts as selected by its own flag or by matching selectedId; the match is
            // written back to the node, and the tracked position follows it to its current row.
            if (node.isSelected() || TextUtils.equals(selectedId, node.getId())) {
                node.setSelected(true);
                tickDrawable = ContextCompat.getDrawable(context, R.mipmap.bbg_orgtree_ic_tick);
                selectedId = node.getId();
                selectedPosition = position;
            }
            holder.tickView.setImageDrawable(tickDrawable);
            holder.tickView.setColorFilter(context.getResources().getColor(R.color.hui_brand));
        }
        // The click handler reads the adapter position at click time rather than the bound
        // position, so it stays correct after inserts.
        holder.itemView.setOnClickListener((v)-> onItemClicked(holder, node, v));
    }

    private void onItemClicked(NodeViewHolder holder, OrgNode node, View v) {
        int position = holder.getAdapterPosition();
        // Clicking the already selected row only records its position and id, without redrawing
        // anything.
        if (node.isSelected()) {
            selectedPosition = position;
            selectedId = node.getId();
        } else {
            // Example: with row 2 selected and row 5 clicked, row 2 is cleared and redrawn, row 5
            // is marked and redrawn, and the listener gets 5. The bounds check covers -1 and a
            // list that has shrunk.
            if (selectedPosition >= 0 && selectedPosition < nodes.size()) {
                OrgNode preNode = nodes.get(selectedPosition);
                if (preNode.isSelected()) {
                    preNode.setSelected(false);
                    notifyItemChanged(selectedPosition);
                }
            }
            node.setSelected(true);
            selectedPosition = position;
            selectedId = node.getId();
            notifyItemChanged(selectedPosition);
        }
        if (listener != null) {
            listener.onItemClick(selectedPosition, v.getId(), holder, node);
        }
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int id, NodeViewHolder holder, OrgNode node);
    }

    static class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView tickView;

        public NodeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_org_name);
            tickView = itemView.findViewById(R.id.iv_choice);
        }
    }
}
