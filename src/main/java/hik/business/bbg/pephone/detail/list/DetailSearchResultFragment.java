/*
 * Runs keyword searches over patrol records as the result pane of the search page, with its own
 * presenter attached in initView and detached in onDestroy. The host list fragment sets the org
 * and patrol type, onSearch supplies the keyword, and doSearch sends them with zero start and end
 * times. Results are paged the same way the main list pages them.
 */
package hik.business.bbg.pephone.detail.list;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.search.SearchDisplayFragment;

import java.util.List;

/**
 * 巡查记录详情搜索结果页面
 */
public class DetailSearchResultFragment extends SearchDisplayFragment.SearchResultFragment implements DetailListContract.View {
    private String mOrgUuid;
    /**
     * Kept so a keyword given before the view exists can still be searched once initView runs, and
     * highlighted in the adapter.
     */
    private String mSearchKey;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private DetailListPresenter mPresenter;
    private DetailRecordAdapter mAdapter;
    private EmptyContainer emptyContainer;
    private String mPatrolType;
    private int mPageNo = 1;
    private int mPageSize = 20;

    public void setOrgUuid(String orgUuid) {
        this.mOrgUuid = orgUuid;
    }

    public void setType(String patrolType) {
        this.mPatrolType = patrolType;
    }

    @Override
    public void onSearch(String key) {
        this.mSearchKey = key;
        if (mAdapter != null) {
            mAdapter.setHighLightKey(mSearchKey);
        }
        // swipeRefreshLayout is set only in initView, so null means the view is not built yet; the
        // key is then just stored and initView starts the search.
        if (null != swipeRefreshLayout) {
            mPageNo = 1;
            doSearch(mPageNo, mPageSize);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_detail_record_list_frg;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void initView(View rootView) {
        mPresenter = new DetailListPresenter();
        mPresenter.attachView(this);
        // Reuses the list layout but hides its title bar and search bar, leaving only the list.
        rootView.findViewById(R.id.rlHead).setVisibility(View.GONE);
        rootView.findViewById(R.id.rlSearch).setVisibility(View.GONE);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNo = 1;
            doSearch(mPageNo, mPageSize);
        });

        swipeMenuRecyclerView = rootView.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLoadMoreListener(() -> {
            // Same paging as the main list: the page is raised here and rolled back in the failure
            // callback.
            mPageNo++;
            doSearch(mPageNo, mPageSize);
        });

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        swipeMenuRecyclerView.setOnItemClickListener((itemView, position) -> {
            DetailRecordListBean item = mAdapter.getItem(position);
            mPresenter.gotoDetail(item);
        });
        mAdapter = new DetailRecordAdapter(getActivity());
        mAdapter.setHighLightKey(mSearchKey);
        swipeMenuRecyclerView.setAdapter(mAdapter);

        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.hide();
        // Searches at once only if a keyword arrived before the view was created.
        if (!TextUtils.isEmpty(mSearchKey)) {
            doSearch(mPageNo, mPageSize);
        }
    }

    /**
     * Both root node callbacks are empty because this fragment never asks its presenter for the
     * root node.
     */
    @Override
    public void onGetRootNodeSuccess(RootNode rootNode) {
    }

    @Override
    public void onGetRootNodeFail(String msg) {
    }

    @Override
    public void onGetDetailRecordListSuccess(List<DetailRecordListBean> list, boolean hasNext) {
        swipeRefreshLayout.setRefreshing(false);
        if (mPageNo == 1) {
            emptyContainer.show(list.isEmpty());
            mAdapter.reset(list);
            swipeMenuRecyclerView.loadMoreFinish(list.isEmpty(), hasNext);
        } else {
            emptyContainer.hide();
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            swipeMenuRecyclerView.loadMoreFinish(false, hasNext);
        }
    }

    @Override
    public void onGetDetailRecordListFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (mPageNo > 1) {
            mPageNo--;
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        }
        showToast(msg);
    }

    @Override
    public void showWait(String msg) {
        super.showWait(msg);
    }

    @Override
    public void hideWait() {
        super.hideWait();
    }

    private void doSearch(int pageNo, int pageSize) {
        swipeRefreshLayout.setRefreshing(true);
        // Zero is passed for both times where the main list passes its time range.
        mPresenter.getDetailRecordList(pageNo, pageSize, mOrgUuid, mPatrolType, mSearchKey, 0, 0);
    }
}
