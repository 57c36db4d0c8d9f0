/*
 * Shows collected cameras in a two-column grid with pull-to-refresh and load-more paging through
 * the presenter. mPage is shared state: refresh resets it to 1, load-more pre-increments it, the
 * success handler replaces the list on page 1 and appends otherwise, and a failed load-more rolls
 * it back. A refresh starts when the fragment becomes visible, when initView finds it already
 * visible, or when notifyCollectChange is called. Tapping an item plays that camera only when the
 * host activity is PlayActivity.
 */
package hik.business.bbg.pephone.video.collection;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.video.CameraListAdapter;
import hik.business.bbg.pephone.video.play.PlayActivity;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.ebg.video.camera.CameraInfo;

import java.util.List;

/**
 * @Description: 收藏列表界面
 */
public class CollectionFragment extends MVPBaseFragment<CollectionContract.View, CollectionPresenter> implements
        CollectionContract.View
{

    private EmptyContainer emptyContainer;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Keeps a visibility hint that may arrive before initView, so the first refresh can still
     * start once views exist.
     */
    private boolean mIsVisibleToUser = false;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private CameraListAdapter<VideoPatrolCameraInfo> mAdapter;

    /**
     * One-based page last requested; the result handlers read it to decide between replace and
     * append.
     */
    private int mPage     = 1;
    private int mPageSize = 20;

    private OnItemClickListener swipeItemClickListener = (view, adapterPosition) ->
    {
        // Item clicks are ignored unless the hosting activity is PlayActivity.
        CameraInfo cameraInfo = mAdapter.getItem(adapterPosition);
        if (getActivity() instanceof PlayActivity)
        {
            ((PlayActivity) getActivity()).realplay(cameraInfo);
        }
    };

    private OnRefreshListener onRefreshListener = refreshlayout ->
    {
        // Resetting to 1 makes the success handler replace the adapter contents instead of
        // appending.
        mPage = 1;
        mPresenter.getCollectedList(mPage, mPageSize);
    };

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () ->
    {
        // The page advances before the request, so loading from page 1 asks for page 2; the
        // failure handler steps it back.
        mPresenter.getCollectedList(++mPage, mPageSize);
    };

    @Override protected int getLayoutRes()
    {
        return R.layout.bbg_pephone_collection_frg;
    }

    @Override protected void initView(View view)
    {
        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.hide();
        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Paging is handled by the recycler view's load-more listener, not by the refresh layout.
        smartRefreshLayout.setEnableLoadMore(false);
        swipeMenuRecyclerView = view.findViewById(R.id.recycler_camera);
        swipeMenuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        swipeMenuRecyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, 0, SizeUtils.dp2px(16)));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setLoadMoreView(new SwipeMenuRecyclerLoadMoreView(mActivity));
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);
        swipeMenuRecyclerView.setLoadMoreListener(loadMoreListener);
        mAdapter = new CameraListAdapter<>(getActivity());
        swipeMenuRecyclerView.setAdapter(mAdapter);
        if (mIsVisibleToUser)
        {
            smartRefreshLayout.autoRefresh();
        }
    }

    public void setPlaying(CameraInfo cameraInfo)
    {
        // The adapter is null until initView runs, so calls before that are ignored.
        if (mAdapter != null)
        {
            mAdapter.setPlaying(cameraInfo.getIndexCode());
        }
    }

    public void notifyCollectChange()
    {
        if (smartRefreshLayout != null)
        {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Uses the first comma-separated entry of the record locations as the record style; "a,b"
     * gives "a", and a null or empty value leaves the style untouched.
     */
    private void transferRecordStyle(VideoPatrolCameraInfo info)
    {
        if (info == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(info.getRecLocations()))
        {
            // A limit of -1 keeps empty entries, so ",b" yields an empty first entry, which
            // becomes the record style.
            String[] arr = info.getRecLocations().split(",", -1);
            if (arr.length > 0)
            {
                info.setRecordStyle(arr[0]);
            }
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Before initView the refresh layout is null; the stored flag then lets initView trigger
        // the refresh.
        if (isVisibleToUser && smartRefreshLayout != null)
        {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onGetCollectedListSuccess(List<VideoPatrolCameraInfo> list, boolean hasMore)
    {
        smartRefreshLayout.finishRefresh(true);
        // The list must be non-null, since it is iterated before any check.
        for (VideoPatrolCameraInfo cameraInfo : list)
        {
            transferRecordStyle(cameraInfo);
        }
        if (mPage == 1)
        {
            // On page 1 an empty result shows the empty container and is reported to the recycler
            // view as empty data.
            emptyContainer.show(list.isEmpty());
            swipeMenuRecyclerView.loadMoreFinish(list.isEmpty(), hasMore);
            mAdapter.reset(list);
        }
        else
        {
            emptyContainer.hide();
            // Appended pages are never reported as empty, so an empty later page only ends paging
            // via hasMore.
            swipeMenuRecyclerView.loadMoreFinish(false, hasMore);
            mAdapter.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override public void onGetCollectedListFail(String errMsg)
    {
        smartRefreshLayout.finishRefresh(false);
        // Only a failed load-more rolls the page back: page 3 failing returns to 2, so the next
        // load-more asks for 3 again.
        if (mPage > 1)
        {
            mPage--;
            // hasMore stays true so the user can retry loading.
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        }
        toastError(errMsg);
    }
}
