/*
 * A test screen that shows two sample patrol items in a horizontal list. Each item has a stepper,
 * and edits to the stepper's text are parsed and written back into that item's score. The adapter
 * puts each item's absolute score into the stepper's text field and attaches a new text watcher on
 * every bind. The view holder keeps that watcher, so when a row is recycled the previous item's
 * watcher can be removed before the new one is added.
 */
package hik.business.bbg.pephone.offline.submit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.stepper.PephoneStepper;
import hik.common.bbg.patrolitems.bean.PatrolItem;

public class OfflineTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_offlinetest_activity);
        RecyclerView problemRecyclerView = $(R.id.problemRecyclerView);
        // A horizontal, non-reversed layout, so the items sit side by side.
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        EditablePatrolItemAdpter pesPatrolItemAdpter = new EditablePatrolItemAdpter(this);


        // Two sample items with scores 10 and 20 fill the list.
        PatrolItem patrolItem1 = new PatrolItem();
        patrolItem1.setItemScore(10);
        PatrolItem patrolItem2 = new PatrolItem();
        patrolItem2.setItemScore(20);

        pesPatrolItemAdpter.add(patrolItem1);
        pesPatrolItemAdpter.add(patrolItem2);
        problemRecyclerView.setAdapter(pesPatrolItemAdpter);
    }


    /**
     * Binds patrol items to stepper rows and keeps each item's score in step with what the user
     * types.
     */
    class EditablePatrolItemAdpter extends BaseRecyclerViewAdapter<PatrolItem, ItemViewHolder> {


        EditablePatrolItemAdpter(Context context) {
            super(context);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(mContext)
                    .inflate(R.layout.test_pephone_patrolitems_selected_editable,
                            parent, false);
            return new ItemViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            PatrolItem item = getItem(position);
            // A recycled holder still carries the watcher for the item it showed before. Removing
            // it first stops later edits from overwriting that earlier item's score.
            if (holder.watcher != null) {
                holder.stepper.getContentView().removeTextChangedListener(holder.watcher);
            }
            // The absolute value is shown, so a score of -10 displays as 10. The text is set
            // before the new watcher is attached, so this line does not write the value back.
            holder.stepper.getContentView().setText(String.valueOf(Math.abs(item.getItemScore())));
            holder.watcher = new DefaultTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Empty or non-numeric text, for example after the field is cleared, throws
                    // NumberFormatException and leaves the item's score unchanged.
                    try {
                        int finalScore = Integer.parseInt(s.toString());
                        item.setItemScore(finalScore);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            };
            holder.stepper.getContentView().addTextChangedListener(holder.watcher);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        PephoneStepper stepper;
        /**
         * The watcher currently attached to this row's text field, kept so the next bind can
         * detach it.
         */
        DefaultTextWatcher watcher;

        ItemViewHolder(View itemView) {
            super(itemView);
            stepper = itemView.findViewById(R.id.stepper);
        }
    }
}
