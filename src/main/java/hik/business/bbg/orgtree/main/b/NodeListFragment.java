/*
 * Fragment showing the child nodes of one parent at one tree level. It builds a NodePresenter,
 * loads pages through it and shows them in a NodeAdapter with pull-to-refresh and optional auto
 * load-more; item clicks and load failures go to the parent fragment through Callback, which also
 * supplies the data loader. pageNo holds the next page to request, advanced as each request is
 * made and stepped back on error. Whether a result replaces or extends the list depends on whether
 * the refresh spinner is active.
 */
package hik.business.bbg.orgtree.main.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.a.TreeOptions;

import java.util.List;

public class NodeListFragment extends Fragment implements OrgTreeContract.View {

    private int level;
    /**
     * 当前父组织节点
     */
    private OrgNode parentNode;
    private NodeAdapter adapter;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private TextView emptyView;
    private Activity activity;
    private int pageNo = 1;
    private final int pageSize = 20;
    private Callback callback;
    private OrgTreeContract.Presenter presenter;
    private boolean showSelectedIcon;
    private boolean loadByPage;
    private boolean allNodeForEachParent;
    private OrgTreeDataLoader dataLoader;

    /**
     * A null options gives true for all three flags; level and node sit in the arguments so they
     * survive recreation.
     */
    public static NodeListFragment newInstance(int level, OrgNode node, TreeOptions options) {
        Bundle bundle = new Bundle();
        bundle.putInt("listLevel", level);
        bundle.putParcelable("node", node);
        bundle.putBoolean("showSelectedIcon", options == null || options.isShowSelectedIcon());
        bundle.putBoolean("isLoadByPage", options == null || options.isLoadByPage());
        bundle.putBoolean("createAllNodeForEachParentNode", options == null || options.isAllNodeForEachParent());
        NodeListFragment fragment = new NodeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        // The parent fragment must implement Callback or the cast fails; onCreate reads the data
        // loader from this callback.
        if (getParentFragment() != null) {
            this.callback = (Callback) getParentFragment();
            this.dataLoader = this.callback.getDataLoader();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NodePresenter(activity);
        presenter.attachView(this);
        presenter.setDataLoader(callback.getDataLoader());
        // Saved state wins over arguments; pageNo exists only in saved state, so a fresh fragment
        // starts at 1.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("listLevel", level);
            parentNode = savedInstanceState.getParcelable("node");
            pageNo = savedInstanceState.getInt("pageNo", 1);
            showSelectedIcon = savedInstanceState.getBoolean("showSelectedIcon", true);
            loadByPage = savedInstanceState.getBoolean("isLoadByPage", true);
            allNodeForEachParent = savedInstanceState.getBoolean("createAllNodeForEachParentNode", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("listLevel", level);
        outState.putParcelable("node", parentNode);
        outState.putInt("pageNo", pageNo);
        outState.putBoolean("showSelectedIcon", showSelectedIcon);
        outState.putBoolean("isLoadByPage", loadByPage);
        outState.putBoolean("createAllNodeForEachParentNode", allNodeForEachParent);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        boolean shouldInitRecyclerViewAdapter = false;
        // The view tree and adapter are kept across view recreation, such as a return from the
        // back stack, so loaded rows stay and no reload is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbg_orgtree_fragment_node_list, container, false);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.hui_brand);
            refreshLayout.setOnRefreshListener(() -> refreshData());
            emptyView = rootView.findViewById(R.id.tv_empty_view);
            recyclerView = rootView.findViewById(R.id.recycler_organization);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Fixed in onCreate from the arguments, so paging stays on or off for the life of the
            // fragment.
            if (loadByPage) {
                recyclerView.useDefaultLoadMore();
                recyclerView.setAutoLoadMore(true);
                recyclerView.setLoadMoreListener(() -> loadNextPage());
            }
        }

        if (adapter == null) {
            shouldInitRecyclerViewAdapter = true;
            adapter = new NodeAdapter();
            adapter.setTickEnabled(showSelectedIcon);
            adapter.setEmptyView(emptyView);
            adapter.setOnItemClickListener((position, id, holder, node) -> onNodeItemClick(position, id, holder, node));
        }

        recyclerView.setAdapter(adapter);

        // The spinner is turned on before the first request because showNodes uses it to choose
        // replace over append. Page 1 is requested and pageNo becomes 2.
        if (shouldInitRecyclerViewAdapter && dataLoader != null) {
            refreshLayout.setRefreshing(true);
            pageNo = 1;
            presenter.loadNodes(parentNode, pageNo++, pageSize);
        }
        return rootView;
    }

    /**
     * The swipe gesture has already turned the spinner on, so this result also replaces the list;
     * paging restarts at 1.
     */
    private void refreshData() {
        pageNo = 1;
        presenter.loadNodes(parentNode, pageNo++, pageSize);
    }

    private void loadNextPage() {
        // Example: after the first page pageNo is 2, so this requests page 2 and leaves 3.
        presenter.loadNodes(parentNode, pageNo++, pageSize);
    }

    private void onNodeItemClick(int position, int id, NodeAdapter.NodeViewHolder holder, OrgNode node) {
        // Row 0 is the "All" entry only when that option is on; it is a copy of the parent node,
        // so the callback receives the parent's id and payload.
        if (allNodeForEachParent && position == 0) {
            /*
             * 第一项为"全部"节点，即父组织节点的副本
             */
            callback.onAllNodeClick(node, level);
        } else {
            callback.onItemSelect(node, level);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's pending request so its result does not reach this fragment after
        // destruction.
        presenter.detach();
        this.callback = null;
        super.onDestroy();
    }

    @Override
    public void showNodes(List<OrgNode> nodes, boolean hasMore) {
        //如果是调用加载初始化、下拉刷新、显示失败界面后的重试，则需清空并替换，否则只需要追加
        if (refreshLayout.isRefreshing()) {
            if (allNodeForEachParent) {
                // Requires parentNode to be set and nodes to be modifiable; the presenter passes
                // the loader's list through unchanged.
                OrgNode allNode = parentNode.copy();
                allNode.setName("全部");
                nodes.add(0, allNode);
            }
            refreshLayout.setRefreshing(false);
            // Once rows are shown, pull-to-refresh is switched off; it stays on after an empty
            // result so the user can retry.
            if (!nodes.isEmpty()) {
                refreshLayout.setEnabled(false);
            }
            adapter.setNodes(nodes);
        } else {
            adapter.appendNodes(nodes);
        }
        boolean empty = adapter.getItemCount() == 0;
        // Tells the load-more footer whether the list is empty and whether another page exists.
        recyclerView.loadMoreFinish(empty, hasMore);
        recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        //如果是调用加载初始化、下拉刷新，则需清空列表
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            // A failed refresh clears the old rows rather than leaving stale ones.
            adapter.setNodes(null);
        }
        // Undoes the increment made for the failed request so the next attempt asks for the same
        // page: pageNo 3 after requesting page 2 becomes 2; at 1 it stays 1.
        pageNo = pageNo > 1 ? pageNo - 1 : pageNo;
        boolean empty = adapter.getItemCount() == 0;
        // With rows present, load-more stays possible so scrolling retries; with none, the footer
        // shows the empty state.
        recyclerView.loadMoreFinish(empty, !empty);
        recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (callback != null) {
            callback.onGetNodeListFail(message);
        }
    }

    public OrgNode getParentNode() {
        return parentNode;
    }

    /**
     * 此回调接口必须由父Fragment实现
     */
    public interface Callback {
        // 点击列表条目回调
        void onItemSelect(OrgNode item, int listLevel);

        /**
         * @param node  父组织节点
         * @param level 当前fragment层级
         */
        void onAllNodeClick(OrgNode node, int level);

        /**
         * Receives the presenter's error message, which may come from the loader's own exception.
         */
        void onGetNodeListFail(String message);

        // 获取数据加载器
        OrgTreeDataLoader getDataLoader();
    }

}
