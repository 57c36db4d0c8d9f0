package hik.common.inspection.patrolitems;

import android.widget.BaseExpandableListAdapter;

/**
 * Base of the expandable patrol-item list: positions serve as ids, children are selectable.
 * Subclasses supply the counts and the views; the data objects are read through their own lists.
 */
public abstract class PatrolExpandableAdapter extends BaseExpandableListAdapter {

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
