/*
 * Shows recently played cameras as a two-column grid inside PlayActivity. The list reloads through
 * RecentPresenter when the page becomes visible, when notifyRecentChange is called, or on
 * pull-down. The camera passed to setPlaying is highlighted, and the highlight is reapplied after
 * each reload. Tapping an item asks PlayActivity to start live play of that camera.
 */
package hik.business.bbg.pephone.video.recent;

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
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.video.CameraListAdapter;
import hik.business.bbg.pephone.video.play.PlayActivity;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.ebg.video.camera.CameraInfo;

import java.util.List;

public class RecentFragment extends MVPBaseFragment<RecentContract.View, RecentPresenter>
        implements RecentContract.View {

    private SwipeRecyclerView swipeMenuRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private EmptyContainer emptyContainer;
    private CameraListAdapter<VideoPatrolCameraInfo> mAdapter;
    /**
     * setUserVisibleHint can run before initView, so visibility is remembered here and initView
     * starts the first refresh if needed.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * Remembered because reset replaces the adapter data and would otherwise lose the playing
     * highlight.
     */
    private CameraInfo mCameraInfo;

    private OnItemClickListener swipeItemClickListener =
            new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    CameraInfo item = mAdapter.getItem(position);
                    // Only PlayActivity can play the camera; taps in any other host activity are
                    // ignored.
                    if (getActivity() instanceof PlayActivity){
                        ((PlayActivity)getActivity()).realplay(item);
                    }
                }
            };

    public void setPlaying(CameraInfo cameraInfo){
        // Before initView the adapter does not exist yet; the camera is still stored and
        // highlighted after the next load.
        if (mAdapter != null)
            mAdapter.setPlaying(cameraInfo.getIndexCode());
        mCameraInfo = cameraInfo;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_collection_frg;
    }

    @Override
    protected void initView(View view) {

        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.hide();

        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Load-more is off because the whole list comes back in one request.
        smartRefreshLayout.setEnableLoadMore(false);

        swipeMenuRecyclerView = view.findViewById(R.id.recycler_camera);
        swipeMenuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Adds 16dp of spacing under each item.
        swipeMenuRecyclerView.addItemDecoration(new PatrolItemDecoration(0,0,0, SizeUtils.dp2px(16.0f)));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);

        mAdapter = new CameraListAdapter<>(getActivity());
        swipeMenuRecyclerView.setAdapter(mAdapter);

        // Starts loading if the page became visible before its views existed.
        if (mIsVisibleToUser) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Does nothing before initView has created the refresh layout.
     */
    public void notifyRecentChange(){
        if (smartRefreshLayout != null)
            smartRefreshLayout.autoRefresh();
    }

    private OnRefreshListener onRefreshListener = refreshLayout -> mPresenter.getRecentList();

    /**
     * Sets the record style to the first comma-separated entry of recLocations, so "1,2" gives
     * "1". Because split is called with -1, empty parts are kept and ",2" gives an empty style. A
     * null or empty value leaves the record style unchanged.
     */
    private void transferRecordStyle(VideoPatrolCameraInfo collectionBean){
        if (collectionBean == null)
            return;
        if (!TextUtils.isEmpty(collectionBean.getRecLocations())){
            String[] split = collectionBean.getRecLocations().split(",", -1);
            if (split.length > 0){
                collectionBean.setRecordStyle(split[0]);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;
        // The list reloads every time the page becomes visible after its views exist.
        if (isVisibleToUser && smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onGetRecentListSuccess(List<VideoPatrolCameraInfo> results) {

        // Derives each camera's record style before the list is displayed.
        for (VideoPatrolCameraInfo collectionBean : results){
            transferRecordStyle(collectionBean);
        }

        emptyContainer.show(results.isEmpty());

        smartRefreshLayout.finishRefresh(true);
        swipeMenuRecyclerView.loadMoreFinish(results.isEmpty(), false);

        mAdapter.reset(results);
        // Reapplies the playing highlight, which reset would otherwise clear.
        if (mCameraInfo != null)
            mAdapter.setPlaying(mCameraInfo.getIndexCode());

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRecentListFail(String errMsg) {
        // Stops the spinner with a failed state; the previous list stays on screen.
        smartRefreshLayout.finishRefresh(false);

        toastError(errMsg);
    }

}
