/*
 * Shows a read-only detail screen for one video patrol sub-task: a horizontal strip of patrol
 * items and, for the chosen item, its pictures, score, pass result, problem points, comments and
 * people, plus the sub-task's total score. onCreate wires the views and asks the presenter for
 * both the sub-task detail and the grouped item list. When the list arrives it is flattened into
 * mItemList, the first item is selected and its detail is requested. Later item changes come from
 * the strip, the previous/next buttons or the dropdown fragment. Each change sets
 * mCurrentItemIndex, refreshes selection and button states, and requests that item's detail, which
 * the success callback renders.
 */
package hik.business.bbg.pephone.videotask.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PictureBean;
import hik.business.bbg.pephone.bean.VideoSubTaskDetail;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskProblem;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultPagerChangeListener;
import hik.business.bbg.pephone.commonui.ImgPagerAdaper;
import hik.business.bbg.pephone.commonui.PatrolProblemSelectedAdapter;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.enums.ScoreModel;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemSelectAdapter;
import hik.business.bbg.pephone.videotask.play.AllItemsFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoTaskDetailActivity extends MVPBaseActivity<VideoTaskDetailContract.View, VideoTaskDetailPresenter>
        implements VideoTaskDetailContract.View {

    /**
     * Extra keys that startActivity writes and onCreate reads back.
     */
    public static final String KEY_SUB_TASK_UUID = "KEY_SUB_TASK_UUID";
    public static final String KEY_TASK_NAME = "KEY_TASK_NAME";
    public static final String KEY_SUB_TASK_NAME = "KEY_SUB_TASK_NAME";
    public static final String KEY_SCORE_MODEL = "KEY_SCORE_MODEL";

    private TextView tvTotalScore, tvLastPatrolItem, tvNextPatrolItem, tvCopyTo, tvReformer, tvPatroller,
            tvReformComment, tvComment, tvPageNo, tvPatrolResult, tvScore;
    private PatrolItemSelectAdapter mItemAdapter;
    private ViewPager viewPager;
    private ImageView ivDown;
    private ImageView emptyImageView;
    private ImgPagerAdaper pagerAdapter;

    private PatrolProblemSelectedAdapter mProblemAdapter;

    protected AllItemsFragment mAllItemsFragment;
    private String mSubTaskUuid;
    /**
     * Compared with ScoreModel.TOTAL to choose how the sub-task total score is worded.
     */
    private int mScoreModel;

    /**
     * mGroupList holds the server's groups as received. mItemList holds all their items flattened
     * in group order, and it is the list handed to the strip adapter, so its indexes match strip
     * positions.
     */
    private List<VideoTaskPatrolGroup> mGroupList = new ArrayList<>();
    private List<VideoTaskPatrolItem> mItemList = new ArrayList<>();
    /**
     * Index into mItemList of the item being shown. onGetPatrolItemDetailSuccess reads it to take
     * the score from the list item, so it must be set before each detail request.
     */
    private int mCurrentItemIndex = 0;

    /**
     * Builds the intent with the four extras and starts this screen from the given context.
     */
    public static void startActivity(Context context, String subTaskUuid, String taskName, String subTaskName,
                                     int scoreModel) {
        Intent intent = new Intent(context, VideoTaskDetailActivity.class);
        intent.putExtra(KEY_SUB_TASK_UUID, subTaskUuid);
        intent.putExtra(KEY_TASK_NAME, taskName);
        intent.putExtra(KEY_SUB_TASK_NAME, subTaskName);
        intent.putExtra(KEY_SCORE_MODEL, scoreModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_videotask_detail_act);

        setTransparentStatusbar($(R.id.head), ContextCompat.getColor(this, R.color.pephone_skin_white));
        mSubTaskUuid = getIntent().getStringExtra(KEY_SUB_TASK_UUID);
        // Falls back to 1 when the caller put no score model in the intent.
        mScoreModel = getIntent().getIntExtra(KEY_SCORE_MODEL, 1);
        // 标题
        $(R.id.ivLeft).setOnClickListener(v -> finish());
        String taskName = getIntent().getStringExtra(KEY_TASK_NAME);
        String subTaskName = getIntent().getStringExtra(KEY_SUB_TASK_NAME);
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setText(subTaskName);
        TextView tvSubTitle = $(R.id.tvSubTitle);
        tvSubTitle.setMaxLines(1);
        tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvSubTitle.setText(taskName);
        // 巡更项目下拉
        ivDown = findViewById(R.id.ivDown);
        // ivDown shares onClickListener with the previous/next buttons; the listener tells the
        // three views apart by identity.
        ivDown.setOnClickListener(onClickListener);
        RecyclerView itemRecyclerView = $(R.id.itemRecyclerView);
        mItemAdapter = new PatrolItemSelectAdapter(this);
        mItemAdapter.setOnItemSelect(onItemSelect);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int space = SizeUtils.dp2px(8);
        // Spacing of 8dp, converted to pixels, is used for three of the four edges of each strip
        // item.
        itemRecyclerView.addItemDecoration(new PatrolItemDecoration(space, space, 0, space));
        itemRecyclerView.setAdapter(mItemAdapter);
        $(R.id.tvState).setVisibility(View.GONE);
        // 巡更图片
        viewPager = $(R.id.viewPager);
        emptyImageView = $(R.id.imageView);
        // This placeholder is shown only when the current item has no pictures;
        // onGetPatrolItemDetailSuccess toggles it.
        emptyImageView.setImageResource(R.mipmap.pephone_no_image2);
        pagerAdapter = new ImgPagerAdaper(this);
        // The listener is added once here and stays on the pager when the adapter is replaced for
        // each item.
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        tvPageNo = $(R.id.tvPageNo);
        // 巡更打分
        tvScore = $(R.id.tvScore);
        // 巡更结果
        tvPatrolResult = $(R.id.tvPatrolResult);
        // 问题点列表
        RecyclerView problemRecyclerView = $(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mProblemAdapter = new PatrolProblemSelectedAdapter(this);
        problemRecyclerView.setAdapter(mProblemAdapter);
        // 整改意见
        tvComment = $(R.id.tvComment);
        tvReformComment = $(R.id.tvReformComment);
        // 巡更人和整改上报人、抄送给
        tvPatroller = $(R.id.tvPatroller);
        tvReformer = $(R.id.tvReformer);
        tvCopyTo = $(R.id.tvCopyTo);
        // 总分
        tvTotalScore = $(R.id.tvTotalScore);
        // 上下按钮
        tvLastPatrolItem = $(R.id.tvBottomLeft);
        tvLastPatrolItem.setTextColor(ContextCompat.getColorStateList(this, R.color.pephone_textcolor_enable_selector));
        tvLastPatrolItem.setText(R.string.pephone_videotask_last);
        tvLastPatrolItem.setOnClickListener(onClickListener);
        tvNextPatrolItem = $(R.id.tvBottomRight);
        tvNextPatrolItem.setBackgroundResource(R.color.hui_neutral_f);
        tvNextPatrolItem.setTextColor(ContextCompat.getColorStateList(this, R.color.pephone_textcolor_enable_selector));
        tvNextPatrolItem.setText(R.string.pephone_videotask_next);
        tvNextPatrolItem.setOnClickListener(onClickListener);
        // Next stays disabled until the item list arrives and notifyPatrolItemSelectedChange sets
        // both buttons from the list size.
        tvNextPatrolItem.setEnabled(false);
        // 通过presenter获取数据
        showWait();
        $(R.id.viewScene).setVisibility(View.GONE);
        mPresenter.getSubTaskDetail(mSubTaskUuid);
        mPresenter.getPatrolItemList(mSubTaskUuid);
    }

    /**
     * 巡更项目下拉，上下按钮
     */
    private View.OnClickListener onClickListener = v -> {
        // Previous and next step mCurrentItemIndex without a bounds check. They rely on
        // notifyPatrolItemSelectedChange disabling the button at either end, so with 3 items at
        // index 2 Next is off and cannot move past the last item.
        if (v == tvLastPatrolItem) {
            // 点击上一项
            mCurrentItemIndex = mCurrentItemIndex - 1;
            notifyPatrolItemSelectedChange(mCurrentItemIndex);
            // 加载巡更详情
            showWait();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), null);
        } else if (v == tvNextPatrolItem) {
            // 点击下一项
            mCurrentItemIndex = mCurrentItemIndex + 1;
            notifyPatrolItemSelectedChange(mCurrentItemIndex);
            // 加载巡更详情
            showWait();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), null);
        } else if (v == ivDown && !mItemList.isEmpty()) {
            // 点击下拉
            if (mAllItemsFragment == null) {
                mAllItemsFragment = new AllItemsFragment();
                mAllItemsFragment.setSelected(mItemList.get(mCurrentItemIndex).getItemUuid());
                mAllItemsFragment.setData(mGroupList);
                mAllItemsFragment.setCallback(item -> {
                    ivDown.setImageResource(R.mipmap.pephone_arrow_down);
                    getSupportFragmentManager().beginTransaction().hide(mAllItemsFragment).commit();
                    // Maps the picked item back to its flat position so the strip highlight and
                    // button states follow the dropdown choice.
                    mCurrentItemIndex = mItemList.indexOf(item);
                    notifyPatrolItemSelectedChange(mCurrentItemIndex);
                    // 加载巡更详情
                    showWait();
                    mPresenter.getPatrolItemDetail(mSubTaskUuid, item.getItemUuid(), null);
                });
                getSupportFragmentManager().beginTransaction().add(R.id.itemsFrame, mAllItemsFragment).commit();
                // The arrow points up while the dropdown is open and down while it is hidden.
                ivDown.setImageResource(R.mipmap.pephone_arrow_up);
            } else {
                // Selection and data are refreshed on every toggle so the dropdown highlights an
                // item chosen through the strip or the buttons since it was last open.
                mAllItemsFragment.setSelected(mItemList.get(mCurrentItemIndex).getItemUuid());
                mAllItemsFragment.setData(mGroupList);
                if (mAllItemsFragment.isVisible()) {
                    ivDown.setImageResource(R.mipmap.pephone_arrow_down);
                    getSupportFragmentManager().beginTransaction().hide(mAllItemsFragment).commit();
                } else {
                    ivDown.setImageResource(R.mipmap.pephone_arrow_up);
                    getSupportFragmentManager().beginTransaction().show(mAllItemsFragment).commit();
                }
            }
        }
    };
    private PatrolItemSelectAdapter.OnItemSelect onItemSelect = new PatrolItemSelectAdapter.OnItemSelect() {

        @Override
        public void onItemSelect(VideoTaskPatrolItem item, int position) {
            //点击巡更项目
            notifyPatrolItemSelectedChange(mCurrentItemIndex = position);
            // 加载巡更详情
            showWait();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, item.getItemUuid(), null);
        }
    };

    /**
     * Marks selectItem in the strip and sets the enabled state of Previous and Next. Both are off
     * when the list has 0 or 1 item; otherwise the first item disables only Previous and the last
     * disables only Next. With 4 items, index 0 gives off/on, index 3 gives on/off and index 1
     * gives on/on.
     */
    private void notifyPatrolItemSelectedChange(int selectItem) {
        mItemAdapter.setSelected(selectItem);
        mItemAdapter.notifyDataSetChanged();
        if (mItemList.size() <= 1) {
            tvLastPatrolItem.setEnabled(false);
            tvNextPatrolItem.setEnabled(false);
        } else {
            if (selectItem == 0) {
                tvLastPatrolItem.setEnabled(false);
                tvNextPatrolItem.setEnabled(true);
            } else if (selectItem == mItemList.size() - 1) {
                tvLastPatrolItem.setEnabled(true);
                tvNextPatrolItem.setEnabled(false);
            } else {
                tvLastPatrolItem.setEnabled(true);
                tvNextPatrolItem.setEnabled(true);
            }
        }
    }

    /**
     * 图片切换
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Shows the 1-based page over the page count, so position 0 with 3 pictures gives 1
            // and 3 to the format string. Until the pager scrolls, the text is the 0 and 0 set by
            // the detail callback.
            tvPageNo.setText(getString(R.string.bbg_pephone_count, position + 1, pagerAdapter.getCount()));
        }
    };

    @Override
    public void onGetPatrolItemListSuccess(List<VideoTaskPatrolGroup> patrolGroups) {
        // Previous is disabled here because the first item is selected next; Next is set by
        // notifyPatrolItemSelectedChange.
        tvLastPatrolItem.setEnabled(false);
        mGroupList = patrolGroups;
        // Groups whose item list is null add nothing.
        for (VideoTaskPatrolGroup group : mGroupList) {
            if (group.getList() != null) {
                mItemList.addAll(group.getList());
            }
        }
        // With items, the first is selected and its detail requested, so the wait indicator stays
        // up until that detail returns. With no items nothing else will hide it, so it is hidden
        // now.
        if (!mItemList.isEmpty()) {
            mItemAdapter.reset(mItemList);
            notifyPatrolItemSelectedChange(0);

            // 加载巡更详情
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(0).getItemUuid(), null);
        } else {
            hideWait();
        }
    }

    @Override
    public void onGetPatrolItemListFail(String errorCode) {
        hideWait();
        toastError(errorCode);
    }

    @Override
    public void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail videoTaskPatrolItemDetail) {
        hideWait();
        // Only ItemPassStatus.no reads as not passed; any other value reads as passed. Likewise
        // isReform 0 reads as no reform needed and any other value as reform needed.
        tvPatrolResult.setText(videoTaskPatrolItemDetail.getIsPass() == ItemPassStatus.no ? "不通过" : "通过");
        // The score comes from the list item at mCurrentItemIndex rather than from the detail
        // object.
        tvScore.setText(Html.fromHtml(getString(R.string.pephone_detail_list_score, mItemList.get(mCurrentItemIndex).getScore())));
        tvComment.setText(videoTaskPatrolItemDetail.getComment());
        tvReformComment.setText(videoTaskPatrolItemDetail.getIsReform() == 0 ? "不需整改" : "需整改");
        tvPatroller.setText(videoTaskPatrolItemDetail.getPatrolUserName());
        tvReformer.setText(videoTaskPatrolItemDetail.getReformUserName());
        tvCopyTo.setText(videoTaskPatrolItemDetail.getCcUserName());
        // The page counter is reset to 0 and 0; the page listener rewrites it once the new pager
        // scrolls.
        tvPageNo.setText(getString(R.string.bbg_pephone_count, 0, 0));
        // A null picture list is replaced with an empty one so the loop runs and the placeholder
        // shows.
        if (videoTaskPatrolItemDetail.getPictureList() == null) {
            videoTaskPatrolItemDetail.setPictureList(new ArrayList<>());
        }
        List<String> pictureList = new ArrayList<>();
        for (PictureBean picture : videoTaskPatrolItemDetail.getPictureList()) {
            pictureList.add(picture.getPictureUrl());
        }
        emptyImageView.setVisibility(pictureList.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter per item makes the pager start again on the first of the new pictures.
        pagerAdapter = new ImgPagerAdaper(this);
        pagerAdapter.setUrls(pictureList);
        viewPager.setAdapter(pagerAdapter);
        if (videoTaskPatrolItemDetail.getProblemList() == null) {
            videoTaskPatrolItemDetail.setProblemList(new ArrayList<>());
        }
        List<String> problemList = new ArrayList<>();
        for (VideoTaskProblem problem : videoTaskPatrolItemDetail.getProblemList()) {
            problemList.add(problem.getItemName());
        }
        // The problem list shows only each problem's item name.
        mProblemAdapter.reset(problemList);

    }

    @Override
    public void onGetPatrolItemDetailFail(String errorCode) {
        hideWait();
        toastError(errorCode);
    }

    @Override
    public void onGetSubTaskDetailSuccess(VideoSubTaskDetail videoSubTaskDetail) {
        // ScoreModel.TOTAL uses the total-score wording; any other model uses the lost-score
        // wording, with the same getTotalScore value.
        if (mScoreModel == ScoreModel.TOTAL) {
            tvTotalScore.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_total, videoSubTaskDetail.getTotalScore())));
        } else {
            tvTotalScore.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_lost, videoSubTaskDetail.getTotalScore())));
        }
    }

    @Override
    public void onGetSubTaskDetailFail(String errorCode) {
        hideWait();
        toastError(errorCode);
    }

    /**
     * This screen never requests scenes and onCreate hides the scene view, so both scene callbacks
     * do nothing.
     */
    @Override
    public void onGetSceneListSuccess(List<VideoTaskScene> videoTaskScenes) {

    }

    @Override
    public void onGetSceneListFail(String errorCode) {

    }

}
