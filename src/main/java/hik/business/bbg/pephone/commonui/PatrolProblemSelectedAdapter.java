/*
 * Shows a plain list of strings, one per row in a single text view; both patrol item adapters use
 * it as their nested list of problems or details.
 */
package hik.business.bbg.pephone.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

/**
 * 问题的适配器
 */
public class PatrolProblemSelectedAdapter extends BaseRecyclerViewAdapter<String, PatrolProblemSelectedAdapter.VH> {

    public PatrolProblemSelectedAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_patrolproblems_selected, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The string is set as is, with no formatting.
        String item = getItem(position);
        holder.tvProblemName.setText(item);
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvProblemName;

        VH(View itemView) {
            super(itemView);
            tvProblemName = itemView.findViewById(R.id.tvName);
        }
    }
}
