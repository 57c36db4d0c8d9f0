/*
 * Supplies the org-tree widget with area nodes. The root is the community passed in, and each
 * expansion fetches a node's children from PropertyService and converts them to tree nodes. The
 * child region type requested depends on the parent's type. All children come back in one
 * response, so the paging arguments are ignored, and searchNode returns null.
 */
package hik.business.bbg.cpaphone.roommanage.area;

import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AreaNodeLoader implements OrgTreeDataLoader {
    private final AreaNode areaNode;

    private final PropertyService repository;

    public AreaNodeLoader(AreaNode areaNode) {
        this.areaNode = areaNode;
        repository = new PropertyService();
    }

    @Override
    public OrgNode getRootNode() {
        // With no area node the tree has no root.
        return areaNode == null ? null : RoomDisplayUtils.toOrgTreeNode(areaNode);
    }

    @Override
    public NodeListPage getNodeList(OrgNode parentNode, int currentPage, int num) throws Exception {
        AreaNode parent = (AreaNode) parentNode.getPayload();
        String regionId = parent.getRegionId();
        int rt = parent.getRegionType();
        // 根据当前节点的区域类型决定查询的下级区域类型
        String regionType = String.valueOf(0);
        // For types 2 to 5 the child type is the parent type plus one, so type 4 asks for 5; type
        // 6 asks for 6 again, and any other type sends "0".
        switch (rt) {
            case 2:
                regionType = String.valueOf(3);
                break;
            case 3:
                regionType = String.valueOf(4);
                break;
            case 4:
                regionType = String.valueOf(5);
                break;
            case 5:
                regionType = String.valueOf(6);
                break;
            case 6:
                regionType = String.valueOf(6);
                break;
            default:
                break;
        }
        // blockingGet holds the calling thread until the response arrives; request failures, and
        // errors raised by getOrThrow, leave this method as exceptions.
        ApiResponse<PageResult<AreaNode>> response = repository.getChildRegions(regionId, regionType).blockingGet();
        PageResult<AreaNode> areaList = ResponseHandler.getOrThrow(response);
        if (areaList == null) {
            throw new Exception("服务器无返回数据");
        }
        NodeListPage child = new NodeListPage();
        // All children arrive in one request, so the page never reports more.
        child.setHasMore(false);
        List<AreaNode> rawNodes = areaList.getList();
        // A null list leaves the page without nodes set, and null entries inside the list are
        // skipped.
        if (rawNodes != null) {
            List<OrgNode> nodes = new ArrayList<>(rawNodes.size());
            for (AreaNode e : rawNodes) {
                if (e != null) {
                    nodes.add(RoomDisplayUtils.toOrgTreeNode(e));
                }
            }
            child.setNodes(nodes);
        }
        return child;
    }

    @Override
    public NodeListPage searchNode(OrgNode node, String filter, int currentPage, int numPerPage)
            throws Exception {
        return null;
    }
}
