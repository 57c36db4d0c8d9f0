/*
 * Shows a finished problem with paged sets of before and after photos. onCreate wires the history
 * link, the two tabs, a ViewPager and a DetailFragment, then requests the detail.
 * onGetDetailSuccess fills the two URL lists from the patrol and reform pictures, picks a tab by
 * performing its click, and passes the detail to the fragment. Each tab click rebuilds
 * imageViewList with one ImageView per URL and resets the adapter. getImgs picks the URL list from
 * tvBefore's selected state, so pages, counter and image loads follow the current tab.
 */
package hik.business.bbg.pephone.problem.finish.imgsdetail;

import android.content.Intent;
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
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultPagerChangeListener;
import hik.business.bbg.pephone.commonui.ImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.DetailFragment;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已整改的问题详情界面
 */
public class ImgsFinishDetailActivity extends MVPBaseActivity<ImgsFinishDetailContract.View, ImgsFinishDetailPresenter> implements ImgsFinishDetailContract.View {

    /**
     * Intent extra keys for the problem UUID and the source type, both passed to the presenter as
     * read.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";

    private TextView tvName;
    private TextView tvTime;
    private ViewPager viewPager;
    private TextView tvBefore;
    private TextView tvAfter;
    private PagerAdapter pagerAdapter;
    /**
     * Page views reused by the adapter. Its size is the page count and must match the URL list
     * getImgs returns, because both are indexed with the same position.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Filled in onGetDetailSuccess from the patrol and reform pictures; entries are appended, not
     * replaced.
     */
    private List<String> mUrlListBeforeReform = new ArrayList<>();
    private List<String> mUrlListAfterReform = new ArrayList<>();
    private TextView tvPageNo;
    private String mProblemUuid;
    /**
     * Added into frameLayout in onCreate and given the detail through update once it arrives.
     */
    private DetailFragment detailFragment;
    private ProblemDetail mDetail;
    private String mSourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_problemcenter_imgsfinishdetail_act);
        initHeadView();
        mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        mSourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        // The text link on the right opens the problem history; it does nothing until the detail
        // is loaded.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.pephone_problem_history);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_70));
        tvRight.setOnClickListener(onClickListener);

        TextView tvState = $(R.id.tvState);
        tvState.setText(R.string.bbg_pephone_problem_status_finish);
        tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_head_tag_finish);
        tvName = $(R.id.tvName);
        tvTime = $(R.id.tvTime);
        // The adapter starts with an empty imageViewList, so the pager shows no pages until a tab
        // click fills it.
        pagerAdapter = new ImgPagerAdapter();
        viewPager = $(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        tvPageNo = $(R.id.tvPageNo);
        tvBefore = $(R.id.tvBefore);
        tvBefore.setOnClickListener(onClickListener);
        tvAfter = $(R.id.tvAfter);
        tvAfter.setOnClickListener(onClickListener);

        // The fragment is added before the fetch starts, so it exists when onGetDetailSuccess
        // calls update.
        detailFragment = new DetailFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, detailFragment)
                .commit();
        showWait();
        mPresenter.getDetail(mProblemUuid, mSourceType);
    }

    /**
     * Handles the history link and both tabs. Each tab click selects itself, deselects the other
     * and rebuilds the page views for its own list.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tvRight) {
                if (mDetail == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
                intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
                startActivity(intent);
            } else if (view == tvBefore) {
                tvBefore.setSelected(true);
                tvAfter.setSelected(false);
                // One new ImageView per URL, e.g. three patrol pictures give three pages.
                imageViewList.clear();
                for (int i = 0; i < mUrlListBeforeReform.size(); i++) {
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageViewList.add(imageView);
                }
                // Setting the adapter again makes the ViewPager discard its current pages and
                // build them again from the new imageViewList.
                viewPager.setAdapter(pagerAdapter);
            } else if (view == tvAfter) {
                tvAfter.setSelected(true);
                tvBefore.setSelected(false);
                imageViewList.clear();
                for (int i = 0; i < mUrlListAfterReform.size(); i++) {
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageViewList.add(imageView);
                }
                viewPager.setAdapter(pagerAdapter);
            }
        }
    };

    /**
     * Updates the page counter while scrolling. position + 1 turns the zero-based index into a
     * page number, e.g. position 0 with three URLs formats 1 and 3.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tvPageNo.setText(String.valueOf(position));
            tvPageNo.setText(getString(R.string.bbg_pephone_count, position + 1, getImgs().size()));
        }
    };

    /**
     * Uses tvBefore's selected state as the current tab; when it is not selected, the after list
     * is returned.
     */
    private List<String> getImgs() {
        if (tvBefore.isSelected()) {
            return mUrlListBeforeReform;
        } else {
            return mUrlListAfterReform;
        }
    }

    @Override
    public void onGetDetailSuccess(ProblemDetail problemDetail) {
        mDetail = problemDetail;
        tvTitle.setText(problemDetail.getOrgName());
        // Null picture lists are skipped, which leaves that URL list empty and gives its tab no
        // pages.
        if (problemDetail.getReformPicUrl() != null) {
            for (CaptureBean capture : problemDetail.getReformPicUrl()) {
                mUrlListAfterReform.add(capture.getPictureUrl());
            }
        }
        if (problemDetail.getPatrolPicUrl() != null) {
            for (CaptureBean capture : problemDetail.getPatrolPicUrl()) {
                mUrlListBeforeReform.add(capture.getPictureUrl());
            }
        }
        tvBefore.setEnabled(true);
        tvAfter.setEnabled(true);
        // Not reformed (isReform 0): only the patrol pictures are shown and both tabs are hidden.
        // performClick runs onClickListener, which builds the pages for the chosen list.
        if (problemDetail.getIsReform() == 0) {
            tvBefore.performClick();
            tvBefore.setVisibility(View.GONE);
            tvAfter.setVisibility(View.GONE);
        } else {
            tvAfter.performClick();
        }
        // The fragment receives the same detail object that the history link passes on.
        detailFragment.update(problemDetail);
    }

    @Override
    public void onGetDetailFail(String message) {
        toastError(message);
    }

    /**
     * Pages come from imageViewList and image URLs come from getImgs at the same position. Views
     * are reused rather than created for each page.
     */
    class ImgPagerAdapter extends PagerAdapter {

        /**
         * A tap on any page opens ImgsActivity with copies of both URL lists, whichever tab is
         * shown.
         */
        private View.OnClickListener onClickListener = view -> {
            ImgsActivity.show(outerActivity().mActivity,
                    new ArrayList<>(outerActivity().mUrlListBeforeReform),
                    new ArrayList<>(outerActivity().mUrlListAfterReform), false);
        };

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViewList.get(position);
            imageView.setOnClickListener(onClickListener);
            // A reused view may still be attached because destroyItem removes nothing. Adding a
            // view that already has a parent throws, so it is detached first.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            // Loads this position's URL from the current tab's list and shows the default picture
            // if loading fails.
            Glide.with(getContext())
                    .load(HiServiceManager.getInstance().getGlideUrl(getImgs().get(position)))
                    .error(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }

        /**
         * Gives the click lambda access to the enclosing activity's fields.
         */
        private ImgsFinishDetailActivity outerActivity() {
            return ImgsFinishDetailActivity.this;
        }
    }
}
