/*
 * Keeps the ordered list of NodeListFragment pages behind the org tree's ViewPager, one page per
 * level. Pages are appended one at a time and trimmed from the end. getNodePath builds the
 * slash-joined prefix from each page's parent node, skipping null parents.
 */
package hik.business.bbg.orgtree.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import hik.business.bbg.orgtree.main.b.NodeListFragment;
import hik.business.bbg.orgtree.main.a.OrgNode;

import java.util.ArrayList;

/**
 * 描述：orgTree fragment adapter
 */

final class OrgTreePagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;

    private final ArrayList<NodeListFragment> pages = new ArrayList<>();

    public OrgTreePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void addPage(NodeListFragment indexPage) {
        pages.add(indexPage);
        notifyDataSetChanged();
    }

    /**
     * Removes every page after index from the list and from the fragment manager in one
     * transaction, which is created only if something is removed. commitNow finishes the removal
     * before the pager is told to refresh. An index at or past the last page removes nothing.
     */
    public void removePagesAfter(int index) {
        FragmentTransaction transaction = null;
        for (int i = pages.size() - 1; i > index; --i) {
            if (transaction == null) transaction = fragmentManager.beginTransaction();
            transaction.remove(pages.remove(i));
        }

        if (transaction != null) transaction.commitNow();
        notifyDataSetChanged();
    }

    public String getNodePath() {
        StringBuilder builder = new StringBuilder();
        for (NodeListFragment fragment : pages) {
            OrgNode node = fragment.getParentNode();
            if (node != null)
                builder.append(node.getName()).append("/");
        }
        return builder.toString();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged,
        // so removed or added pages never linger on screen.
        return PagerAdapter.POSITION_NONE;
    }

}
