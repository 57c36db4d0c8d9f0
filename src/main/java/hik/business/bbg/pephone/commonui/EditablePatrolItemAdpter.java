/*
 * Shows an editable list of patrol items, each row with the item name, a delete icon, a stepper
 * holding the score, and a nested list of the names of its selected problems. Each bind attaches a
 * text watcher that parses the stepper text and writes it into that row's PatrolItem, so edits go
 * straight into the adapter's data. Tapping delete removes the item at the position stored in the
 * icon's tag, rebinds every row, and then passes the removed item to the optional listener.
 */
package hik.business.bbg.pephone.commonui;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.stepper.PephoneStepper;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;

public class EditablePatrolItemAdpter extends BaseRecyclerViewAdapter<PatrolItem, EditablePatrolItemAdpter.ItemViewHolder> {
    /**
     * Optional; while it is null, deletions still happen but nobody is told about them.
     */
    private OnPatrolItemChangeListener mListener;

    public void setListener(OnPatrolItemChangeListener l) {
        mListener = l;
    }

    public interface OnPatrolItemChangeListener {
        void onItemDelete(PatrolItem item);
    }

    /**
     * The item is fetched before remove() so the listener still gets it. notifyDataSetChanged
     * rebinds every row so each delete icon's tag matches its new position: after deleting
     * position 1 of 3, the old position 2 is rebound with tag 1.
     */
    private View.OnClickListener onClickListener = view -> {
        Integer i = (Integer) view.getTag();
        if (i != null) {
            PatrolItem deleteItem = getItem(i);
            remove(i);
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemDelete(deleteItem);
            }
        }
    };

    public EditablePatrolItemAdpter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_patrolitems_selected_editable, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final PatrolItem item = getItem(position);
        holder.tvItemName.setText(item.getName());
        // The shared click listener reads this tag to know which item to delete.
        holder.ivDel.setTag(position);
        holder.ivDel.setOnClickListener(onClickListener);
        // 复用的ViewHolder需先移除上次绑定的监听，避免改写其他项的分数
        if (holder.scoreWatcher != null) {
            holder.stepper.getContentView().removeTextChangedListener(holder.scoreWatcher);
        }
        // The stepper shows the absolute value, so a stored -5 appears as "5". The old watcher is
        // already removed and the new one is not yet attached, so this setText does not call
        // setItemScore.
        holder.stepper.getContentView().setText(String.valueOf(Math.abs(item.getItemScore())));
        // The watcher captures this row's item and is kept on the holder so the next bind of the
        // holder can detach it.
        holder.scoreWatcher = new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String s = editable.toString();
                try {
                    // Text that is not an integer, such as an emptied field, throws here and
                    // leaves the score unchanged.
                    int i = Integer.parseInt(s);
                    item.setItemScore(i);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        holder.stepper.getContentView().addTextChangedListener(holder.scoreWatcher);
        // The nested adapter is built anew on each bind and lists only problems marked selected,
        // by name.
        if (item.getItemList() != null) {
            PatrolProblemSelectedAdapter adapter = new PatrolProblemSelectedAdapter(mContext);
            for (PatrolProblem i : item.getItemList()) {
                if (i.isSelected()) {
                    adapter.add(i.getName());
                }
            }
            holder.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views and the score watcher currently attached to its stepper.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvItemName;
        ImageView ivDel;
        PephoneStepper stepper;
        DefaultTextWatcher scoreWatcher;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            ivDel = itemView.findViewById(R.id.ivDel);
            stepper = itemView.findViewById(R.id.stepper);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The nested list gets its vertical layout manager once per holder; its adapter is set
            // on each bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }
    }
}
