/*
 * Builds a level-by-level organisation picker: a ViewPager of NodeListFragment pages with a
 * matching TabLayout, one tab and page per level of the tree. The root node is loaded on an io
 * thread through the subclass's OrgTreeDataLoader and becomes page 0. Each time a page reports a
 * pick, onItemSelect trims the later pages and tabs, pushes a page for the chosen node, or reports
 * the final node and its slash-joined path through SelectNodeCallback. Optional title, search and
 * path bars are inflated from ViewStubs according to TreeOptions, and the two shadow styles add a
 * dimmed strip that hides the fragment when tapped.
 */
package hik.business.bbg.orgtree.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.b.NodeListFragment;
import hik.business.bbg.orgtree.main.a.TreeOptions;
import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.orgtree.main.search.SearchFragment2;
import hik.business.bbg.orgtree.widget.EmptyView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：组织树主入口（通过fragment承载view）
 * 可使用{@link AbstractOrgTreeActivity} 默认实现fragment承载
 */

public abstract class AbstractOrgTreeFragment extends Fragment implements NodeListFragment.Callback, SearchFragment2.SearchHost{

    /* 全屏风格 */
    public static final int STYLE_FULL_SCREEN = 0;
    /* 组织树顶部有阴影 */
    public static final int STYLE_TOP_SHADOW = 1;
    /* 组织树底部有阴影 */
    public static final int STYLE_BOTTOM_SHADOW = 2;

    protected Activity mActivity;

    private View mContentView;

    private TreeOptions mListConfig;

    private OrgTreePagerAdapter mAdapter;

    private OrgTreeDataLoader mDataLoader;

    private SelectNodeCallback mSelectNodeCallback;

    private OrgNode mRootNode;
    private Disposable mRootNodeDisposable;

    private View mLlContent;
    private EmptyView mEmptyView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private TextView mTvNodePath;       // 非必须
    private HorizontalScrollView mHsvPath; // 非必须

    private SearchFragment2 mSearchFragment;    // 非必须

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListConfig = defineListStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the stubs, shadow and tab wiring
        // run only once. A later call returns the same view with its adapter reattached.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.bbg_orgtree_fragment_orgtree, container, false);
            // init list config
            mListConfig = defineListStyle();

            if (mListConfig != null) {
                if (mListConfig.isShowTitle()) {
                    ViewStub stub = mContentView.findViewById(R.id.title_view_stub);
                    View orgTreeTitle = stub.inflate();
                    ((TextView) orgTreeTitle.findViewById(R.id.tv_orgtree_title)).setText(
                            mListConfig.getTitle());
                    orgTreeTitle.findViewById(R.id.iv_orgtree_title_right)
                            .setOnClickListener(mListConfig.getTitleRightClickListener());
                }

                if (mListConfig.isShowSearch()) {
                    ViewStub stub = mContentView.findViewById(R.id.search_view_stub);
                    View orgTreeSearch = stub.inflate();
                    // The search panel is created and attached under content_root on the first
                    // tap, and only shown again on later taps, so it keeps its state between
                    // searches.
                    orgTreeSearch.findViewById(R.id.ll_search).setOnClickListener(v -> {
                        if (mSearchFragment == null) {
                            mSearchFragment = SearchFragment2.newInstance(mListConfig.getSearchParam());
                            mSearchFragment.attachTo(getChildFragmentManager(), R.id.content_root);
                        } else {
                            mSearchFragment.showPanel();
                        }
                    });
                }

                if (mListConfig.isShowPath()) {
                    ViewStub stub = mContentView.findViewById(R.id.path_view_stub);
                    View pathView = stub.inflate();
                    mHsvPath = pathView.findViewById(R.id.hsv_path);
                    mTvNodePath = pathView.findViewById(R.id.tv_node_path);
                }
            }

