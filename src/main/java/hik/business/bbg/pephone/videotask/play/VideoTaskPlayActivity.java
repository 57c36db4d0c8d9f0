/*
 * Drives the patrol screen for one video sub-task. It asks the presenter for the sub-task's patrol
 * groups and flattens them into mItemList, which feeds a selectable RecyclerView and a content
 * fragment showing the current item. A running score is kept in the bottom bar. Saving an item may
 * first upload its first picture and only then save it. The bottom-right button either lists items
 * not yet evaluated or submits the whole sub-task. mItemList, mCurrentItemIndex and mScoreLost are
 * shared by the save, navigation and scoring paths.
 */
package hik.business.bbg.pephone.videotask.play;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gxlog.GLog;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.videotask.dialog.NotSavedItemsDialog;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.enums.ScoreModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description: 视频任务巡检操作Activity
 */
public class VideoTaskPlayActivity extends BasePlayActivity {

    /**
     * 未保存的巡检项Dialog
     */
    protected NotSavedItemsDialog mNotSavedItemsDialog;

    /**
     * Starts the screen with the sub-task name, uuids, score model and total score as extras; the
     * key strings must match wherever these extras are read back. FLAG_ACTIVITY_NEW_TASK lets the
     * caller pass a Context that is not an Activity.
     */
    public static void go(Context context,
                          String subTaskName,
                          String subTaskUuid,
                          String orgUuid,
                          int scoreModel,
                          int totalScore) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, VideoTaskPlayActivity.class);

        intent.putExtra("KEY_SUBTASK_NAME", subTaskName);
        intent.putExtra("KEY_SUBTASK_UUID", subTaskUuid);
        intent.putExtra("KEY_ORG_UUID", orgUuid);
        intent.putExtra("KEY_SCORE_MODEL", scoreModel);
        intent.putExtra("KEY_TOTAL_SCORE", totalScore);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bottom-right button goes to the local listener, which handles both save-all and
        // submit.
        tvBottomRight.setOnClickListener(onLocalClickListener);
        // The scene view is hidden here; items on this screen are saved with an empty scene uuid
        // in performItemSave.
        findViewById(R.id.viewScene).setVisibility(View.GONE);
        // onGetItemList hides this wait dialog once the list arrives.
        showWait("");
        GLog.i("VideoTaskPlayActivity", "onCreate(): mPresenter.getItemList()");
        mPresenter.getItemList(mSubTaskUuid);
    }

    /**
     * Runs on the main thread for events posted with the tag capture_update, so the capture count
     * can update views directly.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "capture_update")
    public void captureNumberUpdate(int number) {
        GLog.i("BasePlayActivity", "captureNumberUpdate: " + number);
        performCaptureNumberUpdate(number);
    }

    /**
     * 保存巡检记录
     *
     * @param newIndex 新item的序号
     */
    @Override
    protected void performItemSave(final int newIndex) {
        // A null from the fragment ends the save here, so no request is sent and no switch to
        // newIndex happens.
        mItem2Save = mContentFragment.getSubmitData();
        if (mItem2Save == null) {
            return;
        }
        mItem2Save.setSubTaskUuid(mSubTaskUuid);
        mItem2Save.setSceneUuid("");
        boolean hasCapture = mItem2Save.getPictureList() != null && !mItem2Save.getPictureList().isEmpty();
        if (hasCapture) {
            //有图片，先上传至pic服务器，再回调保存至服务器
            showWait("");
            // Only the first picture of the item is handled.
            CaptureBean captureBean = mItem2Save.getPictureList().get(0);

            // A picture without a URL is uploaded first, and the presenter then calls
            // onUploadImage with the returned string. A picture that already has a URL goes
            // straight to onUploadImage, so both cases continue on the same path with newIndex
            // carried along.
            if(TextUtils.isEmpty(captureBean.getPictureUrl())){
                mPresenter.uploadImage(hasCapture ? 0 : -1, (mItem2Save.getPictureList().get(0)).getPicturePath(), newIndex);
            }else{
                onUploadImage(hasCapture ? 0 : -1, captureBean.getPictureUrl(), newIndex);
            }

        } else {
            // Without pictures the item is saved directly, and the result comes back as
            // onSave(newIndex) or onSaveFail.
            mPresenter.save(mItem2Save, newIndex);
        }
    }

    /**
     * Selects newIndex in the list, scrolls to it, records it as current and shows that item in
     * the fragment; newIndex must be a valid position in mItemList.
     */
    @Override
    protected void switchToItem(int newIndex) {
        //更新Adapter
        mItemAdapter.setSelected(newIndex);
        mItemAdapter.notifyDataSetChanged();
        itemRecyclerView.smoothScrollToPosition(newIndex);
        this.mCurrentItemIndex = newIndex;

        //展示新的Item
        VideoTaskPatrolItem newItemData = mItemList.get(mCurrentItemIndex);
        mContentFragment.updatePatrolItem(null, newItemData, mOrgUuid, mSubTaskUuid);
    }

    /**
     * Save-all handler. Example: with items A (evaluated), B and C (not evaluated), the dialog
     * lists B and C, and tapping C finds index 2 and switches to it. The sub-task is submitted
     * only when no item is left unevaluated.
     */
    private View.OnClickListener onLocalClickListener = v -> {
        if (v == tvBottomRight) {
            //保存全部, 找到未保存的项目
            List<VideoTaskPatrolItem> items = new ArrayList<>();
            for (VideoTaskPatrolItem item : mItemList) {
                if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                    items.add(item);
                }
            }
            if (!items.isEmpty()) {
                //还有需要保存的项目, 弹框让用户标记该项目的状态
                mNotSavedItemsDialog = new NotSavedItemsDialog(this);
                mNotSavedItemsDialog.setItemClickListener(data -> {
                    // indexOf matches by equals; -1 means the chosen item is not in mItemList.
                    int targetIndex = mItemList.indexOf(data);
                    if (targetIndex >= 0) {
                        switchToItem(targetIndex);
                    } else {
                        toastError("未搜索到该考评项");
                    }
                });
                mNotSavedItemsDialog.setData(items);
                mNotSavedItemsDialog.show();
            } else {
                //全部保存过了
                if (Math.abs(mScoreLost) >= mTotalScore) {
                    //分数都扣成 < 0 了，没必要提交了
                    showScoreZeroDialog();
                    // With mTotalScore 100, a mScoreLost of either -100 or 120 stops here without
                    // submitting.
                    return;
                }
                //直接提交就行
                showWait("");
                // The result comes back through onSubmit or onSubmitFail.
                mPresenter.submit(mSubTaskUuid);
            }
        }
    };

    /**
     * The value is compared with the Configuration orientation constants. Landscape hides the
     * header, bottom bar and item list, portrait shows them again, and any other value changes
     * nothing.
     */
    @Override
    protected void handleScreenChange(int isFullScreen) {
        GLog.i("VideoTaskPlayActivity", "handleScreenChange: " + isFullScreen);
        if (isFullScreen == Configuration.ORIENTATION_LANDSCAPE) {
            viewHead.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.GONE);
        } else if (isFullScreen == Configuration.ORIENTATION_PORTRAIT) {
            viewHead.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds mScoreLost from zero on each call, so repeated calls never double count.
     */
    @Override
    protected void updateBottomScore() {
        // 计算最新得分
        mScoreLost = 0;

        if (mItemList != null && !mItemList.isEmpty()) {
            for (VideoTaskPatrolItem item : mItemList) {
                // Unevaluated items and passed items add nothing to mScoreLost.
                if (item.getIsEvaluate() == ItemEvaluateStatus.yes && item.getIsPass() == ItemPassStatus.no) {
                    mScoreLost += item.getScore();
                }
            }
        }

        switch (mScoreModel) {
            // The loss model shows mScoreLost itself, formatted through the HTML string resource.
            case ScoreModel.LOSS:
                //原始扣分制
                ((TextView) findViewById(R.id.tvTotalScore)).setText(Html.fromHtml(
                        getString(R.string.pephone_videotask_score_lost, mScoreLost)
                ));
                break;
            // The total model shows mTotalScore plus mScoreLost, clamped at zero. Total 100 with
            // mScoreLost -30 shows 70, and with -120 shows 0.
            case ScoreModel.TOTAL:
                //总分制, 最小为0分
                ((TextView) findViewById(R.id.tvTotalScore)).setText(Html.fromHtml(
                        getString(R.string.pephone_videotask_score_total,
                                Math.max(mTotalScore + mScoreLost, 0))
                ));
                break;
            // Other score models leave the score text unchanged.
            default:
                break;
        }
    }

    /**
     * Finds the first unevaluated item after the current one, then wraps to the start; the current
     * item itself is never picked. Example: five items, current index 3, only index 1 unevaluated.
     * Index 4 is checked, then 0 to 2, and index 1 becomes current. If none is found, nothing
     * changes.
     */
    @Override
    protected void searchNextNotSavedItemAndGo() {
        //获取当前index之后的第一个未保存的item
        VideoTaskPatrolItem notSavedItem = null;
        for (int i = mCurrentItemIndex + 1; i < mItemList.size(); i++) {
            VideoTaskPatrolItem item = mItemList.get(i);
            if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                notSavedItem = item;
                break;
            }
        }
        if (notSavedItem == null) {
            //从头查找
            for (int i = 0; i < mCurrentItemIndex; i++) {
                VideoTaskPatrolItem item = mItemList.get(i);
                if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                    notSavedItem = item;
                    break;
                }
            }
        }

        if(notSavedItem != null) {
            // indexOf turns the found item back into its position so the adapter and scroll use
            // the same index.
            mCurrentItemIndex = mItemList.indexOf(notSavedItem);
            mItemAdapter.setSelected(mCurrentItemIndex);
            mItemAdapter.notifyDataSetChanged();
            itemRecyclerView.smoothScrollToPosition(mCurrentItemIndex);
            mContentFragment.updatePatrolItem(null, notSavedItem, mOrgUuid, mSubTaskUuid);
        }
    }

    /**
     * Appends every group's items, in group order, to mItemList, skipping groups whose list is
     * null. A null or empty response only hides the wait dialog.
     */
    @Override
    public void onGetItemList(List<VideoTaskPatrolGroup> groupList) {
        GLog.i("VideoTaskPlayActivity", "onGetItemList(): " + groupList);
        hideWait();
        if (groupList != null && groupList.size() > 0) {
            mGroupList = groupList;

            for (VideoTaskPatrolGroup group : mGroupList) {
                if (group.getList() != null) {
                    mItemList.addAll(group.getList());
                }
            }

            //更新总分数
            updateBottomScore();

            //更新RecyclerView的数据
            mItemAdapter.reset(mItemList);

            //更新Fragment的数据, 默认展示第一个
            if (!mItemList.isEmpty()) {
                VideoTaskPatrolItem itemData = mItemList.get(0);
                // The first item is shown by default after the adapter has been reset.
                mContentFragment.updatePatrolItem(null, itemData, mOrgUuid, mSubTaskUuid);
            }
        }
    }

}
