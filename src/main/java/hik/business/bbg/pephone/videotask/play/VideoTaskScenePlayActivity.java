/*
 * Runs a video inspection subtask screen that steps through scenes, each holding groups of patrol
 * items, and lets the user evaluate items and then submit. go starts the screen with its extras,
 * and onCreate wires the scene controls and asks the presenter for the scenes, which come back in
 * onGetSceneList. Every scene change goes through notifySceneChange, which flattens that scene's
 * groups into mItemList and resets item selection; its callers then push the first item to
 * mContentFragment. mCurrentSceneIndex and mCurrentItemIndex are shared by navigation, saving,
 * item switching and the unevaluated-item search.
 */
package hik.business.bbg.pephone.videotask.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gxlog.GLog;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.VideoTaskDialogBean;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.videotask.dialog.NotSavedScenesDialog;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.enums.ScoreModel;
import hik.business.bbg.pephone.videotask.scenelist.SceneListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VideoTaskScenePlayActivity extends BasePlayActivity {
    /**
     * Starts empty and is replaced by the presenter's list in onGetSceneList; every scene index in
     * this class points into it.
     */
    List<VideoTaskScene> mSceneList = new ArrayList<>();

    View viewScene;
    ImageView ivLastScene;
    ImageView ivNextScene;
    TextView tvSceneName;
    NotSavedScenesDialog mNotSaveDialog;
    /**
     * Position in mSceneList of the scene whose items currently fill mItemList; notifySceneChange
     * disables the arrow that would step past either end.
     */
    int mCurrentSceneIndex = 0;

    SceneListPopupWindow mSceneListPopupWindow;

    /**
     * Packs the subtask name, uuid, org code, score model and total score as extras under fixed
     * string keys and starts this activity from the given context.
     */
    public static void go(Context context, String subTaskName, String subTaskUuid, String orgCode,
                          int scoreModel, int totalScore) {
        Intent intent = new Intent();
        intent.setClass(context, VideoTaskScenePlayActivity.class);
        intent.putExtra("KEY_SUBTASK_NAME", subTaskName);
        intent.putExtra("KEY_SUBTASK_UUID", subTaskUuid);
        intent.putExtra("KEY_ORG_UUID", orgCode);
        intent.putExtra("KEY_SCORE_MODEL", scoreModel);
        intent.putExtra("KEY_TOTAL_SCORE", totalScore);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewScene = findViewById(R.id.viewScene);
        ivLastScene = findViewById(R.id.ivLast);
        // Disabled at start because index 0 has no earlier scene; onGetSceneList sets both arrows
        // again once the scene count is known.
        ivLastScene.setEnabled(false);
        ivLastScene.setOnClickListener(onLocalClickListener);
        ivNextScene = findViewById(R.id.ivNext);
        ivNextScene.setOnClickListener(onLocalClickListener);
        tvSceneName = findViewById(R.id.tvSceneName);
        tvSceneName.setOnClickListener(onLocalClickListener);
        tvBottomRight.setOnClickListener(onLocalClickListener);

        // The wait indicator stays up until onGetSceneList calls hideWait.
        showWait("");
        mPresenter.getSceneList(mSubTaskUuid);
    }

    /**
     * One listener serves the two arrows, the scene name and the submit button, and picks the
     * branch by comparing the clicked view's identity.
     */
    private View.OnClickListener onLocalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ivLastScene) {
                if (mSceneList == null) {
                    return;
                }
                // Relies on the back arrow being disabled at index 0. notifySceneChange runs
                // before item 0 is read so that mItemList already holds the new scene's items.
                // Example: with 3 scenes at index 1, pressing back gives index 0, the back arrow
                // turns off and next stays on.
                mCurrentSceneIndex--;
                notifySceneChange();
                if (mItemList.size() > 0) {
                    mContentFragment.updatePatrolItem(mSceneList.get(mCurrentSceneIndex),
                            mItemList.get(0), mOrgUuid, mSubTaskUuid);
                }
            } else if (v == ivNextScene) {
                if (mSceneList == null) {
                    return;
                }
                mCurrentSceneIndex++;
                notifySceneChange();
                if (mItemList.size() > 0) {
                    mContentFragment.updatePatrolItem(mSceneList.get(mCurrentSceneIndex),
                            mItemList.get(0), mOrgUuid, mSubTaskUuid);
                }
            } else if (v == tvSceneName) {
                // The popup is built on the first tap and reused after that; a tap while it is
                // showing closes it, otherwise its list is refreshed from mSceneList and it is
                // shown under viewScene.
                if (mSceneListPopupWindow == null) {
                    mSceneListPopupWindow = new SceneListPopupWindow(VideoTaskScenePlayActivity.this,
                            null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mSceneListPopupWindow.initView();
                    mSceneListPopupWindow.updateList(mSceneList);
                    mSceneListPopupWindow.setOnItemClickListener(onSceneSelectListener);
                    mSceneListPopupWindow.showAsDropDown(viewScene);
                } else {
                    if (mSceneListPopupWindow.isShowing()) {
                        mSceneListPopupWindow.dismiss();
                    } else {
                        mSceneListPopupWindow.updateList(mSceneList);
                        mSceneListPopupWindow.showAsDropDown(viewScene);
                    }
                }
            } else if (v == tvBottomRight) {
                // 首先判断是否存在未保存的视频任务(与是否通过无关）,然后才判断是否0分
                List<VideoTaskDialogBean> notSaveBeanList = new ArrayList<>();
                // For each scene, one header row holding only the scene is followed by one row per
                // unevaluated item; scenes with a null item list are skipped.
                for (VideoTaskScene scene : mSceneList) {
                    List<VideoTaskPatrolItem> fakePatrolItemList = new ArrayList<>();
                    VideoTaskDialogBean dialogSceneBean = new VideoTaskDialogBean();
                    dialogSceneBean.setScene(scene);
                    List<VideoTaskDialogBean> dialogItemBeans = new ArrayList<>();
                    dialogItemBeans.add(dialogSceneBean);
                    if (scene.getItemList() == null) {
                        continue;
                    }
                    for (VideoTaskPatrolGroup patrolGroup : scene.getItemList()) {
                        if (patrolGroup.getList() == null) {
                            continue;
                        }
                        // Every item row of a scene refers to this one list, so by the end of the
                        // scene it holds all the scene's items in group order, the same order
                        // notifySceneChange uses for mItemList; the dialog callback looks the
                        // picked item up in it.
                        fakePatrolItemList.addAll(patrolGroup.getList());// 虚假的Item汇总
                        for (VideoTaskPatrolItem item : patrolGroup.getList()) {
                            if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                                VideoTaskDialogBean dialogItemBean = new VideoTaskDialogBean();
                                dialogItemBean.setScene(scene);
                                dialogItemBean.setItemList(fakePatrolItemList);
                                dialogItemBean.setItem(item);
                                dialogItemBeans.add(dialogItemBean);
                            }
                        }
                    }
                    // More than one row means at least one unevaluated item besides the header, so
                    // scenes that are fully evaluated add nothing.
                    if (dialogItemBeans.size() > 1) {//不为空
                        notSaveBeanList.addAll(dialogItemBeans);
                    }
                }
                // Example: scene A with items 1 and 2 unevaluated and scene B fully evaluated
                // produce three rows, A, A/1 and A/2, and the dialog opens instead of submitting.
                if (!notSaveBeanList.isEmpty()) {
                    mNotSaveDialog = new NotSavedScenesDialog(VideoTaskScenePlayActivity.this);
                    mNotSaveDialog.setDataList(notSaveBeanList);
                    mNotSaveDialog.setCallback(bean -> {
                        // A scene row only heads its items; an item row is what is picked.
                        if (bean.getItem() == null) {
                            return;
                        }
                        mNotSaveDialog.dismiss();
                        // The picked item's scene becomes the current one.
                        mCurrentSceneIndex = mSceneList.indexOf(bean.getScene());
                        notifySceneChange();
                        // Switch UI
                        tvSceneName.setText(collapseSceneName(bean.getScene().getScenseName()));
                        // Replaces the list notifySceneChange just built with the bean's list,
                        // which holds the same items in the same order, so the adapter and
                        // switchToItem get the picked item's position within its scene.
                        mItemList = bean.getItemList();
                        mItemAdapter.clear();
                        mItemAdapter.addAll(mItemList);
                        switchToItem(mItemList.indexOf(bean.getItem()));
                    });
                    mNotSaveDialog.show();
                } else {
                    // Submits only when every item is evaluated and the absolute lost score is
                    // below the total. Example: total 100 and lost 100 shows the zero-score
                    // dialog; lost 40 submits.
                    if (Math.abs(mScoreLost) >= mTotalScore) {
                        showScoreZeroDialog();
                    } else {
                        showWait("");
                        mPresenter.submit(mSubTaskUuid);
                    }
                }
            }
        }
    };

    /**
     * Sets the arrows first: both off with one scene or none, only next at the first scene, only
     * back at the last, both otherwise. It then makes new group and item lists, resets the item
     * index to 0 and flattens the current scene's groups. It does not update mContentFragment, so
     * callers do that after it returns.
     */
    final void notifySceneChange() {
        if (mSceneList.size() <= 1) {
            ivLastScene.setEnabled(false);
            ivNextScene.setEnabled(false);
        } else {
            if (mCurrentSceneIndex == 0) {
                ivLastScene.setEnabled(false);
                ivNextScene.setEnabled(true);
            } else if (mCurrentSceneIndex == mSceneList.size() - 1) {
                ivLastScene.setEnabled(true);
                ivNextScene.setEnabled(false);
            } else {
                ivLastScene.setEnabled(true);
                ivNextScene.setEnabled(true);
            }
        }

        mGroupList = new ArrayList<>();
        mItemList = new ArrayList<>();
        mCurrentItemIndex = 0;

        // Needs a non-empty mSceneList and an index within range, or get throws.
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

        // 进入场景后，左边的Item列表重置为第一项
        mItemAdapter.setSelected(mCurrentItemIndex);
        mItemAdapter.reset(mItemList);
        itemRecyclerView.smoothScrollToPosition(mCurrentItemIndex);
    }

    /**
     * Names up to 7 characters are returned as they are; longer ones keep their first 7 characters
     * plus "...". Example: a 9-character name becomes 7 characters and the ellipsis. A null name
     * throws.
     */
    final String collapseSceneName(String name) {
        if (name.length() <= 7) {
            return name;
        } else {
            return name.substring(0, 7) + "...";
        }
    }

    /**
     * A scene picked in the popup follows the same steps as the arrows: find its index, rebuild
     * the items, show the first item.
     */
    SceneListPopupWindow.OnSceneSelectListener onSceneSelectListener = scene -> {
        mCurrentSceneIndex = mSceneList.indexOf(scene);
        notifySceneChange();
        if (mItemList.size() > 0) {
            mContentFragment.updatePatrolItem(mSceneList.get(mCurrentSceneIndex),
                    mItemList.get(0), mOrgUuid, mSubTaskUuid);
        }
    };

    /**
     * Event bus subscriber for the "capture_update" tag, run on the main thread; it only logs the
     * number and passes it on.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "capture_update")
    public void captureNumberUpdate(int number) {
        GLog.i("BasePlayActivity", "captureNumberUpdate: " + number);
        performCaptureNumberUpdate(number);
    }

    @Override
    protected void performItemSave(int type) {
        // A null result from the content fragment means there is nothing to save, and the method
        // stops there.
        mItem2Save = mContentFragment.getSubmitData();
        if (mItem2Save == null) {
            return;
        }
        mItem2Save.setSubTaskUuid(mSubTaskUuid);
        // An empty scene list gives an empty scene uuid instead of an index lookup that would
        // throw.
        mItem2Save.setSceneUuid(mSceneList.isEmpty() ? "" :
                mSceneList.get(mCurrentSceneIndex).getScenseUuid());
        // Only the first picture is handled here, with index 0. If it already has a URL, the
        // upload step is skipped and onUploadImage is called directly; otherwise the presenter
        // uploads its local path. With no pictures the item is saved at once. type is passed on
        // unchanged in every case.
        if (mItem2Save.getPictureList() != null && !mItem2Save.getPictureList().isEmpty()) {
            showWait("");
            CaptureBean captureBean = mItem2Save.getPictureList().get(0);
            if (!TextUtils.isEmpty(captureBean.getPictureUrl())) {
                this.onUploadImage(0, captureBean.getPictureUrl(), type);
            } else {
                mPresenter.uploadImage(0, mItem2Save.getPictureList().get(0).getPicturePath(), type);
            }
        } else {
            mPresenter.save(mItem2Save, type);
        }
    }

    @Override
    protected void switchToItem(int position) {
        GLog.i("switchToItem", "position: " + position);
        // position must be a valid index into mItemList; a -1 from a failed indexOf would throw at
        // get.
        mCurrentItemIndex = position;
        mItemAdapter.setSelected(position);
        mItemAdapter.notifyDataSetChanged();
        itemRecyclerView.smoothScrollToPosition(position);
        // A null scene is passed on when no scenes are loaded.
        VideoTaskScene scene = mSceneList.isEmpty() ? null : mSceneList.get(mCurrentSceneIndex);
        mContentFragment.updatePatrolItem(scene, mItemList.get(mCurrentItemIndex), mOrgUuid, mSubTaskUuid);
    }

    @Override
    protected void handleScreenChange(int state) {
        GLog.i("VideoTaskPlayActivity", "handleScreenChange: " + state);
        // State 2 hides the head, scene bar, bottom bar and item list, and state 1 shows them
        // again; any other value leaves them as they are.
        if (state == 2) {
            viewHead.setVisibility(View.GONE);
            viewScene.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.GONE);
        } else if (state == 1) {
            viewHead.setVisibility(View.VISIBLE);
            viewScene.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateBottomScore() {
        // Starts from 0 and adds up the score of every item across all scenes that is evaluated
        // and not passed, so repeated calls do not pile up. Example: failed items worth 5 and 3
        // plus a passed item worth 2 give 8.
        mScoreLost = 0;
        if (mSceneList != null) {
            for (VideoTaskScene scene : mSceneList) {
                if (scene.getItemList() != null) {
                    for (VideoTaskPatrolGroup group : scene.getItemList()) {
                        if (group.getList() != null) {
                            for (VideoTaskPatrolItem item : group.getList()) {
                                if (item.getIsEvaluate() == ItemEvaluateStatus.yes) {
                                    if (item.getIsPass() == ItemPassStatus.no) {
                                        mScoreLost += item.getScore();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only LOSS and TOTAL change the text; any other model leaves it alone. The TOTAL value is
        // clamped at 0 by Math.max.
        switch (mScoreModel) {
            case ScoreModel.LOSS:
                TextView tvTotalScore = findViewById(R.id.tvTotalScore);
                tvTotalScore.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_lost,
                        mScoreLost)));
                break;
            case ScoreModel.TOTAL:
                TextView tvTotalScore2 = findViewById(R.id.tvTotalScore);
                tvTotalScore2.setText(Html.fromHtml(getString(R.string.pephone_videotask_score_total,
                        Math.max(mTotalScore + mScoreLost, 0))));
                break;
        }
    }

    @Override
    protected void searchNextNotSavedItemAndGo() {
        // Search order: later items of the current scene, then the following scenes from the first
        // item, then earlier scenes from scene 0, then earlier items of the current scene. The
        // current item is never picked. If nothing is found, the method does nothing.
        int nextSceneIndex = -1;
        int nextItemIndex;
        VideoTaskPatrolItem targetItem = null;

        // 从当前index和场景index模拟这种逻辑 --优先级 同场景 -> 下一场景 -> 上一场景 ->同场景前

        // 因为是一个Flat的Item集合，所以直接取当前的下一个
        for (nextItemIndex = mCurrentItemIndex + 1; nextItemIndex < mItemList.size(); nextItemIndex++) {
            VideoTaskPatrolItem item = mItemList.get(nextItemIndex);// 取第一个未评分的
            if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                targetItem = item;
                nextSceneIndex = mCurrentSceneIndex;
                break;
            }
        }

        // 本场景已经没有了，则从下一场景开始找
        if (targetItem == null) {
            // The labelled break leaves all three nested loops at the first unevaluated item.
            searchFound:
            for (int sceneIndex = mCurrentSceneIndex + 1; sceneIndex < mSceneList.size(); sceneIndex++) {
                VideoTaskScene scene = mSceneList.get(sceneIndex);
                if (scene.getItemList() == null) {
                    continue;
                }
                List<VideoTaskPatrolGroup> patrolGroups = scene.getItemList();
                for (int i = 0; i < patrolGroups.size(); i++) {
                    VideoTaskPatrolGroup group = patrolGroups.get(i);
                    if (group.getList() == null) {
                        continue;
                    }
                    for (int j = 0; j < group.getList().size(); j++) {
                        VideoTaskPatrolItem item = group.getList().get(j);
                        if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                            targetItem = item;
                            nextSceneIndex = sceneIndex;
                            break searchFound;
                        }
                    }
                }
            }
        }

        // 已经没有下一个场景没完成的了，则去找前面场景有没有没完成的
        if (targetItem == null) {
            // Same scan as above, limited to scenes before the current one, so the current scene
            // is not scanned a second time.
            searchFound:
            for (int sceneIndex = 0; sceneIndex < mCurrentSceneIndex; sceneIndex++) {
                VideoTaskScene scene = mSceneList.get(sceneIndex);
                if (scene.getItemList() == null) {
                    continue;
                }
                List<VideoTaskPatrolGroup> patrolGroups = scene.getItemList();
                for (int i = 0; i < patrolGroups.size(); i++) {
                    VideoTaskPatrolGroup group = patrolGroups.get(i);
                    if (group.getList() == null) {
                        continue;
                    }
                    for (int j = 0; j < group.getList().size(); j++) {
                        VideoTaskPatrolItem item = group.getList().get(j);
                        if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                            targetItem = item;
                            nextSceneIndex = sceneIndex;
                            break searchFound;
                        }
                    }
                }
            }
        }

        // 前面的场景也没有，则默认去找同场景，比当前Item index小的item
        if (targetItem == null) {
            // Last resort: items before the current one in the same scene, nearest to the start
            // first.
            for (int i = 0; i < mCurrentItemIndex; i++) {
                VideoTaskPatrolItem item = mItemList.get(i);
                if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                    targetItem = item;
                    nextSceneIndex = mCurrentSceneIndex;
                    break;
                }
            }
        }

        if (targetItem != null) {
            // notifySceneChange rebuilds mItemList for the target scene from the same group lists
            // the search read, so indexOf finds targetItem's position there.
            mCurrentSceneIndex = nextSceneIndex;
            notifySceneChange();

            mCurrentItemIndex = mItemList.indexOf(targetItem);
            mItemAdapter.setSelected(mCurrentItemIndex);
            mItemAdapter.notifyDataSetChanged();
            // Recomputes the bottom score before the new item is shown.
            updateBottomScore();
            itemRecyclerView.smoothScrollToPosition(mCurrentItemIndex);// 本场景的
            mContentFragment.updatePatrolItem(mSceneList.get(mCurrentSceneIndex), targetItem,
                    mOrgUuid, mSubTaskUuid);
        }
    }


    @Override
    public void onGetSceneList(List<VideoTaskScene> scenes) {
        hideWait();
        // A new load always begins at the first scene and its first item.
        mSceneList = scenes;// Load后重置场景下标
        mCurrentSceneIndex = 0;
        mCurrentItemIndex = 0;
        ivLastScene.setEnabled(false);
        // Next is enabled only when there is more than one scene.
        ivNextScene.setEnabled(mSceneList.size() > 1);

        if (mSceneList != null && !mSceneList.isEmpty()) {
            updateBottomScore();
            VideoTaskScene scene = mSceneList.get(0);// 默认加载进入的是第一个场景
            // Switch UI
            tvSceneName.setText(collapseSceneName(scene.getScenseName()));
            // Flattens the first scene's groups into mItemList in group order, refreshes the
            // adapter and shows the first item; a scene with no groups or no items leaves the
            // content fragment untouched.
            mGroupList = scene.getItemList();
            if (mGroupList != null && !mGroupList.isEmpty()) {
                for (VideoTaskPatrolGroup group : mGroupList) {
                    if (group.getList() != null) {
                        mItemList.addAll(group.getList());
                    }
                }
                mItemAdapter.reset(mItemList);
                if (!mItemList.isEmpty()) {
                    mContentFragment.updatePatrolItem(scene, mItemList.get(0),
                            mOrgUuid, mSubTaskUuid);
                }
            }
        }
    }

}
