/*
 * Shows the read-only details of one video patrol sub-task, one scene and one patrol item at a
 * time. onCreate reads the sub-task uuid and score model from the intent, wires the views, and
 * asks the presenter for the sub-task detail and the scene list; results return through the
 * contract callbacks. Each scene's groups are flattened into mItemList, and mCurrentSceneIndex
 * with mCurrentItemIndex picks which item detail is requested. The scene arrows, the bottom
 * previous/next buttons, the item strip and the two overlays each move those indexes, refresh the
 * strip and buttons, show the wait indicator and request the item detail, which
 * onGetPatrolItemDetailSuccess renders.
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
import hik.business.bbg.pephone.videotask.scenelist.SceneListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the contract view for VideoTaskDetailPresenter. mPresenter comes from the base
 * activity and runs the requests whose results arrive in the on...Success and on...Fail methods
 * below.
 */
public class VideoTaskSceneDetailActivity extends MVPBaseActivity<VideoTaskDetailContract.View, VideoTaskDetailPresenter> implements VideoTaskDetailContract.View {


    /**
     * Intent extra keys. startActivity writes them and onCreate reads them back. The two name
     * extras are used only as the subtitle and the title.
     */
    public static final String KEY_SCORE_MODEL = "KEY_SCORE_MODEL";
    public static final String KEY_SUB_TASK_UUID = "KEY_SUB_TASK_UUID";
    public static final String KEY_TASK_NAME = "KEY_TASK_NAME";
    public static final String KEY_SUB_TASK_NAME = "KEY_SUB_TASK_NAME";
    private String mSubTaskUuid;
    /**
     * Groups of the current scene, taken from the scene itself. The all-items overlay receives
     * this list.
     */
    private List<VideoTaskPatrolGroup> mGroupList = new ArrayList<>();
    private List<VideoTaskScene> mSceneList = new ArrayList<>();
    /**
     * Position in mSceneList of the scene being shown. The arrows, the bottom buttons and the
     * scene overlay change it.
     */
    private int mCurrentSceneIndex = 0;
    /**
     * All items of the current scene's groups, flattened in group order. mCurrentItemIndex indexes
     * this list, and the same index is the selected position in the item strip adapter.
     */
    private List<VideoTaskPatrolItem> mItemList = new ArrayList<>();
    private int mCurrentItemIndex = 0;
    private ImageView ivLastScene, ivNextScene;
    private TextView tvSceneName;
    private TextView tvLastPatrolItem, tvNextPatrolItem;
    private ImageView ivDown;
    private ViewPager viewPager;
    private ImageView emptyImageView;
    private TextView tvPageNo;
    private TextView tvScore, tvPatrolResult;
    private TextView tvComment, tvReformComment, tvPatroller, tvReformer, tvCopyTo;
    private TextView tvTotalScore;
    private PatrolItemSelectAdapter mItemAdapter;
    private SceneListFragment mSceneListFragment;
    protected AllItemsFragment mAllItemsFragment;
    private ImgPagerAdaper pagerAdapter;
    private PatrolProblemSelectedAdapter mProblemAdapter;
    /**
     * Score model from the intent. It defaults to 1 when the extra is missing and is compared
     * against ScoreModel.TOTAL to choose the total-score text.
     */
    private int mScoreModel;

