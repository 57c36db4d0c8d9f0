/*
 * Shows a two-column, pageable list of cameras for one patrol item. When a camera is chosen, it
 * starts live view or playback on the hosting AbstractEBGVideoActivity. update and initView reset
 * the counter and request page 1, pull-to-refresh restarts at page 1, and load-more advances the
 * counter. The presenter answers through onGetCameraList or onGetCameraListFail. mPageNo decides
 * whether a result replaces the list or is appended, so it must match the page last requested.
 * After page 1 loads, the first camera plays automatically: as live view when the activity's
 * current page is 0, and as playback otherwise.
 */
package hik.business.bbg.pephone.videotask.realplay.cameralist;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.video.CameraListAdapter;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.ebg.video.AbstractEBGVideoActivity;

import java.util.List;

public class CameraListFragment
        extends MVPBaseFragment<CameraListContract.View, CameraListPresenter>
        implements CameraListContract.View
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private CameraListAdapter<VideoTaskCameraInfo> mAdapter;
    private String mItemUuid;
    private String mOrgUuid;
    private String mSceneUuid;
    /**
     * Page last requested, starting at 1. The result handler compares it with 1 to decide between
     * replacing and appending, and the failure handler moves it back one step when it is above 1.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    /**
     * The camera last passed to play or playback; it is null until then.
     */
    private VideoTaskCameraInfo currentCameraInfo;

    @Override
    protected void initView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNo = 1;
            requestList(1);
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The pre-increment means the counter already holds the new page when the response
        // arrives, e.g. after page 2 the next load-more requests page 3.
        recyclerView.setLoadMoreListener(() -> {
            requestList(++mPageNo);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, 0, SizeUtils.dp2px(16)));
        // Activity page 0 means live view. Any other page means playback, which needs the record
        // style that transferRecordStyle set from recordLocation.
        recyclerView.setOnItemClickListener((view, position) -> {
            if (getActivity() instanceof AbstractEBGVideoActivity){
                if(((AbstractEBGVideoActivity)getActivity()).getCurrentPage()==0){
                    play(mAdapter.getItem(position));
                    mAdapter.setPlaying(mAdapter.getItem(position).getIndexCode());
                }else {
                    if(TextUtils.isEmpty(mAdapter.getItem(position).getRecordStyle())){
                        toastShort("未配置录像计划");
                    }else {
                        playback(mAdapter.getItem(position));
                        mAdapter.setPlaying(mAdapter.getItem(position).getIndexCode());
                    }
                }
            }
        });
        mAdapter = new CameraListAdapter<>(getContext());
        recyclerView.setAdapter(mAdapter);

        // Loads page 1 if update supplied an item id before the view was built.
        if (!TextUtils.isEmpty(mItemUuid)) {
            mPageNo = 1;
            requestList(1);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_cameralist_frg;
    }

    /**
     * Resetting to page 1 makes the response replace the current list rather than append to it.
     */
    public void update(String itemUuid, String sceneUuid, String orgUuid) {
        mItemUuid = itemUuid;
        mSceneUuid = sceneUuid;
        mOrgUuid = orgUuid;
        mPageNo = 1;
        requestList(1);
    }

    public VideoTaskCameraInfo getCurrentCameraInfo() {
        return currentCameraInfo;
    }

    /**
     * The spinner is cleared again by onGetCameraList or onGetCameraListFail. swipeRefreshLayout
     * is null until initView runs.
     */
    private void requestList(int pageNo) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (mPresenter != null) {
            mPresenter.getCameraList(pageNo, mPageSize, mItemUuid, mSceneUuid, mOrgUuid);
        }
    }

    private void play(VideoTaskCameraInfo item) {
        this.currentCameraInfo = item;
        if(getActivity() instanceof AbstractEBGVideoActivity){
            ((AbstractEBGVideoActivity) getActivity()).realplay(item);
        }
    }

    private void playback(VideoTaskCameraInfo item){
        this.currentCameraInfo = item;
        if(getActivity() instanceof AbstractEBGVideoActivity){
            ((AbstractEBGVideoActivity) getActivity()).playback(item);
        }
    }

    /**
     * Takes the first comma-separated field of recordLocation as the record style, e.g. "a,b"
     * gives "a". A null or empty location leaves the record style unchanged.
     */
    private void transferRecordStyle(VideoTaskCameraInfo item){
        if(item==null){
            return;
        }
        if(!TextUtils.isEmpty(item.getRecordLocation())){
            String[] s = item.getRecordLocation().split(",", -1);
            if(s.length>0){
                item.setRecordStyle(s[0]);
            }
        }
    }

    @Override
    public void onGetCameraList(List<VideoTaskCameraInfo> list, boolean extAvailable) {
        // Expects a non-null list and needs initView to have run, since the spinner and adapter
        // are used without checks.
        swipeRefreshLayout.setRefreshing(false);
        for (VideoTaskCameraInfo item : list){
            transferRecordStyle(item);
        }
        // Page 1 replaces the list and auto-plays its first camera, using the same live/playback
        // rule as a click. Any later page is appended.
        if (mPageNo == 1) {
            mAdapter.reset(list);
            if(!list.isEmpty()){
                if(list.get(0)!=null){
                    if(getActivity() instanceof AbstractEBGVideoActivity){
                        if(((AbstractEBGVideoActivity)getActivity()).getCurrentPage()==0){
                            play(mAdapter.getItem(0));
                            mAdapter.setPlaying(list.get(0).getIndexCode());
                        }else {
                            if(TextUtils.isEmpty(mAdapter.getItem(0).getRecordStyle())){
                                toastShort("未配置录像计划");
                            }else {
                                playback(mAdapter.getItem(0));
                                mAdapter.setPlaying(list.get(0).getIndexCode());
                            }
                        }
                    }
                }
            }
            // Reports whether page 1 came back empty and whether more pages remain.
            recyclerView.loadMoreFinish(list.isEmpty(), extAvailable);
        } else {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            recyclerView.loadMoreFinish(false, extAvailable);
        }
    }

    @Override
    public void onGetCameraListFail(String error) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(error);
        // Moves the counter back so the next load-more retries the failed page, e.g. a failed page
        // 3 leaves mPageNo at 2 and the next load asks for 3 again.
        if(mPageNo>1){
            mPageNo = mPageNo-1;
        }
    }
}
