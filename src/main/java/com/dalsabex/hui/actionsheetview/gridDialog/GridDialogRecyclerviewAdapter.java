/*
 * Binds a list of DataBean cells to views inflated from grid_dialog_item, filling the icon and
 * label for each position and routing taps to one shared listener. The list passed in is kept as
 * the same object, so later changes to it show only after the caller notifies the adapter. The
 * listener field is read when a tap happens, so it can be set or replaced at any time.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells (icon over label); a tap reports the cell view and its position.
 */
public class GridDialogRecyclerviewAdapter extends RecyclerView.Adapter<GridDialogRecyclerviewAdapter.Holder> {

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private final List<DataBean> items;
    private OnClickListener onClickListener;

    public GridDialogRecyclerviewAdapter(List<DataBean> items) {
        // A null list becomes an empty one, so getItemCount and binding never meet null.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataBean bean = items.get(position);
        holder.text.setText(bean.getName());
        // An icon id of 0 means no icon, and the image is cleared so a recycled holder does not
        // keep the previous cell's icon.
        if (bean.getIconRes() != 0) {
            holder.icon.setImageResource(bean.getIconRes());
        } else {
            holder.icon.setImageDrawable(null);
        }
        // A fresh handler is set on each bind and asks the holder for its position at tap time, so
        // a moved item reports where it is now; that position can be RecyclerView.NO_POSITION
        // while the layout is being updated.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the icon and label views once per inflated cell, so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_item_icon);
            text = itemView.findViewById(R.id.grid_item_text);
        }
    }
}
