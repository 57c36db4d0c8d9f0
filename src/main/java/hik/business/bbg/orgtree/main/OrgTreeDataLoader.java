/*
 * Supplies tree data to the org tree. Each method is marked for worker threads; fetchRootNode
 * calls getRootNode on an io thread and treats a null result as an error.
 */
package hik.business.bbg.orgtree.main;

import androidx.annotation.WorkerThread;

import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.a.NodeListPage;

/**
 * 描述：组织树数据加载器接口
 */

public interface OrgTreeDataLoader {

    @WorkerThread
    OrgNode getRootNode() throws Exception;

    @WorkerThread
    NodeListPage getNodeList(
            OrgNode parentNode, int pageIndex, int pageSize) throws Exception;

    @WorkerThread
    NodeListPage searchNode(
            OrgNode parentNode, String key, int pageIndex, int pageSize) throws Exception;

}
