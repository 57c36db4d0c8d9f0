/*
 * Lets a hosting activity receive node-list failure messages from its fragment.
 */
package hik.business.bbg.orgtree.main;

/**
 * 描述：获取节点列表回调通知
 */

interface OrgTreeActivityCallback {

    void onNodeListFail(String errorMsg);

}
