/*
 * Shows the pictures of one sub-task as a two-column grid that loads page by page. onCreate reads
 * the record bean from the intent, sets up pull-to-refresh, load-more, item clicks and the status
 * filter, then asks for page 1. Pull-to-refresh, load-more and a filter choice all call
 * getPictureList with the shared mPageNo, mPageSize and mStatus. The result callbacks check
 * mPageNo to decide whether to replace or append the items. After a failed later page they move
 * mPageNo back.
 */
package hik.business.bbg.pephone.detail.picturetask.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.PictureTaskPatrolListBean;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.LinearDecoration;
import hik.business.bbg.pephone.commonui.PulldownSelectFragment;
import hik.business.bbg.pephone.detail.picturetask.detail.PictureTaskDetailActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.video.CameraTypeUtil;

import java.util.Arrays;
import java.util.List;

public class PictureTaskListActivity extends MVPBaseActivity<PictureTaskListContract.View, PictureTaskListPresenter>
        implements PictureTaskListContract.View {

    /**
     * Intent extra key under which the caller must put a Parcelable DetailRecordListBean; onCreate
     * throws if it is absent.
     */
    public static final String KEY_RECORD_BEAN = "KEY_RECORD_BEAN";
    private SwipeRecyclerView recyclerView;
    private PictureAdapter mAdapter;

    DetailRecordListBean mRecordBean;
    /**
     * Page numbers start at 1. Refresh and filter changes reset this to 1, load-more increments it
     * before requesting, and onGetListFail moves it back after a later page fails.
     */
    int mPageNo = 1;
    int mPageSize = 20;

    /**
     * Sent to the presenter as evaluateStatus and set from the pull-down filter, whose options map
     * in order to 0, 4 and 3.
     */
    int mStatus = 0;//0:全部 3:已考评 4:未考评

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_picturetasklist_act);
        mRecordBean = getIntent().getParcelableExtra(KEY_RECORD_BEAN);
        // Without the bean there is no sub-task uuid to query, so the screen fails at once rather
        // than later.
        if (mRecordBean == null) {
            throw new RuntimeException("mRecordBean = null");
        }

        SubTitleBar subTitleBar = new SubTitleBar();
        subTitleBar.init(this, mRecordBean.getOrgName(), mRecordBean.getTaskName());
        rlStatus = $(R.id.rlStatus);
        rlStatus.setOnClickListener(onClickListener);
        tvStatus = $(R.id.tvStatus);

        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        // Resetting to page 1 makes onGetListSuccess replace the grid contents instead of
        // appending to them.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNo = 1;
            mPresenter.getPictureList(mRecordBean.getSubTaskUuid(), mPageNo, mPageSize, mStatus);
        });

        recyclerView = $(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearDecoration(0, (int) getResources().getDimension(R.dimen.horizontal_dp_7), (int) getResources().getDimension(R.dimen.vertical_dp_14), -1));
        recyclerView.setLoadMoreListener(() -> {
            // The pre-increment requests the next page, so after page 1 this asks for page 2; if
            // that request fails, onGetListFail undoes the increment.
            mPresenter.getPictureList(mRecordBean.getSubTaskUuid(), ++mPageNo, mPageSize, mStatus);
        });
        recyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new PictureAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Shows the spinner for the first load; both result callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getPictureList(mRecordBean.getSubTaskUuid(), mPageNo, mPageSize, mStatus);
    }


    /**
     * Ignores positions with no item, and opens the detail screen with the item's row number, the
     * current status filter and the sub-task identifiers.
     */
    private OnItemClickListener swipeItemClickListener = (view, adapterPosition) -> {
        PictureTaskPatrolListBean item = mAdapter.getItem(adapterPosition);
        if (item == null) {
            return;
        }
        PictureTaskDetailActivity.startActivity(this, mStatus, item.getRowNum(), mRecordBean.getSubTaskUuid(), item.getSubTaskDetailUuid(), mRecordBean.getOrgName(), mRecordBean.getTaskName());
    };

    @Override
    public void onGetListSuccess(List<PictureTaskPatrolListBean> list, boolean loadMoreEnable) {
        swipeRefreshLayout.setRefreshing(false);
        if (mPageNo == 1) {
            mAdapter.reset(list);
            // The first argument is the SwipeRecyclerView "data empty" flag, so an empty first
            // page is reported as empty.
            recyclerView.loadMoreFinish(list.isEmpty(), loadMoreEnable);
        } else {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            // An appended page is never reported as empty, because earlier items are still shown.
            recyclerView.loadMoreFinish(false, loadMoreEnable);
        }
    }

    @Override
    public void onGetListFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(msg);

        // Only later pages roll back, and a failed page 1 leaves mPageNo at 1. For example, if
        // page 3 fails, mPageNo returns to 2 and load-more stays enabled, so the next scroll asks
        // for page 3 again.
        if (mPageNo > 1) {
            mPageNo--;
            recyclerView.loadMoreFinish(false, true);
        }
    }


    /**
     * Binds each picture bean to a grid cell: the image, the camera name with its type icon, the
     * time and the evaluation label.
     */
    class PictureAdapter extends BaseRecyclerViewAdapter<PictureTaskPatrolListBean, VH> {


        PictureAdapter(Context context) {
            super(context);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_grid_image, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // In two columns, positions 0 and 1 form the first row and get a 14dp top margin.
            // Other cells are set back to zero because a recycled holder would otherwise keep the
            // margin.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams recyclerLp = (RecyclerView.LayoutParams) layoutParams;
                if (position == 0 || position == 1) {
                    recyclerLp.setMargins(0, SizeUtils.dp2px(14), 0, 0);
                } else {
                    recyclerLp.setMargins(0, 0, 0, 0);
                }
                holder.itemView.setLayoutParams(recyclerLp);
            }
            PictureTaskPatrolListBean item = getItem(position);
            // Loads through HiServiceManager's Glide URL for the picture and shows a default image
            // until it arrives.
            Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(item.getPictureUrl()))
                    .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(holder.iv);
            holder.tvCameraName.setText(item.getCameraName());
            // Draws the icon for the camera type to the left of the camera name.
            holder.tvCameraName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, CameraTypeUtil.getCameraImage(item.getCameraType())), null, null, null);
            holder.tvTime.setText(item.getPictureCreateTime());

            // Only status 3 counts as evaluated, and any other value is shown as not evaluated.
            if (item.getEvaluateStatusInt() == 3) {//已考评
                holder.tvStatus.setText("已考评");
                holder.tvStatus.setBackgroundResource(R.drawable.pephone_bg_grid_img_patrolled);
            } else {//未考评
                holder.tvStatus.setText("未考评");
                holder.tvStatus.setBackgroundResource(R.drawable.pephone_bg_grid_img_not_patrolled);
            }
        }
    }

    /**
     * Looks up the cell's child views once, so binding does not repeat findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvStatus;
        TextView tvCameraName;
        TextView tvTime;

        VH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCameraName = itemView.findViewById(R.id.tv_camera_name);
            tvTime = itemView.findViewById(R.id.tv_camera_address);
        }
    }

    /**
     * Created on the first tap of the status bar and then kept, so later taps only show or hide
     * it.
     */
    PulldownSelectFragment<Integer> mPulldownSelectFragment;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap creates the fragment, sets its listener and options, and adds it into
            // frameLayout. Later taps toggle its visibility.
            if (v == rlStatus) {
                if (mPulldownSelectFragment == null) {
                    mPulldownSelectFragment = new PulldownSelectFragment<>();
                    // A choice stores the status, updates the label, hides the fragment and
                    // reloads from page 1; the assignment inside the call's arguments also resets
                    // mPageNo.
                    mPulldownSelectFragment.setListener((statusBean, statusStr) -> {
                        mStatus = statusBean;
                        tvStatus.setText(statusStr);
                        mPulldownSelectFragment.hide(getSupportFragmentManager());
                        swipeRefreshLayout.setRefreshing(true);
                        mPresenter.getPictureList(mRecordBean.getSubTaskUuid(), mPageNo = 1, mPageSize, mStatus);
                    });
                    // Labels and status values pair by position: all is 0, not evaluated is 4,
                    // evaluated is 3.
                    mPulldownSelectFragment.setShowString(Arrays.asList("全部", "未考评", "已考评"), Arrays.asList(0, 4, 3));
                    mPulldownSelectFragment.add(R.id.frameLayout, getSupportFragmentManager());
                } else if (mPulldownSelectFragment.isVisible()) {
                    mPulldownSelectFragment.hide(getSupportFragmentManager());
                } else {
                    mPulldownSelectFragment.show(getSupportFragmentManager());
                }
            }
        }
    };
    View rlStatus;
    TextView tvStatus;
    SwipeRefreshLayout swipeRefreshLayout;
}
