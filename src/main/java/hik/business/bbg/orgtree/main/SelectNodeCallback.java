package hik.business.bbg.orgtree.main;

import hik.business.bbg.orgtree.main.a.OrgNode;

/**
 * 描述：组织树选择Node回调接口
 * 如果需要关闭面板则需要调用hide
 */

public interface SelectNodeCallback {

    /**
     * 回调选择node
     * @param node 用户选择的node
     * @param nodeAbsPath 经过组合的，node的绝对路径
     */
    void onNodeSelectFinish(OrgNode node, String nodeAbsPath);

}
