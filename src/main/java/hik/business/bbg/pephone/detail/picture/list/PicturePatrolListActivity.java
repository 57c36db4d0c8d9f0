/*
 * Shows the captured pictures of one inspection record as a paged two-column grid, with a status
 * filter (all or not passed), and opens the detail screen when a picture is tapped. The record
 * bean from the Intent is required and feeds every request. mPageNo is shared state:
 * pull-to-refresh and a filter change reset it to 1, load-more raises it before requesting,
 * onGetListSuccess uses it to choose between replacing and appending, and onGetListFail undoes a
 * failed raise. The chosen status is also passed to the detail screen, so stepping there follows
 * the same filter.
 */
package hik.business.bbg.pephone.detail.picture.list;

import android.content.Context;
import android.graphics.Typeface;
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
import hik.business.bbg.pephone.bean.PicturePatrolListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureList;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.LinearDecoration;
import hik.business.bbg.pephone.commonui.PulldownSelectFragment;
import hik.business.bbg.pephone.detail.picture.detail.PictureDetailActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.video.CameraTypeUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 抓拍图片列表
 */
public class PicturePatrolListActivity extends MVPBaseActivity<PicturePatrolListContract.View, PicturePatrolListPresenter>
        implements PicturePatrolListContract.View {
    /**
     * The caller must put a DetailRecordListBean Parcelable under this key; onCreate throws if it
     * is missing.
     */
    public static final String KEY_RECORD_BEAN = "KEY_RECORD_BEAN";

    // 检查记录
    DetailRecordListBean mRecordBean;

    SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private PictureAdapter mAdapter;
    PulldownSelectFragment<Integer> mPulldownSelectFragment;
    View rlStatus;
    TextView tvStatus;
    // 页码
    int mPageNo = 1;
    // 每页数量
    int mPageSize = 20;
    // 筛选状态：0-全部 3-不通过
    int mStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pephone_picturepatrollist_act);
        mRecordBean = getIntent().getParcelableExtra(KEY_RECORD_BEAN);
        // Stops at once, since every request and the header depend on the record.
        if (mRecordBean == null) {
            throw new RuntimeException("mRecordBean = null");
        }

        initHeadView(mRecordBean.getOrgName());

        rlStatus = $(R.id.rlStatus);
        rlStatus.setOnClickListener(onClickListener);
        tvStatus = $(R.id.tvStatus);

        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        // Writing mPageNo = 1 inside the argument resets the page before the request is built, so
        // the reply replaces the list instead of adding to it.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.getPictureList(
                getReqBean(mRecordBean.getOrgUuid(), mPageNo = 1, mPageSize, mStatus)));

        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new LinearDecoration(0,
                (int) getResources().getDimension(R.dimen.horizontal_dp_7),
                (int) getResources().getDimension(R.dimen.vertical_dp_14), -1));

        // Pre-increment: after page 2 has loaded, this asks for page 3, and onGetListFail returns
        // to 2 if that request fails.
        recyclerView.setLoadMoreListener(() -> {
            mPresenter.getPictureList(getReqBean(mRecordBean.getOrgUuid(),
                    ++mPageNo, mPageSize, mStatus));
        });

        recyclerView.setOnItemClickListener(swipeItemClickListener);

        mAdapter = new PictureAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // The first load shows the refresh spinner and requests page 1 with the default filter.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getPictureList(
                getReqBean(mRecordBean.getOrgUuid(), mPageNo, mPageSize, mStatus));
    }

    /**
     * 点击查看明细
     */
    private OnItemClickListener swipeItemClickListener = (view, i) -> {
        // The adapter may return null for the position, and in that case the tap is ignored.
        PicturePatrolListBean bean = mAdapter.getItem(i);
        if (bean == null) {
            return;
        }

        // Passes mStatus along, so detail requests use the same filter as this list.
        PictureDetailActivity.startActivity(PicturePatrolListActivity.this, mRecordBean, bean, mStatus);
    };

    /**
     * The org uuid comes in as an argument, while the last query time, patrol user and date come
     * from the record bean.
     */
    final ReqPatrolDetailPictureList getReqBean(String orgUuid, int pageNo, int pageSize, int status) {
        ReqPatrolDetailPictureList request = new ReqPatrolDetailPictureList();
        request.setOrgUuid(orgUuid);
        request.setEvaluateStatus(status);
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setLastQueryTime(mRecordBean.getLastQueryTime());
        request.setPatrolUserUuid(mRecordBean.getPatrolUserUuid());
        request.setDate(mRecordBean.getPatrolTime());
        return request;
    }

    @Override
    public void onGetListSuccess(List<PicturePatrolListBean> data, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);

        // Page 1 replaces the adapter data and reports whether it came back empty; later pages
        // append and always report non-empty, with hasMore deciding whether load-more stays
        // available.
        if (mPageNo == 1) {
            mAdapter.reset(data);
            recyclerView.loadMoreFinish(data.isEmpty(), hasMore);
        } else {
            mAdapter.addAll(data);
            mAdapter.notifyDataSetChanged();
            recyclerView.loadMoreFinish(false, hasMore);
        }
    }

    @Override
    public void onGetListFail(String message) {
        swipeRefreshLayout.setRefreshing(false);

        toastError(message);

        // A failed load-more steps the page back; for example, if page 3 fails, mPageNo returns to
        // 2, so the next scroll asks for 3 again, and load-more stays enabled. A failed page 1
        // leaves the list as it is.
        if (mPageNo > 1) {
            --mPageNo;
            recyclerView.loadMoreFinish(false, true);
        }
    }

    // 点击状态监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rlStatus) {
                // The filter fragment is created and added into frameLayout on the first click;
                // later clicks only toggle whether it is visible.
                if (mPulldownSelectFragment == null) {
                    mPulldownSelectFragment = new PulldownSelectFragment<>();
                    // A choice stores the status, updates the label, hides the picker and reloads
                    // from page 1 with the new filter.
                    mPulldownSelectFragment.setListener((status, name) -> {
                        mStatus = status;
                        tvStatus.setText(name);
                        mPulldownSelectFragment.hide(getSupportFragmentManager());

                        swipeRefreshLayout.setRefreshing(true);
                        mPresenter.getPictureList(getReqBean(mRecordBean.getOrgUuid(), mPageNo = 1, mPageSize, mStatus));
                    });

                    // Labels and values pair by index: 全部 maps to 0 and 不通过 maps to 3.
                    mPulldownSelectFragment.setShowString(Arrays.asList("全部", "不通过"), Arrays.asList(0, 3));
                    mPulldownSelectFragment.add(R.id.frameLayout, getSupportFragmentManager());
                } else {
                    if (mPulldownSelectFragment.isVisible()) {
                        mPulldownSelectFragment.hide(getSupportFragmentManager());
                    } else {
                        mPulldownSelectFragment.show(getSupportFragmentManager());
                    }
                }
            }
        }
    };

    /**
     * Binds each list bean to a grid cell showing the picture, camera name with its type icon,
     * capture time and a status badge.
     */
    class PictureAdapter extends BaseRecyclerViewAdapter<PicturePatrolListBean, VH> {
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
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
                // Positions 0 and 1 form the first row of the two-column grid, so only they get
                // the 14dp top margin; other cells reset their margins because recycled views may
                // still carry that margin.
                if (position == 0 || position == 1) {
                    lp.setMargins(0, SizeUtils.dp2px(14f), 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                holder.itemView.setLayoutParams(lp);
            }
            PicturePatrolListBean bean = getItem(position);
            Glide.with(mContext)
                    .load(HiServiceManager.getInstance().getGlideUrl(bean.getPictureUrl()))
                    .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                    .into(holder.iv);
            holder.tvCameraName.setText(bean.getCameraName());
            // The camera type picks the icon drawn to the left of the camera name.
            holder.tvCameraName.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, CameraTypeUtil.getCameraImage(bean.getCameraType())),
                    null, null, null);
            holder.tvTime.setText(bean.getCaptureTime());
            // Status 2 hides the badge; every other status shows the 不通过 badge.
            if (bean.getEvaluateStatusInt() == 2) {
                // 已浏览，隐藏状态栏
                holder.tvStatus.setVisibility(View.GONE);
            } else {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("不通过");
                holder.tvStatus.setBackgroundResource(R.drawable.pephone_bg_grid_img_not_pass);
            }
        }
    }

    /**
     * Holds the cell views; tvTime is bound to the view with id tv_camera_address.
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
            // Makes the name bold while keeping the font family the layout set.
            tvCameraName.setTypeface(tvCameraName.getTypeface(), Typeface.BOLD);
            tvTime = itemView.findViewById(R.id.tv_camera_address);
        }
    }
}
