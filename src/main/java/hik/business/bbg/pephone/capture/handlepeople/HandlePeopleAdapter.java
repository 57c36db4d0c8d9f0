/*
 * Adapter for the letter-sorted people list. It reuses the copy-to item layout, hiding that
 * layout's checkbox and block, and shows each person's display name and group name. A divider is
 * drawn under a row only while the next row has the same sort letter.
 */
package hik.business.bbg.pephone.capture.handlepeople;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortListViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseViewHolder;

import java.util.List;

public class HandlePeopleAdapter extends BaseSortListViewAdapter<People, HandlePeopleAdapter.ViewHolder> {

    public HandlePeopleAdapter(Context context, List<People> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bbg_pephone_copy_to_item;
    }

    @Override
    public ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        // These views are hidden here, so each row shows only the name, group name and divider.
        convertView.findViewById(R.id.checkBox).setVisibility(View.GONE);
        convertView.findViewById(R.id.block).setVisibility(View.GONE);
        holder.tvName = convertView.findViewById(R.id.tvName);
        holder.tvGroupName = convertView.findViewById(R.id.tvGroupName);
        holder.divider = convertView.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void bindValues(ViewHolder holder, int position) {
        People people = mDatas.get(position);
        // A null entry returns early, so the row's views keep whatever they last displayed.
        if (people == null) {
            return;
        }
        holder.tvName.setText(people.getDisplayName());
        holder.tvGroupName.setText(people.getGroupName());
        // Example with sort letters A, A, B: row 0 shows its divider, row 1 hides it (A differs
        // from B), and row 2 hides it as the last row. If either letter is null, the divider stays
        // visible.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else if (position < getCount() - 1) {
            String current = getItem(position).getSortLetters();
            String after = getItem(position + 1).getSortLetters();
            if (current != null && after != null && !current.equals(after)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public People getItem(int position) {
        // Casts the base adapter's item to People, so callers such as the activity's click handler
        // get a typed value.
        return (People) super.getItem(position);
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvGroupName;
        View divider;
    }
}
