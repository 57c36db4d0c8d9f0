/*
 * Holds one page of organization nodes returned by the data loader, with a flag telling whether
 * more pages follow.
 */
package hik.business.bbg.orgtree.main.a;

import java.util.List;

/**
 * 列表分页封装类
 *
 */
public class NodeListPage {
    /**
     * Passed on to the list's load-more control as its has-more value.
     */
    private boolean hasMore;
    private int total;
    private List<OrgNode> nodes;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<OrgNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<OrgNode> nodes) {
        this.nodes = nodes;
    }

    public int getTotal() {
        return total;
    }
}
