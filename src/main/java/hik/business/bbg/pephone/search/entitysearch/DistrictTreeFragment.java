/*
 * Supplies district data to the org-tree library. The root comes from the RootNode set by the
 * host, children are fetched page by page from the PES HTTP service, and a finished selection goes
 * to OnSelectListener with its path text. The library gets these pieces through createDataLoader,
 * defineListStyle and createSelectNodeCallback. setRootNode must therefore be called before the
 * tree asks for its root, and setContainsEntity before children load. Each node's payload holds
 * the RootNode or District it was built from, and getNodeList uses that payload to find the
 * parent's org id.
 */
package hik.business.bbg.pephone.search.entitysearch;

import android.os.Parcelable;
import android.text.TextUtils;

import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.SelectNodeCallback;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.a.TreeOptions;
import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.District;
import hik.business.bbg.pephone.bean.Res.ResDistrict;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.RetrofitFactory;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistrictTreeFragment extends AbstractOrgTreeFragment {
    private RootNode mRootNode;
    private OnSelectListener mListener;
    /**
     * Passed unchanged as the last argument of every getDistrict request.
     */
    private boolean mContainsEntity = false;

    public void setContainsEntity(boolean containsEntity) {
        mContainsEntity = containsEntity;
    }

    /**
     * Paths of up to ten characters are kept whole; longer ones become "..." plus their last ten
     * characters. For example, the 14-character "abcdefghijklmn" becomes "...efghijklmn".
     */
    public static String collapsePath(String originPath) {
        if (originPath.length() <= 10) {
            return originPath;
        } else {
            return "..." + originPath.substring(originPath.length() - 10);
        }
    }

    public interface OnSelectListener {
        void onSelect(OrgNode node, String targetStr);
    }

    public void setRootNode(RootNode rootNode) {
        mRootNode = rootNode;
    }

    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected OrgTreeDataLoader createDataLoader() {
        return dataLoader;
    }

    private SelectNodeCallback nodeSelectCallback = new SelectNodeCallback() {
        @Override
        public void onNodeSelectFinish(OrgNode node, String targetStr) {
            if (mListener != null) {
                // Strips a trailing "/全部", which is three characters, so the listener gets the
                // parent's path. For example, "A/B/全部" becomes "A/B". No listener means the
                // selection is dropped.
                if (targetStr.endsWith("/全部")) {
                    targetStr = targetStr.substring(0, targetStr.length() - 3);
                }
                mListener.onSelect(node, targetStr);
            }
        }
    };

    private OrgTreeDataLoader dataLoader = new OrgTreeDataLoader() {
        @Override
        public OrgNode getRootNode() throws Exception {
            // The RootNode becomes the payload, and getNodeList later recognises it to load the
            // top-level children.
            OrgNode rootNode = new OrgNode(mRootNode);
            rootNode.setName(mRootNode.getOrgName());
            rootNode.setId(mRootNode.getOrgUuid());
            return rootNode;
        }

        @Override
        public NodeListPage getNodeList(OrgNode parentNode, int page, int pageSize) throws Exception {
            Parcelable nodePayload = parentNode.getPayload();
            String parentOrgUuid = "";
            // A node without a payload has no org id to query, so it gets an empty page and no
            // network call is made.
            if (nodePayload == null) {
                return new NodeListPage();
            } else if (nodePayload instanceof RootNode) {
                parentOrgUuid = mRootNode.getOrgUuid();
            } else if (nodePayload instanceof District) {
                District parentDistrict = (District) nodePayload;
                parentOrgUuid = parentDistrict.getOrgUuid();
            }

            // The service address, the token and the account are all fetched synchronously before
            // the request. If any one of them is missing, the load stops with an exception.
            HiService hiService = HiServiceManager.getInstance().syncGetPes();
            if (hiService == null) {
                throw new Exception("寻址失败，请重试");
            }
            String token = HiServiceManager.getInstance().syncGetToken();
            if (TextUtils.isEmpty(token)) {
                throw new Exception("请求token失败，请重试");
            }
            HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
            if (account == null) {
                throw new Exception("获取用户信息失败，请重试");
            }

            //寻址
            HiServiceAddress serviceAddress = hiService.getServiceAddresses().get(0);
            String baseUrl = serviceAddress.getNetProtocol() + "://" + serviceAddress.getIP() + ":" + serviceAddress.getPort() + "/pes";

            //获取retrofit
            Retrofit retrofit = RetrofitFactory.getRetrofit(baseUrl,
                    account.getUserIndexCode(),
                    token);
            if (retrofit == null) {
                throw new Exception("网络初始化失败，请重试");
            }

            //获取接口对象
            PesApiV_1_1 pesService = retrofit.create(PesApiV_1_1.class);
            // page and pageSize pass straight through from the tree's paging request.
            Call<BaseHttpObj<ResDistrict>> call = pesService.getDistrict(1, parentOrgUuid, page, pageSize, mContainsEntity);
            // execute runs the request synchronously and blocks the calling thread until the
            // response arrives.
            Response<BaseHttpObj<ResDistrict>> response = call.execute();

            BaseHttpObj<ResDistrict> body = response.body();
            if (body == null) {
                throw new Exception("响应体为空");
            } else if (!"0".equals(body.getCode())) {
                throw new Exception(body.getMsg());
            } else {
                ResDistrict data = body.getData();
                NodeListPage nodeListPage = new NodeListPage();
                // hasMore is set before the rows check, so a page with null rows still reports
                // whether more pages follow.
                nodeListPage.setHasMore(!data.isLastPage());
                List<OrgNode> orgNodeList = new ArrayList<>();
                nodeListPage.setNodes(orgNodeList);
                if (data.getRows() == null) {
                    return nodeListPage;
                }
                for (District district : data.getRows()) {
                    OrgNode newNode = new OrgNode(district);
                    newNode.setId(district.getOrgUuid());
                    newNode.setName(district.getOrgName());
                    // Leaf districts are marked as checked on their tree node.
                    newNode.setChecked(district.isLeaf());
                    orgNodeList.add(newNode);
                }
                return nodeListPage;
            }
        }

        @Override
        public NodeListPage searchNode(OrgNode selectedNode, String filterText, int page, int pageSize) throws Exception {
            return null;
        }
    };

    @Override
    protected TreeOptions defineListStyle() {
        // Rows can be selected but have no checkboxes, and children are requested page by page
        // through getNodeList.
        TreeOptions treeOptions = new TreeOptions();
        treeOptions.setCheckable(false);
        treeOptions.setSelectable(true);
        treeOptions.setAllNodeForEachParent(true);
        treeOptions.setLoadByPage(true);
        return treeOptions;
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 0;
    }

    @Override
    protected SelectNodeCallback createSelectNodeCallback() {
        return nodeSelectCallback;
    }
}
