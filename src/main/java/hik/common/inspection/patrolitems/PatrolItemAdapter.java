/*
 * Binds patrol items as groups, and each item's problems as children, to an ExpandableListView
 * with a checkbox on every row. Checking a group sets its flag and every child's flag. Checking
 * the first child of a group marks the group selected. Group changes are reported to the
 * OnItemCheckListener and redrawn through notifyDataSetChanged. Row checkboxes carry their
 * positions as tags so the shared listeners can find the model entries. setListView must be called
 * before a group row is clicked.
 */
package hik.common.inspection.patrolitems;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检项目adapter
 */
public class PatrolItemAdapter extends PatrolExpandableAdapter {
    private Context context = null;
    /**
     * Used only by groupClickListener to expand or collapse groups; it is null until setListView
     * is called.
     */
    private ExpandableListView listView;
    /**
     * The adapter's own list, but its PatrolItem objects are the caller's, so selection changes
     * write through to them.
     */
    private List<PatrolItem> items = new ArrayList<>();

    private OnItemCheckListener listener;

    public PatrolItemAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /** 设置批注被勾选的监听器 */
    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /** 设置显示的内容 */
    public void setItems(List<PatrolItem> items) {
        // Passing null leaves zero groups. This method does not call notifyDataSetChanged itself.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null problem list throws here and is reported as zero children, so getChildView is
        // never asked for that group.
        try {
            return items.get(groupPosition).getItemList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PatrolItem item = items.get(groupPosition);
        GroupViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.patrolitems_postil_group_layout, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.tvName);
            viewHolder.countView = convertView.findViewById(R.id.tvCount);
            viewHolder.scoreView = convertView.findViewById(R.id.tvScore);
            viewHolder.indicator = convertView.findViewById(R.id.ivIndicator);
            viewHolder.checkBox = convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because rows are recycled; groupClickListener receives only the
        // row view and reads the position from here.
        viewHolder.groupPosition = groupPosition;
        viewHolder.nameView.setText(item.getName());
        viewHolder.scoreView.setText(String.valueOf(item.getItemScore()));

        if (isExpanded) {
            viewHolder.indicator.setImageResource(R.mipmap.patrolitems_list_icon_32_arrow_bottom_g);
        } else {
            viewHolder.indicator.setImageResource(R.mipmap.patrolitems_list_icon_32_arrow_down_g);
        }

        // count holds the selected problems and problemCount holds all of them. For example, 2 of
        // 5 or 0 of 5 shows the half-selected drawable, while 5 of 5, or an item with no problems,
        // shows the normal one.
        int count = 0;
        int problemCount = 0;
        if (item.getItemList() != null) {
            problemCount = item.getItemList().size();
            for (PatrolProblem problem : item.getItemList()) {
                if (problem.isSelected()) {
                    count++;
                }
            }
        }
        if (count != problemCount && problemCount > 0) {
            // 加减号
            viewHolder.checkBox.setButtonDrawable(R.drawable.patrolitems_checkbox_halfsel_blue);
        } else {
            viewHolder.checkBox.setButtonDrawable(R.drawable.patrolitems_checkbox_blue);
        }
        // The format string receives the selected count first and the total second, and the result
        // is rendered as HTML.
        viewHolder.countView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.patrolitems_postil_group_format), count, problemCount)));

        // 先去除事件，更改按钮状态
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // Without the detach above, setChecked on a recycled row would fire groupCheckListener and
        // rewrite this item's and all its children's selection just by drawing it.
        viewHolder.checkBox.setChecked(item.isSelected());
        viewHolder.checkBox.setOnCheckedChangeListener(groupCheckListener);
        // A single listener serves every group row, so the position is read back from this tag
        // when the box changes.
        viewHolder.checkBox.setTag(R.id.patrolitems_expandable_group_position, groupPosition);
        convertView.setOnClickListener(groupClickListener);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatrolItem item = items.get(groupPosition);
        // Assumes a non-null list, which holds because getChildrenCount reports zero children for
        // a null one.
        PatrolProblem problem = item.getItemList().get(childPosition);
        ChildViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.patrolitems_postil_sub_layout, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.checkBox = convertView.findViewById(R.id.cb);
            viewHolder.nameView = convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(problem.getName());
        // Detached for the same reason as in getGroupView, so binding a recycled row changes no
        // problem's selection.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(problem.isSelected());
        viewHolder.checkBox.setOnCheckedChangeListener(childCheckListener);
        viewHolder.checkBox.setTag(R.id.patrolitems_expandable_group_position, groupPosition);
        viewHolder.checkBox.setTag(R.id.patrolitems_expandable_child_position, childPosition);
        convertView.setOnClickListener(childClickListener);

        return convertView;
    }

    private View.OnClickListener groupClickListener = view -> {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();

        if (listView.isGroupExpanded(holder.groupPosition)) {
            listView.collapseGroup(holder.groupPosition);
        } else {
            listView.expandGroup(holder.groupPosition);
        }
    };

    private View.OnClickListener childClickListener = view -> {
        ChildViewHolder holder = (ChildViewHolder) view.getTag();
        // performClick flips the checkbox, which then runs childCheckListener with the new state.
        holder.checkBox.performClick();
    };

    private CompoundButton.OnCheckedChangeListener groupCheckListener = (buttonView, isChecked) -> {
        // The listener is told before the children change. The list is refreshed only when there
        // are children to redraw.
        int groupPosition = (int) buttonView.getTag(R.id.patrolitems_expandable_group_position);
        PatrolItem item = items.get(groupPosition);
        if (item == null) {
            return;
        }

        if (isChecked) {
            item.setSelected(true);
            if (listener != null) {
                listener.onItemSelected(item);
            }

            if (item.getItemList() != null && !item.getItemList().isEmpty()) {
                for (PatrolProblem problem : item.getItemList()) {
                    problem.setSelected(true);
                }

                notifyDataSetChanged();
            }
        } else {
            item.setSelected(false);
            if (listener != null) {
                listener.onItemDeselected(item);
            }

            if (item.getItemList() != null && !item.getItemList().isEmpty()) {
                for (PatrolProblem problem : item.getItemList()) {
                    problem.setSelected(false);
                }

                notifyDataSetChanged();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener childCheckListener = (buttonView, isChecked) -> {
        int groupPosition = (int) buttonView.getTag(R.id.patrolitems_expandable_group_position);
        int childPosition = (int) buttonView.getTag(R.id.patrolitems_expandable_child_position);

        try {
            PatrolItem item = items.get(groupPosition);
            PatrolProblem problem = item.getItemList().get(childPosition);
            problem.setSelected(isChecked);

            // Counts the selected problems after applying the change. A count of 1 on a check
            // means this was the first selected problem, for example 0 of 3 becoming 1 of 3, so
            // the group is marked selected and reported. Unchecking a problem leaves the group's
            // flag as it was.
            int count = 0;
            for (PatrolProblem current : item.getItemList()) {
                if (current.isSelected()) {
                    count++;
                }
            }

            if (count == 1 && isChecked) {
                item.setSelected(true);
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }

            // 更新
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Cached on each group row with setTag and reused when the row is recycled.
     */
    static class GroupViewHolder {
        int groupPosition;
        CheckBox checkBox;
        TextView nameView, countView, scoreView;
        ImageView indicator;
    }

    static class ChildViewHolder {
        CheckBox checkBox;
        TextView nameView;
    }

    /**
     * Receives group-level changes from the group checkbox and from a group's first child being
     * checked.
     */
    public interface OnItemCheckListener {
        /** 某一批注被勾选 */
        void onItemSelected(PatrolItem item);

        /** 某个批注被取消勾选 */
        void onItemDeselected(PatrolItem item);
    }
}
