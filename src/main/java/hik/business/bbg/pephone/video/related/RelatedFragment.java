/*
 * Shows a two-column grid of cameras related to an organization, loaded a page at a time through
 * RelatedPresenter and filtered by the search text. A refresh reloads page one; it runs on start,
 * on pull, and on the keyboard GO action. Scrolling to the end requests the next page. The
 * listeners and the callbacks share mPage: the callbacks use it to choose between replacing and
 * appending, and to roll the page back after a failed load. On a fresh first page, the first
 * camera is marked as playing and started in a PlayActivity host, and tapping an item does the
 * same.
 */
package hik.business.bbg.pephone.video.related;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.video.CameraListAdapter;
import hik.business.bbg.pephone.video.play.PlayActivity;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.ebg.video.camera.CameraInfo;

import java.util.List;

public class RelatedFragment extends MVPBaseFragment<RelatedContract.View, RelatedPresenter>
        implements RelatedContract.View {

    private SwipeRecyclerView swipeMenuRecyclerView;
    private CameraListAdapter<VideoPatrolCameraInfo> mAdapter;
    private EmptyContainer emptyContainer;
    private EditText edtSearch;
    private SmartRefreshLayout smartRefreshLayout;
    private View ivClear;
    /**
     * Page last requested. The listeners set it before calling the presenter, and the callbacks
     * read it, with 1 meaning the list is replaced.
     */
    private int mPage = 1;
    /**
     * Organization given by the host. When it is non-null, even if empty, refresh uses it instead
     * of the playing camera's organization.
     */
    private String mOrgUuid;

    private int mPageSize = 20;

    /**
     * Camera marked as playing. Refresh uses its organization when mOrgUuid is null, and loading
     * more pages always uses it.
     */
    private CameraInfo mCameraInfo;

    public void setOrgUuid(String orgUuid) {
        this.mOrgUuid = orgUuid;
    }

    /**
     * May run before initView, while mAdapter is still null; the camera is then only stored and is
     * not highlighted. Once the adapter exists, the camera must be non-null because getIndexCode
     * is called on it.
     */
    public void setPlaying(CameraInfo cameraInfo) {
        if (mAdapter != null) {
            mAdapter.setPlaying(cameraInfo.getIndexCode());
        }
        mCameraInfo = cameraInfo;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_related_fragment;
    }

    @Override
    protected void initView(View rootView) {
        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.setText(getString(R.string.pephone_no_related_camera));
        // Stays hidden until the first page arrives, so the empty message is not shown during the
        // initial load.
        emptyContainer.hide();
        edtSearch = rootView.findViewById(R.id.tvSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO starts a refresh, which reads the current search text and requests page one.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    smartRefreshLayout.autoRefresh();
                    KeyboardUtils.hideSoftInput(edtSearch);
                }
                // Returning true consumes every editor action, not only GO.
                return true;
            }
        });
        edtSearch.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The watcher above reads ivClear, which is assigned here within the same initView call,
        // before any typing can happen.
        ivClear = rootView.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(v -> edtSearch.setText(""));
        rootView.findViewById(R.id.llSearch).setOnClickListener(v -> {
            KeyboardUtils.showSoftInput(edtSearch);
        });
        smartRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Paging is driven by the recycler view's load-more listener, so the refresh layout only
        // handles pull-to-refresh.
        smartRefreshLayout.setEnableLoadMore(false);
        mAdapter = new CameraListAdapter<>(getActivity());
        swipeMenuRecyclerView = rootView.findViewById(R.id.recycler_camera);
        swipeMenuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        swipeMenuRecyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16)));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);
        swipeMenuRecyclerView.setLoadMoreListener(loadMoreListener);
        swipeMenuRecyclerView.setLoadMoreView(new SwipeMenuRecyclerLoadMoreView(mActivity));
        swipeMenuRecyclerView.setAdapter(mAdapter);

        // Starts the first load through onRefreshListener.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Picks mOrgUuid first, then the playing camera's organization. If both are null, no request
     * is made.
     */
    private OnRefreshListener onRefreshListener = refreshLayout -> {
        GLog.i(TAG, "onRefreshListener: mCameraInfo=" + mCameraInfo);
        if (mOrgUuid != null) {
            mPage = 1;
            mPresenter.getCameraList(mPage, mPageSize, mOrgUuid,
                    edtSearch.getText().toString());
        } else if (mCameraInfo != null) {
            mPage = 1;
            mPresenter.getCameraList(mPage, mPageSize, mCameraInfo.getOrgUuid(),
                    edtSearch.getText().toString());
        }
    };
    /**
     * Increments mPage before the request, so after page 1 the next scroll asks for page 2. It
     * only uses the playing camera's organization and does nothing without one.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () -> {
        if (mCameraInfo != null) {
            mPresenter.getCameraList(++mPage, mPageSize, mCameraInfo.getOrgUuid(),
                    edtSearch.getText().toString());
        }
    };

    // The first entry of the comma-separated record locations is used as the record style
    private void transferRecordStyle(VideoPatrolCameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(cameraInfo.getRecLocations())) {
            // The limit of -1 keeps empty fields. For example, "a,b" gives record style "a", and
            // ",b" gives an empty style.
            String[] strings = cameraInfo.getRecLocations().split(",", -1);
            if (strings.length > 0) {
                cameraInfo.setRecordStyle(strings[0]);
            }
        }
    }

    @Override
    public void onGetCameraListSuccess(List<VideoPatrolCameraInfo> cameraInfoList, boolean hasMore) {
        // The refresh indicator is finished for both first and later pages.
        smartRefreshLayout.finishRefresh(true);
        for (VideoPatrolCameraInfo cameraInfo : cameraInfoList) {
            transferRecordStyle(cameraInfo);
        }
        // Page 1 replaces the list and toggles the empty state. Later pages are appended and
        // always hide it.
        if (mPage == 1) {
            emptyContainer.show(cameraInfoList.isEmpty());
            swipeMenuRecyclerView.loadMoreFinish(cameraInfoList.isEmpty(), hasMore);
            mAdapter.reset(cameraInfoList);
            if (!cameraInfoList.isEmpty()) {
                // This also updates mCameraInfo, so later load-more requests use this camera's
                // organization.
                setPlaying(cameraInfoList.get(0));
                if (getActivity() instanceof PlayActivity) {
                    ((PlayActivity) getActivity()).realplay(cameraInfoList.get(0));
                }
            }
        } else {
            emptyContainer.hide();
            swipeMenuRecyclerView.loadMoreFinish(false, hasMore);
            mAdapter.addAll(cameraInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetCameraListFail(String errorCode) {
        smartRefreshLayout.finishRefresh(false);
        // A failed load-more rolls the page back so the same page is asked for again. For example,
        // if page 3 fails, mPage returns to 2 and the next scroll requests 3.
        // loadMoreFinish(false, true) keeps load-more active. A failed first page leaves the list
        // as it was.
        if (mPage > 1) {
            mPage = mPage - 1;
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        }
        toastError(errorCode);
    }

    private OnItemClickListener swipeItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, int position) {
            // The cast relies on the adapter holding VideoPatrolCameraInfo items, which are passed
            // to setPlaying as CameraInfo. The click highlights and plays the item but does not
            // change mCameraInfo.
            CameraInfo cameraInfo = (CameraInfo) mAdapter.getItem(position);
            if (getActivity() instanceof PlayActivity) {
                ((PlayActivity) getActivity()).realplay(cameraInfo);
            }
            mAdapter.setPlaying(cameraInfo.getIndexCode());
        }
    };
}