            View shadowContainer = mContentView.findViewById(R.id.shadow_container);
            int style = defineOrgTreeStyle();
            // The dimension is in pixels and rounded to the nearest int, e.g. 40.6 becomes 41. A
            // TreeOptions shadow height above 0 replaces it; 0 or less keeps the resource value.
            int height = (int) (getResources().getDimension(R.dimen.bbg_orgtree_height_shadow) + 0.5f);
            if(mListConfig != null && mListConfig.getShadowHeight() > 0){
                height = mListConfig.getShadowHeight();
            }
            // The padding leaves a strip of the translucent background inside shadow_container,
            // above the content for the top style and below it for the bottom style. Tapping that
            // strip calls onShadowClick, which by default hides this fragment. Values other than
            // the two shadow styles leave the container untouched, like full screen.
            switch (style) {
                case STYLE_FULL_SCREEN:
                    break;
                case STYLE_TOP_SHADOW:
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, height, 0, 0);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
                case STYLE_BOTTOM_SHADOW:
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, 0, 0, height);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
            }

            mLlContent = mContentView.findViewById(R.id.ll_content);
            mEmptyView = mContentView.findViewById(R.id.empty_view);
            mTabLayout = mContentView.findViewById(R.id.tab_layout);
            mTabLayout.setUnboundedRipple(true);
            mTabLayout.setTabIndicatorFullWidth(false);
            mViewPager = mContentView.findViewById(R.id.view_pager);

            // setup tab layout
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            // With listeners in both directions, the selected tab and the visible page stay in
            // step whichever one the user moves.
            mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        }

        // The loader and callback are created once and kept, so a recreated view does not replace
        // them.
        mDataLoader = mDataLoader == null ? createDataLoader() : mDataLoader;
        mSelectNodeCallback = mSelectNodeCallback == null ? createSelectNodeCallback() : mSelectNodeCallback;

        // A null adapter means the first creation, so the root is fetched. Otherwise the existing
        // pages are reattached and shown again.
        if (mAdapter == null) {
            mAdapter = new OrgTreePagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);

            // 刚开始初始化adapter
            fetchRootNode();
        } else {
            // 界面重新打开
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Disposing stops the root-load subscriber from touching views after the fragment is
        // destroyed.
        if(mRootNodeDisposable != null && !mRootNodeDisposable.isDisposed()){
            mRootNodeDisposable.dispose();
        }
        super.onDestroy();
    }

    private void fetchRootNode() {
        // Without a loader nothing can be fetched, so the content is hidden and an error is shown
        // instead of the loading state.
        if(mDataLoader == null){
            mLlContent.setVisibility(View.INVISIBLE);
            mEmptyView.showError(getString(R.string.bbg_orgtree_dataloader_null));
            return;
        }

        mLlContent.setVisibility(View.INVISIBLE);
        mEmptyView.showLoading();

        // getRootNode runs on an io thread and its result is stored in mRootNode there. A null
        // root is turned into an exception so it takes the same error path as a thrown one, with
        // its message shown in the empty view.
        mRootNodeDisposable = Single.just(mDataLoader)
                // get data
                .subscribeOn(Schedulers.io())
                .map(dataLoader -> {
                    mRootNode = dataLoader.getRootNode();
                    if(mRootNode == null){
                        throw new Exception(getString(R.string.bbg_orgtree_root_node_null));
                    }
                    return mRootNode;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(node -> {
                    // new tab 并且选中
                    TabLayout.Tab newTab = mTabLayout.newTab();
                    newTab.setText(R.string.bbg_orgtree_please_select);
                    mTabLayout.addTab(newTab);
                    // view pager 
                    mLlContent.setVisibility(View.VISIBLE);
                    mEmptyView.showNothing();
                    // The root becomes the parent of page 0, so every later path starts with its
                    // name.
                    NodeListFragment fragment = createNodeListFragment(0, node);
                    mAdapter.addPage(fragment);
                }, error -> mEmptyView.showError(error.getMessage()));
    }

    @Override
    public OrgTreeDataLoader getDataLoader() {
        return mDataLoader;
    }

    @Override
    public void onItemSelect(OrgNode node, int index) {
        // index is the level of the page that reported the pick. Example with pages 0 to 2: an
        // unchecked node on page 0 whose id matches page 1's parent changes nothing, since that
        // page already lists its children. A different id drops pages 1 and 2 and pushes a page
        // for the node. A checked node drops the later pages first, so the reported path covers
        // only the levels left. Indices past the last page are ignored.
        if (index < mAdapter.getCount() - 1) {
            if (node.isChecked()) {
                cutPageToIndex(index);
                // callback
                String nodePath = getNodeAbsPath(node);
                mSelectNodeCallback.onNodeSelectFinish(node, nodePath);
            } else {
                OrgNode nextParent = ((NodeListFragment) mAdapter.getItem(index + 1)).getParentNode();
                if (!TextUtils.equals(node.getId(), nextParent.getId())) {
                    cutPageToIndex(index);
                    addNewPage(node);
                }
            }
        } else if (index == mAdapter.getCount() - 1) {
            // The last page has no later pages to trim: a checked node is reported, and an
            // unchecked one opens its own level.
            if (node.isChecked()) {
                // callback
                mSelectNodeCallback.onNodeSelectFinish(node, getNodeAbsPath(node));
            } else
                addNewPage(node);
        }
    }

    private String getNodeAbsPath(OrgNode node) {
        // Joins each page's parent name with a trailing slash and appends the node's name. For
        // example, pages under Root and A with node B give Root/A/B; with an empty prefix the
        // result is just the node name.
        String nodePath = mAdapter.getNodePath();
        String name;
        if (TextUtils.isEmpty(nodePath))
            name = node.getName();
        else
            name = mAdapter.getNodePath() + node.getName();
        return name;
    }

    @Override
    public void onAllNodeClick(OrgNode curNode, int index) {
        // callback
        cutPageToIndex(index);
        // Later pages are trimmed before the path is built, so the path covers only the levels up
        // to index.
        mSelectNodeCallback.onNodeSelectFinish(curNode, getNodeAbsPath(curNode));
    }

    @Override
    public OrgNode getRootNode() {
        return mRootNode;
    }

    /**
     * 选择搜索结果回调
     */
    @Override
    public void onSearchResultClick(OrgNode node) {
        // Search results carry no path, so the callback receives null for it.
        mSelectNodeCallback.onNodeSelectFinish(node, null);
    }

    protected void onShadowClick() {
        // Triggered by a tap on the shadow strip; subclasses can override it to react differently.
        hideFragment();
    }

    /**
     * 当获取节点列表失败
     * @param errorMsg 错误信息
     */
    @Override
    public void onGetNodeListFail(String errorMsg){
        // default impl nothing
    }

    /*--------------------- child override ----------------------*/

    /**
     * 定义组织树风格<pre>
     * 默认提供了三种风格：
     *      {@link AbstractOrgTreeFragment#STYLE_FULL_SCREEN}       全屏风格
     *      {@link AbstractOrgTreeFragment#STYLE_TOP_SHADOW}        组织树顶部有阴影
     *      {@link AbstractOrgTreeFragment#STYLE_BOTTOM_SHADOW}     组织树底部有阴影
     */
    protected abstract int defineOrgTreeStyle();

    /**
     * 定义组织树列表风格<pre>
     */
    @SuppressWarnings("WeakerAccess")
    protected TreeOptions defineListStyle(){
        return null;
    }

    /**
     * 组织树数据加载器<pre>
     */
    protected abstract OrgTreeDataLoader createDataLoader();

    /**
     * 获取路径回调处理<pre>
     * 注意：一定要处理 onNodeSelectFinish() 的逻辑
     *      完成之后 finish 或者 hideFragment();
     */
    protected abstract SelectNodeCallback createSelectNodeCallback();


    /*--------------------- private methods -----------------------*/

    private NodeListFragment createNodeListFragment(int pageIndex, OrgNode rootNode) {
        // The path bar shows the existing levels plus the new node. The scroll is posted so it
        // runs after the new text is laid out, keeping the end of the path in view. Call this
        // before the page is added to the adapter, or the node's name would appear twice.
        if (mTvNodePath != null) {
            mTvNodePath.setText(getNodeAbsPath(rootNode));
            mHsvPath.post(() -> mHsvPath.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
        }
        return NodeListFragment.newInstance(pageIndex, rootNode, mListConfig);
    }

    private FragmentManager fetchFragmentManager() {
        // Picks the manager that holds this fragment: the parent's child manager when nested,
        // otherwise its own manager, falling back to its child manager.
        if (getParentFragment() != null) {
            return getParentFragment().getChildFragmentManager();
        } else if (getFragmentManager() != null) {
            return getFragmentManager();
        }
        return getChildFragmentManager();
    }

    public void hideFragment() {
        fetchFragmentManager().beginTransaction()
                .hide(this)
                .commit();
    }

    public void showFragment() {
        fetchFragmentManager().beginTransaction()
                .show(this)
                .commit();
    }

    private boolean hasNextLevel(int index) {
        return mAdapter.getCount() > index + 1;
    }

    private void addNewPage(OrgNode node) {
        // old tab set new title; new tab only add
        TabLayout.Tab lastTab = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
        if (lastTab != null) lastTab.setText(node.getName());

        // The new page gets node.copy() as its parent rather than the list's own item.
        node = node.copy();
        NodeListFragment fragment = createNodeListFragment(mAdapter.getCount(), node);

        TabLayout.Tab newTab = mTabLayout.newTab();
        newTab.setText(R.string.bbg_orgtree_please_select);
        mTabLayout.addTab(newTab);

        // page
        mAdapter.addPage(fragment);
        // Moves the pager one page to the right of the current one to show the new level.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    private void cutPageToIndex(int index) {
        // Pages and tabs are trimmed to the same count, index + 1. For example, index 1 with four
        // tabs removes tab 3 and then tab 2, walking downward so the remaining positions stay
        // valid.
        mAdapter.removePagesAfter(index);
        int tabCount = mTabLayout.getTabCount();
        for (int i = tabCount - 1; i > index; --i) {
            mTabLayout.removeTabAt(i);
        }
    }
}
