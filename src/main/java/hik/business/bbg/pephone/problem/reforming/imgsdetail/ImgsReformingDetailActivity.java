/*
 * Shows a problem's pictures from its latest handling record as a swipeable pager, with the rest
 * of the detail shown in a DetailFragment. onCreate reads the problem uuid and source type from
 * the intent, builds the pager and fragment, shows a wait indicator and asks the presenter for the
 * detail. onGetDetailSuccess fills the shared image lists, refreshes the adapter and passes the
 * detail to the fragment. The history link and bottom button open other screens from the stored
 * detail, and a submit-success bus event closes this screen.
 */
package hik.business.bbg.pephone.problem.reforming.imgsdetail;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.ProblemRecord;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultPagerChangeListener;
import hik.business.bbg.pephone.commonui.ImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.DetailFragment;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;
import hik.business.bbg.pephone.problem.reforming.offlinesubmit.OfflineReformingSubmitActivity;
import hik.business.bbg.pephone.problem.reforming.videotasksubmit.VideoTaskSubmitActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 图片问题详情(待整改、待验证)
 */
public class ImgsReformingDetailActivity extends MVPBaseActivity<ImgsReformingDetailContract.View, ImgsReformingDetailPresenter> implements ImgsReformingDetailContract.View {
    /**
     * Intent extra keys read in onCreate. KEY_PROBLEM_UUID is also reused as the extra key when
     * starting the offline submit screen.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";
    private PagerAdapter pagerAdapter;
    /**
     * One ImageView per picture of the latest record, created in onGetDetailSuccess. Its size is
     * the adapter's page count, so it must stay index-aligned with mImgList.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private TextView tvName;
    private TextView tvTime;
    private TextView tvPageNo;
    private TextView tvBottomRight;
    /**
     * Pictures of the latest record. This stays null until a detail with pictures arrives, and the
     * page listener checks for that.
     */
    private List<CaptureBean> mImgList;
    /**
     * Set on load success. The history click returns early while this is still null.
     */
    private ProblemDetail mDetail;
    /**
     * Source type from the intent. It is sent with the detail request and selects which submit
     * screen the bottom button opens.
     */
    private String mSourcrType;
    private DetailFragment detailFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request, so the submit-success subscriber is active for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.pephone_imgs_reforming_detail_activity);
        initHeadView();
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        String problemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        mSourcrType = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.pephone_problem_history);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_70));
        tvRight.setOnClickListener(onClickListener);
        tvName = $(R.id.tvName);
        tvTime = $(R.id.tvTime);
        tvPageNo = $(R.id.tvPageNo);
        pagerAdapter = new ImgPagerAdapter();
        ViewPager viewPager = $(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        TextView tvState = $(R.id.tvState);
        tvState.setText("处理中");
        $(R.id.tvBottomLeft).setVisibility(View.GONE);
        tvBottomRight = $(R.id.tvBottomRight);
        // Stays hidden until a loaded detail reports that the user has the privilege to act on it.
        tvBottomRight.setVisibility(View.GONE);


        tvBottomRight.setText("整改验证");

        tvBottomRight.setOnClickListener(onClickListener);

        detailFragment = new DetailFragment();
        // Added here so that onGetDetailSuccess has a fragment to pass the detail to.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, detailFragment).commit();

        // Both presenter callbacks call hideWait before reporting a result, so this indicator is
        // cleared on success and on failure.
        showWait();
        mPresenter.getDetail(problemUuid, mSourcrType);
    }

    /**
     * Runs when an event with this tag is posted and closes the detail after a submission. The
     * uuid argument is not compared with this screen's problem.
     */
    @Subscriber(tag = "KEY_REFORM_SUBMIT_SUCCESS")
    public void onReformSuccess(String problemUuid) {
        finish();
    }


    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {
        mDetail = detail;
        // The bottom action is shown only when the loaded detail grants the privilege.
        tvBottomRight.setVisibility(detail.isHasPrivilege() ? View.VISIBLE : View.GONE);
        tvTitle.setText(detail.getOrgName());
        if (detail.getRecordList() != null && !detail.getRecordList().isEmpty()) {
            //获取最新的审批记录（最后一条）
            ProblemRecord record = detail.getRecordList().get(detail.getRecordList().size() - 1);
            if (record.getPictureDetail() != null) {
                mImgList = record.getPictureDetail();
                // One view is added per picture. For example, a record with 3 pictures adds 3
                // ImageViews, so after notifyDataSetChanged the pager has 3 pages.
                for (int i = 0; i < record.getPictureDetail().size(); ++i) {
                    ImageView imageView = new ImageView(mActivity);
                    imageViewList.add(imageView);
                }
            }
            tvTime.setText(record.getHandleTime());
        }
        // This runs even when there is no record or picture, in which case the pager keeps zero
        // pages.
        pagerAdapter.notifyDataSetChanged();
        detailFragment.update(detail);
    }

    @Override
    public void onGetDetailFail(String errorMsg) {
        toastError(errorMsg);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // tvRight is the history link, and tvBottomRight is the reform action button.
            if (v == tvRight) {

                if (mDetail == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
                intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
                startActivity(intent);

            } else if (v == tvBottomRight) {
                // "spotPatrol" opens the offline submit screen with only the uuid, while
                // "videoTaskPatrol" passes the whole detail. Any other value does nothing.
                switch (mSourcrType) {
                    case "spotPatrol":
                        Intent intent = new Intent(mActivity, OfflineReformingSubmitActivity.class);
                        intent.putExtra(KEY_PROBLEM_UUID, mDetail.getProblemUuid());
                        startActivity(intent);
                        break;
                    case "videoTaskPatrol":
                        Intent intentV = new Intent(mActivity, VideoTaskSubmitActivity.class);
                        intentV.putExtra("KEY_PROBLEM_DETAIL", mDetail);
                        startActivity(intentV);
                        break;

                }

            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mImgList != null) {
                // Shows a one-based position. For example, page index 0 of 4 pictures passes 1 and
                // 4 to the count format, and the camera name comes from the same index.
                tvPageNo.setText(getString(R.string.bbg_pephone_count, position + 1, mImgList.size()));
                tvName.setText(mImgList.get(position).getCameraName());
            }
        }

    };


    /**
     * Pages are the ImageViews built in onGetDetailSuccess rather than views created on demand.
     * Each page loads the picture at the same index of mImgList.
     */
    class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViewList.get(position);
            imageView.setOnClickListener(onClickListener);
            // A View can have only one parent, so a reused page is detached from any previous
            // container before being added again.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            //加载图片
            Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(mImgList.get(position).getPictureUrl())).placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * Tapping any page opens the full-screen viewer with every picture URL of the record.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgsActivity.show(mActivity, new ArrayList<>(bean2url(mImgList)), null, false);
            }
        };

        /**
         * Maps each bean to its picture URL, keeping the list order.
         */
        private List<String> bean2url(List<CaptureBean> imgList) {
            List<String> urlList = new ArrayList<>();
            for (CaptureBean captureBean : imgList) {
                urlList.add(captureBean.getPictureUrl());
            }
            return urlList;
        }
    }
}
