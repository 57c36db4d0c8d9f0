/*
 * Backs the copy-to list with one checkbox row per person and keeps the chosen people in its own
 * list, capped at three. bindValues fills a row and sets its checkbox from that list. Tapping a
 * row clicks its checkbox, and the shared listener adds or removes the person. A fourth pick is
 * undone and the hosting PatrolCopyToActivity shows its notice. select pre-checks people by user
 * UUID, and changes report the new count through the registered callback.
 */
package hik.business.bbg.pephone.capture.patrolcopyto;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortListViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class CopyToAdapter extends BaseSortListViewAdapter<People, CopyToAdapter.ViewHolder> {

    /**
     * Receives the selection count after select() and after each checkbox change, including the
     * re-entrant call made when a fourth pick is undone.
     */
    public static interface OnSelectChangeCallback{
        void onSelect(int count);
    }
    /**
     * Held apart from the displayed rows, so picks survive updateListView; getSelected hands out
     * this same list, so the caller sees later changes.
     */
    private ArrayList<People> selected = new ArrayList<People>();
    private Context mContext;

    public ArrayList<People> getSelected() {
        return selected;
    }

    /**
     * Adds each displayed person whose user UUID appears in the list, then reports the count. A
     * null list returns at once without firing the callback. Earlier picks are not cleared first.
     */
    public void select(List<String> uuid) {
        if (uuid == null) {
            return;
        }

        for (People people : mDatas) {
            if (uuid.contains(people.getUserUuid())) {
                selected.add(people);
            }
        }

        if (onSelectChangeCallback!=null){
            onSelectChangeCallback.onSelect(selected.size());
        }
    }

    @Override
    public People getItem(int position) {
        return (People) super.getItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bbg_pephone_copy_to_item;
    }

    @Override
    public ViewHolder getViewHolder(View layoutView) {

        ViewHolder holder = new ViewHolder();
        holder.tvName = layoutView.findViewById(R.id.tvName);
        holder.checkBox = layoutView.findViewById(R.id.checkBox);
        holder.root = layoutView.findViewById(R.id.root);
        holder.tvGroupName=  layoutView.findViewById(R.id.tvGroupName);
        holder.divider = layoutView.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void bindValues(final ViewHolder holder, int position) {

        // The row's data comes straight from the base class's mDatas; a null entry leaves the
        // recycled views as they were.
        final People people = mDatas.get(position);
        if(people == null)
            return;


        holder.tvName.setText(people.getDisplayName());
        holder.tvGroupName.setText(people.getGroupName());
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not run onCheckedChangeListener and change the selection; it is attached again
        // afterwards.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(contains(people));
        holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // The shared listener reads this position tag to find which person the box belongs to.
        holder.checkBox.setTag(position);

        holder.root.setOnClickListener(onClickListener);

        // The divider is hidden under the last row and under a row whose sort letter differs from
        // the next row's, so each letter group ends without a line. It is shown when either letter
        // is null or the two match. Example: letters A, A, B give visible, hidden, hidden.
        if(position == getCount() -1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else if(position < getCount() -1){
            String current = getItem(position).getSortLetters();
            String below = getItem(position+1).getSortLetters();
            if(current!=null
                    && below!=null
                    && !current.equals(below)){
                holder.divider.setVisibility(View.INVISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicking anywhere on a row clicks its checkbox, so row taps and box taps take the same path.
     */
    private View.OnClickListener onClickListener = v -> v.findViewById(R.id.checkBox).performClick();

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        int position = (int) buttonView.getTag();

        People people = mDatas.get(position);
        if (isChecked) {
            if (!selected.contains(people)) {
                // With three already chosen, the new check is undone. That setChecked(false)
                // re-enters this listener with isChecked false, where remove finds no match and
                // the callback reports the unchanged 3. The host activity then shows its notice,
                // and the return skips adding the person.
                if (selected.size() >= 3) {
                    buttonView.setChecked(false);
                    if (mContext instanceof PatrolCopyToActivity) {
                        ((PatrolCopyToActivity) mContext).showTopInfo();
                    }
                    return;
                }
                selected.add(people);
            }
        } else {
            remove(people);
        }

        if (this.onSelectChangeCallback!=null){
            this.onSelectChangeCallback.onSelect(getSelected().size());
        }
    };

    public static class ViewHolder extends BaseViewHolder{
        TextView tvName;
        CheckBox checkBox;
        TextView tvGroupName;
        View root;
        View divider;
    }

    CopyToAdapter(Context context, List<People> list) {
        super(context, list);
        mContext = context;
    }

    /**
     * Matches by user UUID rather than object identity, so a person from a reloaded list still
     * removes the earlier copy; if several match, the last one found is removed.
     */
    private synchronized void remove(People people) {
        People rm = null;
        for (People item : selected) {
            if (item.getUserUuid().equals(people.getUserUuid())) {
                rm = item;
            }
        }
        if (rm != null) {
            selected.remove(rm);
        }
    }

    /**
     * Compares by user UUID, so rows from a fresh list still show as checked for people chosen
     * from an earlier list.
     */
    private synchronized boolean contains(People people) {
        for (People item : selected) {
            if (item.getUserUuid().equals(people.getUserUuid())) {
                return true;
            }
        }
        return false;
    }

    private OnSelectChangeCallback onSelectChangeCallback;

    /**
     * Stores the count callback; only one is held, and a later call replaces it.
     */
    public void setOnCheckedChangeListener(OnSelectChangeCallback callback) {
        this.onSelectChangeCallback = callback;
    }

}
