/*
 * Shows the cameras linked to a problem in a two-column grid and plays one of them in the hosting
 * video activity. update stores the problem id and source type, and initView wires refresh,
 * load-more and item clicks to the presenter request. onGetCameraList then fills the adapter and
 * starts the first camera. The host's current page picks live view (page 0) or playback, and
 * playback starts only when a camera has a record style derived from its record location.
 * currentCameraInfo remembers the last camera handed to the host.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit.reformcameralist;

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

public class ReformCameraListFragment extends MVPBaseFragment<ReformCameraListContract.View, ReformCameraListPresenter> implements ReformCameraListContract.View {
    private String mProblemUuid;
    private String mSourceType;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private CameraListAdapter<VideoTaskCameraInfo> mAdapter;

    private VideoTaskCameraInfo currentCameraInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_cameralist_frg;
    }

    /**
     * Call this before initView for the list to load on creation, because initView requests only
     * when mProblemUuid is non-null. A later call just stores the values for the next refresh or
     * load-more.
     */
    public void update(String problemUuid, String sourceType) {
        mProblemUuid = problemUuid;
        mSourceType = sourceType;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh and load-more both issue the same full request with no page argument, so
        // each reply replaces the whole list.
        swipeRefreshLayout.setOnRefreshListener(() -> requestList());

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLoadMoreListener(() -> requestList());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, 0, SizeUtils.dp2px(16)));
        recyclerView.setOnItemClickListener((itemView, adapterPosition) -> {
            if (getActivity() instanceof AbstractEBGVideoActivity) {
                // Page 0 means live view. Any other page is playback, which needs a record style;
                // without one the user gets a toast and nothing plays.
                if (((AbstractEBGVideoActivity) getActivity()).getCurrentPage() == 0) {// 实时
                    play(mAdapter.getItem(adapterPosition));
                    mAdapter.setPlaying(mAdapter.getItem(adapterPosition).getIndexCode());
                } else {// 回放
                    if (TextUtils.isEmpty(mAdapter.getItem(adapterPosition).getRecordStyle())){
                        toastShort("未配置录像计划");
                        return;
                    }
                    playback(mAdapter.getItem(adapterPosition));
                    mAdapter.setPlaying(mAdapter.getItem(adapterPosition).getIndexCode());
                }

            }
        });

        mAdapter = new CameraListAdapter<>(getContext());
        recyclerView.setAdapter(mAdapter);

        if (mProblemUuid != null) {
            requestList();
        }
    }

    private void requestList() {
        if (mPresenter != null) {
            mPresenter.getCameraList(mProblemUuid, mSourceType);
        }
    }

    private void play(VideoTaskCameraInfo bean) {
        this.currentCameraInfo = bean;
        if (getActivity() instanceof AbstractEBGVideoActivity) {
            ((AbstractEBGVideoActivity) getActivity()).realplay(bean);
        }
    }

    private void playback(VideoTaskCameraInfo bean) {
        this.currentCameraInfo = bean;
        if (getActivity() instanceof AbstractEBGVideoActivity) {
            ((AbstractEBGVideoActivity) getActivity()).playback(bean);
        }
    }

    /**
     * Returns the last camera passed to play or playback, or null before any has been chosen.
     */
    public VideoTaskCameraInfo getCurrentCameraInfo() {
        return currentCameraInfo;
    }

    /**
     * 把 recordLocation 中的第一项作为 recordStyle
     *
     * @param videoTaskCameraInfo
     */
    private void transferRecordStyle(VideoTaskCameraInfo videoTaskCameraInfo) {
        if (videoTaskCameraInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(videoTaskCameraInfo.getRecordLocation())) {
            // Takes the text before the first comma: "A,B" gives "A", while ",B" gives an empty
            // string, which later counts as no record plan and blocks playback.
            String[] split = videoTaskCameraInfo.getRecordLocation().split(",", -1);
            if (split.length > 0) {
                videoTaskCameraInfo.setRecordStyle(split[0]);
            }
        }
    }

    @Override
    public void onGetCameraList(List<VideoTaskCameraInfo> cameraInfos, boolean isMore) {
        // Record styles must be filled in before the adapter and the playback check read them.
        for (VideoTaskCameraInfo bean : cameraInfos) {
            transferRecordStyle(bean);
        }

        // isMore is not read, and the adapter is reset to this reply rather than appended to.
        mAdapter.reset(cameraInfos);
        // Auto-plays the first camera with the same live/playback choice as an item click. It does
        // not return early on a missing record style, so the loading indicators below are still
        // cleared.
        if (!cameraInfos.isEmpty() && cameraInfos.get(0) != null) {
            if (getActivity() instanceof AbstractEBGVideoActivity) {
                if (((AbstractEBGVideoActivity) getActivity()).getCurrentPage() == 0) {// 实时
                    play(mAdapter.getItem(0));
                    mAdapter.setPlaying(cameraInfos.get(0).getIndexCode());
                } else {// 回放
                    if (TextUtils.isEmpty(mAdapter.getItem(0).getRecordStyle())){
                        toastShort("未配置录像计划");
                    } else {
                        playback(mAdapter.getItem(0));
                        mAdapter.setPlaying(cameraInfos.get(0).getIndexCode());
                    }
                }
            }
        }
        // Passes whether the reply was empty, and false for having more, so load-more stops
        // asking.
        recyclerView.loadMoreFinish(cameraInfos.isEmpty(), false);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGetCameraListFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(message);
    }
}
