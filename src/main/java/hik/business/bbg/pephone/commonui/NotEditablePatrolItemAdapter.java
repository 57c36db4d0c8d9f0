/*
 * Shows patrol items read-only: each row has the item name, the score formatted through an HTML
 * string resource, and a nested list of detail strings. Each holder creates its nested
 * PatrolProblemSelectedAdapter once and refills it on every bind.
 */
package hik.business.bbg.pephone.commonui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolItem4Display;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

public class NotEditablePatrolItemAdapter extends BaseRecyclerViewAdapter<PatrolItem4Display, NotEditablePatrolItemAdapter.VH> {

    public NotEditablePatrolItemAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_patrolitems_selected_not_editable, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        PatrolItem4Display item = getItem(position);
        holder.tvItemName.setText(item.getItemName());
        // The score is put into the format string and the result is parsed as HTML, so the
        // resource can style the number.
        holder.tvScore.setText(Html.fromHtml(mContext.getString(R.string.pephone_detail_list_score, item.getScore())));
        // Clearing first keeps a recycled row from showing the previous item's details; when the
        // detail list is null, the nested list stays empty.
        holder.adapter.clear();
        if (item.getItemDetailList() != null) {
            holder.adapter.addAll(item.getItemDetailList());
        }
        holder.adapter.notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvScore;
        TextView tvItemName;
        PatrolProblemSelectedAdapter adapter;

        /**
         * The nested list's layout manager and adapter are set once per holder, so binds only
         * change the adapter's contents.
         */
        VH(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            tvScore = itemView.findViewById(R.id.tvScore);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            adapter = new PatrolProblemSelectedAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
        }
    }
}
