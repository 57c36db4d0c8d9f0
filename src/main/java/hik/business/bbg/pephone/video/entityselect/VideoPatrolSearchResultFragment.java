/*
 * Shows entity search results for video patrol. A key arrives through onSearch, an
 * EntitySelectPresenter fetches entities for that key under the org set by setOrgUuid, and the
 * presenter calls back onGetEntitiesSuccess or onGetEititiesFail. A key can arrive before initView
 * has run; it is then stored, and initView starts the query once the views exist. The presenter is
 * attached in initView and detached in onDestroy.
 */
package hik.business.bbg.pephone.video.entityselect;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.search.SearchDisplayFragment;

import java.util.List;

public class VideoPatrolSearchResultFragment extends SearchDisplayFragment.SearchResultFragment implements EntitySelectContract.View {

    private String mSearchKey;
    private String mOrgUuid;

    private VideoPatrolEntityAdapter mEntityAdapter;
    private EntitySelectPresenter mPresenter;
    private EmptyContainer emptyContainer;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onSearch(String searchKey) {
        // The key is kept so that pull-to-refresh and a later initView reuse it; the adapter also
        // uses it to highlight matches.
        mSearchKey = searchKey;
        if (mEntityAdapter != null){
            mEntityAdapter.setHighLightKey(mSearchKey);
        }
        // A null layout means initView has not run yet, and mPresenter is created there too, so
        // the query is left to initView.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.getEntits(mOrgUuid, mSearchKey);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_entity_search_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void initView(View rootView) {

        mPresenter = new EntitySelectPresenter();
        mPresenter.attachView(this);

        // The shared layout's header, search bar and divider are hidden, leaving only the list and
        // the empty view.
        rootView.findViewById(R.id.rlHead).setVisibility(View.GONE);
        rootView.findViewById(R.id.viewSearch).setVisibility(View.GONE);
        rootView.findViewById(R.id.headDivider).setVisibility(View.GONE);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        swipeMenuRecyclerView = rootView.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        mEntityAdapter = new VideoPatrolEntityAdapter(mActivity);
        mEntityAdapter.setHighLightKey(mSearchKey);
        swipeMenuRecyclerView.setAdapter(mEntityAdapter);

        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.hide();

        // Runs a search whose key came through onSearch before the views existed.
        if (!TextUtils.isEmpty(mSearchKey)) {
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.getEntits(mOrgUuid, mSearchKey);
        }
    }

    /**
     * Read on each getEntits call, so a new value only affects searches made after it is set.
     */
    public void setOrgUuid(String orgUuid) {
        this.mOrgUuid = orgUuid;
    }

    @Override
    public void onGetEntitiesSuccess(List<EntityWithPath> mEntityList) {
        emptyContainer.show(mEntityList.isEmpty());
        // Strips one leading slash and turns the remaining slashes into dashes, so "/A/B/C"
        // becomes "A-B-C"; entries with a null path description are left as they are.
        for (EntityWithPath paths : mEntityList){
            String pathDes = paths.getPathDes();
            if (pathDes == null)
                continue;
            if (pathDes.length() > 0 && pathDes.substring(0,1).equals("/"))
                pathDes = pathDes.substring(1);
            pathDes = pathDes.replace("/", "-");
            paths.setPathDes(pathDes);
        }
        swipeRefreshLayout.setRefreshing(false);
        // Each result set replaces the whole list instead of being appended.
        mEntityAdapter.clear();
        mEntityAdapter.addAll(mEntityList);
        // Tells the list that no further pages follow, so each search yields a single page.
        swipeMenuRecyclerView.loadMoreFinish(mEntityList.isEmpty(), false);
        mEntityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetEititiesFail(String errMsg) {
        swipeRefreshLayout.setRefreshing(false);
        showToast(errMsg);
    }

    /**
     * Pull-to-refresh repeats the current search with the same org and key.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> mPresenter.getEntits(mOrgUuid, mSearchKey);


    /**
     * The root-node and wait callbacks of the contract do nothing on this screen.
     */
    @Override
    public void onGetRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void onGetRootNodeFail(String errMsg) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

}
