/*
 * Adapts an in-memory OrgTreeNode hierarchy to the org-tree fragment base so the user can pick an
 * organization. setRootNode must be called before the loader asks for its root, because
 * getRootNode reads mRootNode directly. The loader wraps each OrgTreeNode as the payload of an
 * OrgNode, and the selection callback casts that payload back and forwards it to the node
 * listener. Hiding the fragment, including through the title click, also fires the hide listener.
 */
package hik.business.bbg.pephone.video.all;

import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.SelectNodeCallback;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.a.TreeOptions;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.OrgTreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeFragment extends AbstractOrgTreeFragment
{
    /**
     * Root of the tree shown; it is read each time the loader builds the root node, so a later
     * setRootNode call only affects later loads.
     */
    private OrgTreeNode        mRootNode;
    private OnNodeSelectListener listener;
    private OnHideListener       onHideListener;

    public void setRootNode(OrgTreeNode node)
    {
        this.mRootNode = node;
    }

    public void setHideListener(OnHideListener onHideListener)
    {
        this.onHideListener = onHideListener;
    }

    public void setListener(OnNodeSelectListener listener)
    {
        this.listener = listener;
    }

    @Override protected OrgTreeDataLoader createDataLoader()
    {
        return new OrgTreeDataLoader()
        {
            @Override public OrgNode getRootNode()
            {
                // The source node is kept as payload so getNodeList and the select callback can
                // recover it by casting.
                OrgNode orgNode = new OrgNode(mRootNode);
                orgNode.setName(mRootNode.getOrgName());
                orgNode.setId(mRootNode.getOrgUuid());
                return orgNode;
            }

            @Override
            public NodeListPage getNodeList(OrgNode node, int page, int pageSize)
                    throws Exception
            {
                // The cast holds because every OrgNode handed to this loader was built here with
                // an OrgTreeNode payload.
                OrgTreeNode orgNode    = (OrgTreeNode) node.getPayload();
                List<OrgTreeNode> nodes = orgNode.getSubOrg();
                if (nodes != null)
                {
                    NodeListPage nodeListPage = new NodeListPage();
                    // The page and pageSize arguments are ignored; all children come back in one
                    // page marked as having no more.
                    nodeListPage.setHasMore(false);
                    List<OrgNode> destList = new ArrayList<>();
                    nodeListPage.setNodes(destList);
                    for (OrgTreeNode orgTreeNode : nodes)
                    {
                        OrgNode destNode = new OrgNode(orgTreeNode);
                        destNode.setName(orgTreeNode.getOrgName());
                        destNode.setId(orgTreeNode.getOrgUuid());
                        // Checked is true when the child has a null or empty sub-org list; a child
                        // with two sub-orgs is left unchecked.
                        destNode.setChecked(orgTreeNode.getSubOrg() == null || orgTreeNode
                                .getSubOrg()
                                .isEmpty());
                        destList.add(destNode);
                    }
                    return nodeListPage;
                }
                // A null child list yields a freshly constructed page with no nodes set.
                return new NodeListPage();
            }

            @Override public NodeListPage searchNode(
                    OrgNode node, String keyword, int page, int pageSize)
                    throws Exception
            {
                return null;
            }
        };
    }

    @Override protected SelectNodeCallback createSelectNodeCallback()
    {
        return (orgNode, extra) ->
        {
            // A selection made while no listener is set is dropped.
            OrgTreeNode orgTreeNode = (OrgTreeNode) orgNode.getPayload();
            if (listener != null)
            {
                listener.onNodeSelect(orgTreeNode);
            }
        };
    }

    @Override protected TreeOptions defineListStyle()
    {
        TreeOptions listOptions = new TreeOptions();
        listOptions.setCheckable(true);
        listOptions.setTitle(getString(R.string.bbg_pephone_please_choose_entity));
        // The click goes through hideFragment, so the hide listener is notified as well.
        listOptions.setClickListener(view -> hideFragment());
        listOptions.setAllNodeForEachParent(true);
        return listOptions;
    }

    @Override public void hideFragment()
    {
        // The base class hides first, then the hide listener runs, so it sees the fragment already
        // hidden.
        super.hideFragment();
        if (onHideListener != null)
        {
            onHideListener.onHide();
        }
    }

    @Override protected int defineOrgTreeStyle()
    {
        return 2;
    }

    public interface OnNodeSelectListener
    {
        void onNodeSelect(OrgTreeNode node);
    }

    public interface OnHideListener
    {
        void onHide();
    }

}