    /**
     * Builds the intent with all four extras, so the opened screen can load the sub-task and label
     * its header.
     */
    public static void startActivity(Context context, String subTaskUuid, String taskName, String subTaskName, int scoreModel) {
        Intent intent = new Intent(context, VideoTaskSceneDetailActivity.class);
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
        // Makes the status bar transparent, colored white over the head view.
        setTransparentStatusbar($(R.id.head), ContextCompat.getColor(this, R.color.pephone_skin_white));
        mSubTaskUuid = getIntent().getStringExtra(KEY_SUB_TASK_UUID);
        mScoreModel = getIntent().getIntExtra(KEY_SCORE_MODEL, 1);
        // The left header icon closes the screen.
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
        ivLastScene = $(R.id.ivLast);
        ivLastScene.setOnClickListener(onClickListener);
        ivNextScene = $(R.id.ivNext);
        ivNextScene.setOnClickListener(onClickListener);
        tvSceneName = $(R.id.tvSceneName);
        tvSceneName.setOnClickListener(onClickListener);
        ivDown = findViewById(R.id.ivDown);
        ivDown.setOnClickListener(onClickListener);
        // Horizontal strip with one chip per patrol item of the current scene. Tapping a chip goes
        // through onItemSelect.
        RecyclerView itemRecyclerView = $(R.id.itemRecyclerView);
        mItemAdapter = new PatrolItemSelectAdapter(this);
        mItemAdapter.setOnItemSelect(onItemSelect);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // dp2px turns 8dp into pixels for the device density, so the spacing looks the same on
        // every screen.
        int margin = SizeUtils.dp2px(8.0F);
        itemRecyclerView.addItemDecoration(new PatrolItemDecoration(margin, margin, 0, margin));
        itemRecyclerView.setAdapter(mItemAdapter);
        // The state label from the shared layout is hidden here.
        $(R.id.tvState).setVisibility(View.GONE);
        viewPager = $(R.id.viewPager);
        emptyImageView = $(R.id.imageView);
        // Placeholder that onGetPatrolItemDetailSuccess shows whenever an item has no pictures.
        emptyImageView.setImageResource(R.mipmap.pephone_no_image2);
        pagerAdapter = new ImgPagerAdaper(this);
        // The page listener keeps tvPageNo in step with the picture the user scrolls to.
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        tvPageNo = $(R.id.tvPageNo);
        tvScore = $(R.id.tvScore);
        tvPatrolResult = $(R.id.tvPatrolResult);
        RecyclerView problemRecyclerView = $(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mProblemAdapter = new PatrolProblemSelectedAdapter(this);
        problemRecyclerView.setAdapter(mProblemAdapter);
        tvComment = $(R.id.tvComment);
        tvReformComment = $(R.id.tvReformComment);
        tvPatroller = $(R.id.tvPatroller);
        tvReformer = $(R.id.tvReformer);
        tvCopyTo = $(R.id.tvCopyTo);
        tvTotalScore = $(R.id.tvTotalScore);
        tvLastPatrolItem = $(R.id.tvBottomLeft);
        tvLastPatrolItem.setText(R.string.pephone_videotask_last);
        tvLastPatrolItem.setTextColor(ContextCompat.getColorStateList(this, R.color.pephone_textcolor_enable_selector));
        tvLastPatrolItem.setOnClickListener(onClickListener);
        tvNextPatrolItem = $(R.id.tvBottomRight);
        tvNextPatrolItem.setText(R.string.pephone_videotask_next);
        tvNextPatrolItem.setBackgroundResource(R.color.hui_neutral_f);
        tvNextPatrolItem.setTextColor(ContextCompat.getColorStateList(this, R.color.pephone_textcolor_enable_selector));
        tvNextPatrolItem.setOnClickListener(onClickListener);
        // Both stay off until a scene's items are shown.
        tvLastPatrolItem.setEnabled(false);
        tvNextPatrolItem.setEnabled(false);
        // Two independent requests. onGetSubTaskDetailSuccess does not hide the wait indicator;
        // the scene-list path or the item-detail callbacks hide it.
        showWait();
        mPresenter.getSubTaskDetail(mSubTaskUuid);
        mPresenter.getSceneList(mSubTaskUuid);
    }

    /**
     * Handles all clicks by comparing the clicked view with the stored view fields. Each
     * navigation branch updates the indexes first and then requests the detail for the new
     * position.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view == ivLastScene) {
            if (mSceneList == null) {
                return;
            }
            // Moving to the previous scene. notifySceneChange rebuilds mItemList for the new
            // scene, so the emptiness check below tests the new scene's items.
            mCurrentSceneIndex--;
            notifySceneChange();
            if (!(mItemList == null || mItemList.size() <= 0)) {
                mCurrentItemIndex = 0;
                notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, mItemList);
                showWait();
                // A detail request always needs the sub-task uuid, the item uuid and the scene
                // uuid.
                mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
            }
        } else if (view == ivNextScene) {
            if (mSceneList == null) {
                return;
            }
            // Mirrors the previous-scene branch. The new scene opens on its first item.
            mCurrentSceneIndex++;
            notifySceneChange();
            if (!(mItemList == null || mItemList.size() <= 0)) {
                mCurrentItemIndex = 0;
                notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, mItemList);
                showWait();
                mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
            }
        } else if (view == tvLastPatrolItem) {
            // Stepping back from the first item crosses into the previous scene and selects that
            // scene's last item. For example, if the previous scene has 3 items, the index becomes
            // 2.
            mCurrentItemIndex--;
            if (mCurrentItemIndex < 0) {
                mCurrentSceneIndex--;
                notifySceneChange();
                if (!(mItemList == null || mItemList.size() <= 0)) {
                    mCurrentItemIndex = mItemList.size() - 1;
                    notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, mItemList);
                    showWait();
                    mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
                }
                return;
            }
            // A null list keeps the adapter's data and only moves the highlight to the new index.
            notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, null);
            showWait();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
        } else if (view == tvNextPatrolItem) {
            // Stepping past the last item is handed to the next-scene arrow, which opens the next
            // scene at index 0.
            mCurrentItemIndex++;
            if (mCurrentItemIndex > mItemList.size() - 1) {
                // 最后一个巡查对象,点击下一个会跳到下一个场景的第一个问题上。
                ivNextScene.performClick();
                return;
            }
            notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, null);
            showWait();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
        } else if (view == tvSceneName) {
            // The scene overlay is created once and added to frameLayout. Later clicks only show
            // it again, and it keeps the scene list it received when it was created.
            if (mSceneListFragment == null) {
                mSceneListFragment = new SceneListFragment();
                mSceneListFragment.setMode(2);
                mSceneListFragment.updateList(mSceneList);
                mSceneListFragment.setOnItemClickListener(scene -> {
                    tvSceneName.setText(collapseSceneName(scene.getScenseName()));
                    // indexOf finds the picked scene in mSceneList. notifySceneChange then
                    // rebuilds the groups and items for that scene.
                    mCurrentSceneIndex = mSceneList.indexOf(scene);
                    notifySceneChange();
                    mCurrentItemIndex = 0;
                    notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, mItemList);
                    // A scene without items has no item detail to load.
                    if (mItemList.isEmpty()) {
                        return;
                    }
                    showWait();
                    mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(mCurrentItemIndex).getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
                });
                getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, mSceneListFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(mSceneListFragment).commit();
            }
        } else if (view == ivDown && !mItemList.isEmpty()) {
            if (mAllItemsFragment == null) {
                mAllItemsFragment = new AllItemsFragment();
                mAllItemsFragment.setSelected(mItemList.get(mCurrentItemIndex).getItemUuid());
                mAllItemsFragment.setData(mGroupList);
                // Picking an item hides the overlay and finds the item's index in the current
                // mItemList. The request then uses the picked item's own uuid.
                mAllItemsFragment.setCallback(item -> {
                    ivDown.setImageResource(R.mipmap.pephone_arrow_down);
                    getSupportFragmentManager().beginTransaction().hide(mAllItemsFragment).commit();
                    mCurrentItemIndex = mItemList.indexOf(item);
                    notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, null);
                    showWait();
                    mPresenter.getPatrolItemDetail(mSubTaskUuid, item.getItemUuid(), mSceneList.get(mCurrentSceneIndex).getScenseUuid());
                });
                getSupportFragmentManager().beginTransaction().add(R.id.itemsFrame, mAllItemsFragment).commit();
                ivDown.setImageResource(R.mipmap.pephone_arrow_up);
            } else {
                // Selection and groups are set again on every toggle, because the scene or item
                // may have changed since the overlay was last shown.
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

    /**
     * A tap on a strip chip stores its position as mCurrentItemIndex and requests that item. The
     * scene uuid becomes null when no scenes are loaded.
     */
    private PatrolItemSelectAdapter.OnItemSelect onItemSelect = new PatrolItemSelectAdapter.OnItemSelect() {
        @Override
        public void onItemSelect(VideoTaskPatrolItem item, int position) {
            notifyPatrolItemSelectedChange(mCurrentItemIndex = position, mCurrentSceneIndex, null);
            showWait();
            String sceneUuid = (mSceneList == null || mSceneList.isEmpty()) ? null : mSceneList.get(mCurrentSceneIndex).getScenseUuid();
            mPresenter.getPatrolItemDetail(mSubTaskUuid, item.getItemUuid(), sceneUuid);
        }
    };

    /**
     * Highlights itemPosition and either replaces the strip data (non-null list) or refreshes it.
     * It then sets the bottom buttons: within-scene bounds first, then the scene rules, which can
     * only switch a button on.
     */
    private void notifyPatrolItemSelectedChange(int itemPosition, int scenePosition, List<VideoTaskPatrolItem> list) {
        mItemAdapter.setSelected(itemPosition);
        if (list != null) {
            mItemAdapter.reset(list);
        } else {
            mItemAdapter.notifyDataSetChanged();
        }
        // With one item or none, neither button can move inside the scene. The scene checks below
        // may still enable them.
        if (mItemAdapter.getItemCount() <= 1) {
            tvLastPatrolItem.setEnabled(false);
            tvNextPatrolItem.setEnabled(false);
        } else {
            if (itemPosition == 0) {
                tvLastPatrolItem.setEnabled(false);
                tvNextPatrolItem.setEnabled(true);
            } else if (itemPosition == mItemAdapter.getItemCount() - 1) {
                tvLastPatrolItem.setEnabled(true);
                tvNextPatrolItem.setEnabled(false);
            } else {
                tvLastPatrolItem.setEnabled(true);
                tvNextPatrolItem.setEnabled(true);
            }
        }
        // Previous stays available in any scene after the first, so the first item can step back
        // into the earlier scene. Example: 2 scenes, scene 0, item 2 of 3. The item rule turns
        // Next off, then 0 < 1 turns it back on, and clicking it moves to scene 1.
        if (scenePosition > 0) {
            tvLastPatrolItem.setEnabled(true);
        }
        if (scenePosition < mSceneList.size() - 1) {
            tvNextPatrolItem.setEnabled(true);
        }
    }

    /**
     * Sets the scene arrows, then rebuilds the group list, the flat item list and the item index
     * for the current scene, and shows its items with the first one selected. mSceneList must be
     * non-empty and mCurrentSceneIndex in range, or get throws.
     */
    private void notifySceneChange() {
        if (mSceneList.size() <= 1) {// 只有一个场景(不可以翻页)
            ivLastScene.setEnabled(false);
            ivNextScene.setEnabled(false);
        } else {// 有多个场景(可以翻页)
            if (mCurrentSceneIndex == 0) {// 显示第一个场景
                ivLastScene.setEnabled(false);
                ivNextScene.setEnabled(true);
            } else if (mCurrentSceneIndex == mSceneList.size() - 1) {// 显示最后一个场景
                ivLastScene.setEnabled(true);
                ivNextScene.setEnabled(false);
            } else {// 可以翻上一页或则翻下一页
                ivLastScene.setEnabled(true);
                ivNextScene.setEnabled(true);
            }
        }
        // Fresh list objects are created instead of clearing the old ones. mGroupList is then
        // replaced by the scene's own list when it has one.
        mGroupList = new ArrayList<>();
        mItemList = new ArrayList<>();
        mCurrentItemIndex = 0;
        // get throws if mCurrentSceneIndex is outside mSceneList.
        VideoTaskScene scene = mSceneList.get(mCurrentSceneIndex);
        tvSceneName.setText(collapseSceneName(scene.getScenseName()));
        if (scene.getItemList() != null) {
            mGroupList = scene.getItemList();
        }
        if (mGroupList != null) {
            for (VideoTaskPatrolGroup group : mGroupList) {
                if (group.getList() != null) {
                    mItemList.addAll(group.getList());
                }
            }
        }
        // Passing mItemList resets the strip adapter to the new scene's items with index 0
        // selected.
        notifyPatrolItemSelectedChange(mCurrentItemIndex, mCurrentSceneIndex, mItemList);
    }


    /**
     * Shortens a scene name for the header to at most 7 characters plus "...". A 10-character name
     * keeps its first 7 characters and gains the three dots; names of 7 or fewer characters are
     * returned unchanged. text must be non-null.
     */
    private String collapseSceneName(String text) {
        int length = 7;
        if (text.length() <= length)
            return text;
        else {
            text = text.substring(0, length);
            text += "...";
        }
        return text;
    }

    /**
     * Stores the scenes, resets both indexes and opens the first scene. It sets the arrows
     * directly instead of calling notifySceneChange. The wait indicator from onCreate is hidden
     * here when there is nothing to load; otherwise the item-detail callback hides it.
     */
    @Override
    public void onGetSceneListSuccess(List<VideoTaskScene> data) {
        ivLastScene.setEnabled(false);
        mCurrentSceneIndex = 0;
        mCurrentItemIndex = 0;
        mSceneList = data;
        ivLastScene.setEnabled(false);
        // The next arrow is enabled only when there are at least 2 scenes.
        ivNextScene.setEnabled(mSceneList.size() > 1);
        if (mSceneList.isEmpty()) {
            hideWait();
            return;
        }
        VideoTaskScene scene = mSceneList.get(0);
        tvSceneName.setText(collapseSceneName(scene.getScenseName()));
        mGroupList = scene.getItemList();
        // The first scene's groups are appended to mItemList in group order, skipping groups whose
        // list is null.
        if (mGroupList != null && !mGroupList.isEmpty()) {
            for (VideoTaskPatrolGroup group : mGroupList) {
                if (group.getList() != null) {
                    mItemList.addAll(group.getList());
                }
            }
            if (mItemList.isEmpty()) {
                hideWait();
                return;
            }
            mItemAdapter.reset(mItemList);
            // The adapter was just reset, so a null list only refreshes the selection and the
            // buttons.
            notifyPatrolItemSelectedChange(0, 0, null);
            // No showWait here: the indicator shown in onCreate is still visible and is hidden by
            // the detail callback.
            mPresenter.getPatrolItemDetail(mSubTaskUuid, mItemList.get(0).getItemUuid(), scene.getScenseUuid());
        } else {
            hideWait();
        }
    }

    @Override
    public void onGetSceneListFail(String msg) {
        hideWait();
        toastError(msg);
    }

    @Override
    public void onGetPatrolItemListSuccess(List<VideoTaskPatrolGroup> data) {

    }

    @Override
    public void onGetPatrolItemListFail(String msg) {
    }

    @Override
    public void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail data) {
        hideWait();
        // Only ItemPassStatus.no shows the fail text; any other value shows pass.
        tvPatrolResult.setText(data.getIsPass() == ItemPassStatus.no ? "不通过" : "通过");
        // The score comes from the selected entry in mItemList, not from the detail data, so
        // mCurrentItemIndex must still point at the requested item.
        tvScore.setText(Html.fromHtml(getString(R.string.pephone_detail_list_score, mItemList.get(mCurrentItemIndex).getScore())));
        tvComment.setText(data.getComment());
        // An isReform of 0 shows "no rectification needed"; any other value shows "rectification
        // needed".
        tvReformComment.setText(data.getIsReform() == 0 ? "不需整改" : "需整改");
        tvPatroller.setText(data.getPatrolUserName());
        tvReformer.setText(data.getReformUserName());
        tvCopyTo.setText(data.getCcUserName());
        // The counter shows 0 and 0 until the page listener fires on a scroll.
        tvPageNo.setText(getString(R.string.bbg_pephone_count, 0, 0));
        // A null picture list is replaced with an empty one, so the loop and the placeholder check
        // run without a null test.
        if (data.getPictureList() == null) {
            data.setPictureList(new ArrayList<>());
        }
        List<String> pics = new ArrayList<>();
        for (PictureBean bean : data.getPictureList()) {
            pics.add(bean.getPictureUrl());
        }
        emptyImageView.setVisibility(pics.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set for every item, so the pager starts again at the first picture.
        pagerAdapter = new ImgPagerAdaper(this);
        pagerAdapter.setUrls(pics);
        viewPager.setAdapter(pagerAdapter);
        if (data.getProblemList() == null) {
            data.setProblemList(new ArrayList<>());
        }
        // Only each problem's item name is passed to the problem list.
        List<String> problems = new ArrayList<>();
        for (VideoTaskProblem problem : data.getProblemList()) {
            problems.add(problem.getItemName());
        }
        mProblemAdapter.reset(problems);
    }

    @Override
    public void onGetPatrolItemDetailFail(String msg) {
        hideWait();
        toastError(msg);
    }

    /**
     * During a scroll, writes the 1-based page number and the adapter's page count into tvPageNo.
     * For page index 1 of 3 pictures, it passes 2 and 3.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tvPageNo.setText(getString(R.string.bbg_pephone_count, position + 1, pagerAdapter.getCount()));
        }
    };

    /**
     * Shows the sub-task's total score. Under ScoreModel.TOTAL it uses the total-score text; under
     * any other model, the same value goes into the points-lost text.
     */
    @Override
    public void onGetSubTaskDetailSuccess(VideoSubTaskDetail data) {
        if (mScoreModel == ScoreModel.TOTAL) {
            tvTotalScore.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_total, data.getTotalScore())));
        } else {
            tvTotalScore.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_lost, data.getTotalScore())));
        }
    }

    @Override
    public void onGetSubTaskDetailFail(String msg) {
        hideWait();
        toastError(msg);
    }
}
