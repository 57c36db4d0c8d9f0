/*
 * Adapts an organization node to the search UI item, giving the text lines shown for one search
 * result.
 */
package hik.business.bbg.orgtree.main.a;

import hik.business.bbg.searchui.SearchItem;

public class NodeSearchItem implements SearchItem {

    private OrgNode node;

    public NodeSearchItem(OrgNode node) {
        this.node = node;
    }

    @Override
    public String[] getDisplayText() {
        // One line when there is no parent name, otherwise the name followed by the parent name.
        if (node.getParentName() == null) {
            return new String[]{node.getName()};
        }
        return new String[]{node.getName(), node.getParentName()};
    }

    public OrgNode getNode() {
        return node;
    }
}
