/*
 * Shows a problem that is waiting to be checked. The problem uuid and source type come from the
 * intent, and the presenter is asked for the detail. On success the activity fills lists of photo
 * URLs from before and after the reform, shows the after-reform photos first, and passes the
 * detail to a DetailFragment. Tapping a tab rebuilds imageViewList and resets the pager adapter.
 * getImgs picks the URL list by which tab is selected, so imageViewList and that list must stay
 * the same size. The header's right button opens the history screen and the bottom-right button
 * opens the submit screen. An EventBus event closes this activity.
 */
package hik.business.bbg.pephone.problem.checking.imgsdetail;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import hik.business.bbg.pephone.problem.checking.offlinesubmit.ImgsCheckingSubmitActivity;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ImgsCheckingDetailActivity extends MVPBaseActivity<ImgsCheckingDetailContract.View, ImgsCheckingDetailPresenter>
        implements ImgsCheckingDetailContract.View {

    /**
     * Intent extra keys the caller must set. The same literal strings are passed on to the submit
     * screen.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";

    private TextView tvName;
    private TextView tvTime;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TextView tvPageNo;
    private TextView tvBefore;
    private TextView tvAfter;
    private DetailFragment detailFragment;
    private TextView tvBottomRight;

    private String mProblemUuid;
    private String mSourceType;

    private ProblemDetail mDetail;

    /**
     * Holds one ImageView per URL in the list of the selected tab. It is cleared and refilled on
     * each tab click.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Filled from the detail's patrol pictures. The list after it is filled from the reform
     * pictures.
     */
    private List<String> mUrlListBeforeReform = new ArrayList<>();
    private List<String> mUrlListAfterReform = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this activity is not kept as a subscriber
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request starts, so a submit-success event is received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.pephone_imgs_checking_detail_activity);
        initHeadView();
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        mSourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.pephone_problem_history);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_70));
        tvRight.setOnClickListener(onClickListener);
        $(R.id.tvBottomLeft).setVisibility(View.GONE);

        TextView tvState = $(R.id.tvState);
        tvState.setText(R.string.bbg_pephone_problem_status_checking);
        tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_head_tag_checking);

        tvName = $(R.id.tvName);
        tvTime = $(R.id.tvTime);
        pagerAdapter = new ImgPagerAdapter();
        viewPager = $(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        tvPageNo = $(R.id.tvPageNo);
        tvBefore = $(R.id.tvBefore);
        tvBefore.setOnClickListener(onClickListener);
        tvAfter = $(R.id.tvAfter);
        tvAfter.setOnClickListener(onClickListener);
        detailFragment = new DetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, detailFragment).commit();
        tvBottomRight = $(R.id.tvBottomRight);
        tvBottomRight.setText("去审核");
        tvBottomRight.setOnClickListener(onClickListener);
        // The presenter hides this indicator on every outcome of getDetail.
        showWait();
        mPresenter.getDetail(mProblemUuid, mSourceType);
    }

    /**
     * Each page is the view from imageViewList at the same position. Pages are never removed in
     * destroyItem. Instead, instantiateItem detaches a view from any earlier parent before adding
     * it again.
     */
    class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The position indexes both imageViewList and getImgs(), which relies on the two
            // having equal sizes.
            ImageView imageView = imageViewList.get(position);
            imageView.setOnClickListener(onClickListener);
            // An Android View can have only one parent, and adding a view that is still attached
            // would throw.
            if (imageView.getParent() != null) ((ViewGroup) imageView.getParent()).removeView(imageView);
            container.addView(imageView);
            // The URL is wrapped by HiServiceManager before loading, and the placeholder image
            // shows until the load finishes.
            Glide.with(getContext()).load(HiServiceManager.getInstance().getGlideUrl(getImgs().get(position)))
                    .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        /**
         * Tapping any photo opens ImgsActivity with copies of both URL lists, whichever tab is
         * active.
         */
        private View.OnClickListener onClickListener = view -> ImgsActivity.show(mActivity, new ArrayList(mUrlListBeforeReform), new ArrayList(mUrlListAfterReform), false);
    }

    /**
     * When neither tab is selected, which is the case before the first successful load, the
     * after-reform list is returned.
     */
    private List<String> getImgs() {
        if (tvBefore.isSelected()) {
            return mUrlListBeforeReform;
        }
        return mUrlListAfterReform;
    }

    private DefaultPagerChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tvPageNo.setText(String.valueOf(position));
            // Shows a 1-based page number. For example, position 0 of 3 photos passes the format
            // arguments 1 and 3.
            tvPageNo.setText(getString(R.string.bbg_pephone_count, position + 1, getImgs().size()));
        }
    };

    private View.OnClickListener onClickListener = view -> {
        if (view == tvRight) {
            // The history screen needs the loaded detail, so taps before the load finishes are
            // ignored.
            if (mDetail == null) return;
            Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
            intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
            startActivity(intent);
        } else if (view == tvBottomRight) {
            // the detail is not loaded yet
            if (mDetail == null) return;
            Intent intent = new Intent(mActivity, ImgsCheckingSubmitActivity.class);
            // Passes the reform CaptureBean list from the detail, not the URL strings gathered
            // here.
            intent.putExtra("KEY_IMG_LIST_AFTER_REFORM", mDetail.getReformPicUrl());
            intent.putExtra("KEY_PROBLEM_UUID", mProblemUuid);
            intent.putExtra("KEY_SOURCE_TYPE", mSourceType);
            startActivity(intent);
        } else if (view == tvBefore) {
            tvBefore.setSelected(true);
            tvAfter.setSelected(false);
            // Rebuilds one ImageView per before-reform URL so the page count matches what getImgs
            // now returns.
            imageViewList.clear();
            for (int i = 0; i < mUrlListBeforeReform.size(); i++) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageViewList.add(imageView);
            }
            // Setting the adapter again makes the pager drop its old pages and build new ones from
            // the rebuilt list.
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
    };

    /**
     * Fires when a check is submitted successfully. The string payload is ignored and this screen
     * simply closes.
     */
    @Subscriber(tag = "KEY_CHECK_SUBMIT_SUCCESS")
    public void onCheckSuccess(String data) {
        finish();
    }

    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {
        mDetail = detail;
        // The bottom submit button is shown only when the detail grants the user the privilege.
        tvBottomRight.setVisibility(detail.isHasPrivilege() ? View.VISIBLE : View.GONE);
        tvTitle.setText(detail.getOrgName());
        // A null picture list leaves its URL list empty, so that tab shows zero pages.
        if (detail.getReformPicUrl() != null) {
            for (CaptureBean data : detail.getReformPicUrl()) {
                mUrlListAfterReform.add(data.getPictureUrl());
            }
        }
        if (detail.getPatrolPicUrl() != null) {
            for (CaptureBean data : detail.getPatrolPicUrl()) {
                mUrlListBeforeReform.add(data.getPictureUrl());
            }
        }
        // Enables both tabs now that the URL lists are filled.
        tvBefore.setEnabled(true);
        tvAfter.setEnabled(true);
        // Runs the tvAfter branch of onClickListener, which selects the after-reform tab and
        // builds its pages, so the after-reform photos appear first.
        tvAfter.performClick();
        detailFragment.update(detail);
    }

    @Override
    public void onGetDetailFail(String msg) {
        // The wait indicator has already been hidden by the presenter before this is called.
        toastError(msg);
    }
}
