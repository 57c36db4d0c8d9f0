/*
 * Shows the detail page for a video or spot patrol problem. startActivity packs a patrol type and
 * a problem UUID into the intent, and onCreate reads them, shows a wait indicator and asks the
 * presenter for the matching detail. The presenter later calls back one of the four View methods.
 * Both success callbacks fill the same layout: title, score count, comments, people, a picture
 * pager with a page counter, and a horizontal list of evaluate items. The video variant also fills
 * the camera header, while the spot variant hides it, and both fail callbacks hide the wait
 * indicator and toast the message.
 */
package hik.business.bbg.pephone.detail.videospot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.SpotPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoPatrolDetailBean;
import hik.business.bbg.pephone.commonui.ImgPagerAdaper;
import hik.business.bbg.pephone.commonui.NotEditablePatrolItemAdapter;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;

public class VideoSpotPatrolDetailActivity extends MVPBaseActivity<VideoPatrolDetailContract.View, VideoPatrolDetailPresenter>
        implements VideoPatrolDetailContract.View {

    /**
     * Extra holding the patrol type; onCreate acts only on "videoPatrol" or "spotPatrol".
     */
    public final static String KEY_PATROL_TYPE = "KEY_PATROL_TYPE";
    /**
     * Extra holding the problem UUID, passed unchanged to the presenter request.
     */
    public final static String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";


    /**
     * Header container looked up in onCreate and used by both success callbacks, which therefore
     * rely on onCreate having run first.
     */
    private View imageHeadView;

    /**
     * Entry point for callers; patrolType must be "videoPatrol" or "spotPatrol", or onCreate makes
     * no request.
     */
    public static void startActivity(Context context, String patrolType, String problemUuid) {
        Intent intent = new Intent(context, VideoSpotPatrolDetailActivity.class);
        intent.putExtra(KEY_PATROL_TYPE, patrolType);
        intent.putExtra(KEY_PROBLEM_UUID, problemUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any $() lookup, since those search this layout.
        setContentView(R.layout.pephone_detail_videopatrol_act);

        String problemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        String patrolType = getIntent().getStringExtra(KEY_PATROL_TYPE);

        initHeadView();

        // The patrol result view is hidden for both patrol types.
        $(R.id.patrolResultView).setVisibility(View.GONE);

        imageHeadView = $(R.id.imageHeadView);

        // The header's state label is hidden for both types.
        imageHeadView.findViewById(R.id.tvState).setVisibility(View.GONE);

        // Paired with hideWait in each of the four callbacks; if patrolType matches neither value,
        // no request runs and the wait indicator stays up.
        showWait();

        // Putting the constant first keeps a missing (null) extra from throwing.
        if ("videoPatrol".equals(patrolType)) {
            mPresenter.getVideoPatrolDetail(problemUuid);
        } else if ("spotPatrol".equals(patrolType)) {
            mPresenter.getSpotPatrolDetail(problemUuid);
        }

    }


    /**
     * Fills the header and the shared fields from video patrol data.
     */
    @Override
    public void onGetVideoPatrolSuccess(VideoPatrolDetailBean videoPatrolDetailBean) {
        hideWait();
        tvTitle.setText(videoPatrolDetailBean.getOrgName());

        ((TextView) imageHeadView.findViewById(R.id.tvName)).setText(videoPatrolDetailBean.getCameraName());
        ((TextView) imageHeadView.findViewById(R.id.tvTime)).setText("");
        // Number of evaluate items, or 0 when the list is null; for example, 3 items give the
        // selected-count string formatted with 3.
        int scoreCount = videoPatrolDetailBean.getEvaluateItems() == null ? 0 : videoPatrolDetailBean.getEvaluateItems().size();

        ((TextView) $(R.id.tvScore)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count, scoreCount));
        ((TextView) $(R.id.tvComment)).setText(videoPatrolDetailBean.getComment());
        ((TextView) $(R.id.tvReformComment)).setText(videoPatrolDetailBean.getReformComment());

        ((TextView) $(R.id.tvPatroller)).setText(videoPatrolDetailBean.getPatrolUserName());
        ((TextView) $(R.id.tvReformer)).setText(videoPatrolDetailBean.getReformUserName());
        ((TextView) $(R.id.tvCopyTo)).setText(videoPatrolDetailBean.getCcUserNames());

        // Without a picture list, the pager gets no adapter and the counter is never written.
        if (videoPatrolDetailBean.getPictureList() != null) {
            final ViewPager viewPager = ((ViewPager) $(R.id.viewPager));

            final ImgPagerAdaper imgPagerAdaper = new ImgPagerAdaper(this);

            imgPagerAdaper.setUrls(videoPatrolDetailBean.getPictureList());

            // The counter shows position + 1 over the adapter count, so with 4 images the first
            // page yields 1 and 4.
            viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    ((TextView) $(R.id.tvPageNo)).setText(getString(R.string.bbg_pephone_count, position + 1, imgPagerAdaper.getCount()));
                }
            });
            viewPager.setAdapter(imgPagerAdaper);
        }


        // Evaluate items go into a horizontal, read-only list, and a null list leaves the
        // RecyclerView without an adapter.
        if (videoPatrolDetailBean.getEvaluateItems() != null) {
            RecyclerView relatedProblemRecView = $(R.id.problemRecyclerView);

            relatedProblemRecView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            NotEditablePatrolItemAdapter evaluateItemsViewAdapter = new NotEditablePatrolItemAdapter(this);

            evaluateItemsViewAdapter.addAll(videoPatrolDetailBean.getEvaluateItems());

            relatedProblemRecView.setAdapter(evaluateItemsViewAdapter);
        }
    }

    /**
     * Hides the wait indicator before showing the error so the screen does not stay in its loading
     * state.
     */
    @Override
    public void onGetVideoPatrolFail(String msg) {
        hideWait();
        toastError(msg);
    }


    /**
     * Same filling as the video path, but the spot bean supplies no header fields.
     */
    @Override
    public void onGetSpotPatrolSuccess(SpotPatrolDetailBean spotPatrolDetailBean) {
        hideWait();
        tvTitle.setText(spotPatrolDetailBean.getOrgName());

        // The whole image head view is hidden, so its camera name and time are never shown.
        imageHeadView.setVisibility(View.GONE);

        // Same null-safe count as the video path.
        int scoreCount = spotPatrolDetailBean.getEvaluateItems() == null ? 0 : spotPatrolDetailBean.getEvaluateItems().size();

        ((TextView) $(R.id.tvScore)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count, scoreCount));
        ((TextView) $(R.id.tvComment)).setText(spotPatrolDetailBean.getComment());
        ((TextView) $(R.id.tvReformComment)).setText(spotPatrolDetailBean.getReformComment());

        ((TextView) $(R.id.tvPatroller)).setText(spotPatrolDetailBean.getPatrolUserName());
        ((TextView) $(R.id.tvReformer)).setText(spotPatrolDetailBean.getReformUserName());
        ((TextView) $(R.id.tvCopyTo)).setText(spotPatrolDetailBean.getCcUserNames());

        // The picture pager and evaluate list below mirror the video path step by step.
        if (spotPatrolDetailBean.getPictureList() != null) {
            final ViewPager viewPager = ((ViewPager) $(R.id.viewPager));

            final ImgPagerAdaper imgPagerAdaper = new ImgPagerAdaper(this);

            imgPagerAdaper.setUrls(spotPatrolDetailBean.getPictureList());

            viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    ((TextView) $(R.id.tvPageNo)).setText(getString(R.string.bbg_pephone_count, position + 1, imgPagerAdaper.getCount()));
                }
            });
            viewPager.setAdapter(imgPagerAdaper);
        }


        if (spotPatrolDetailBean.getEvaluateItems() != null) {
            RecyclerView relatedProblemRecView = $(R.id.problemRecyclerView);

            relatedProblemRecView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            NotEditablePatrolItemAdapter evaluateItemsViewAdapter = new NotEditablePatrolItemAdapter(this);

            evaluateItemsViewAdapter.addAll(spotPatrolDetailBean.getEvaluateItems());

            relatedProblemRecView.setAdapter(evaluateItemsViewAdapter);
        }
    }

    /**
     * Same handling as the video failure: stop waiting, then toast the message.
     */
    @Override
    public void onGetSpotPatrolFail(String msg) {
        hideWait();
        toastError(msg);
    }
}
