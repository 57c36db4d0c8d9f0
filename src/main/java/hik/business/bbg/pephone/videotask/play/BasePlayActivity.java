/*
 * Lets a user score the patrol items of a video sub-task while watching live or recorded camera
 * video, acting as the view of a VideoTaskSavePresenter. onCreate reads the sub-task and scoring
 * extras and wires a header, a horizontal item strip with a drop-down of all items, and a bottom
 * bar. Leaving an unevaluated item asks whether to save first. Saving uploads each capture in
 * turn, then saves the item, marks it evaluated and moves on. One content fragment is handed
 * between live and playback pages and receives the captures.
 */
package hik.business.bbg.pephone.videotask.play;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.recylerview.CenterLayoutManager;
import hik.business.bbg.pephone.commonlib.utils.UIUtils;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;
import hik.business.bbg.pephone.videotask.dialog.NotifyDialog;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemSelectAdapter;
import hik.business.bbg.pephone.videotask.realplay.VideoTaskContentFragment;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.camera.ActionItem;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.playback.CalendarFragment;
import hik.business.ebg.video.playback.PlaybackConfig;
import hik.business.ebg.video.playback.PlaybackListenerAdapter;
import hik.business.ebg.video.realplay.EmptyPlayEventListener;
import hik.business.ebg.video.realplay.PlayParams;
import hik.common.hi.core.function.media.entity.HiMediaFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Subclasses supply the five abstract hooks that decide how items are shown, saved and scored, and
 * how screen-mode changes are handled.
 */
abstract class BasePlayActivity extends AbstractEBGVideoActivity implements VideoTaskSaveContract.View {
    /**
     * Intent extra names read in onCreate; the sub-task name extra is expected as two parts joined
     * by '-'.
     */
    public static final String KEY_SCORE_MODEL = "KEY_SCORE_MODEL";
    public static final String KEY_TOTAL_SCORE = "KEY_TOTAL_SCORE";
    public static final String KEY_SUBTASK_UUID = "KEY_SUBTASK_UUID";
    public static final String KEY_SUBTASK_NAME = "KEY_SUBTASK_NAME";
    public static final String KEY_ORG_UUID = "KEY_ORG_UUID";

    protected View viewBottom;
    protected View viewHead;
    protected NotifyDialog mSaveDialog;
    protected NotifyDialog mScoreZeroDialog;
    protected View tvBottomRight;
    protected View tvBottomLeft;
    protected ImageView ivDown;

    protected String mSubTaskUuid;
    protected String mOrgUuid;

    protected int mScoreModel;
    protected int mTotalScore;

    /**
     * mGroupList feeds the drop-down, while mItemList is the flat list that positions from the
     * strip and the drop-down index into.
     */
    protected List<VideoTaskPatrolGroup> mGroupList = new ArrayList<>();
    protected List<VideoTaskPatrolItem> mItemList = new ArrayList<>();
    protected PatrolItemSelectAdapter mItemAdapter;
    protected AllItemsPopupWindow mAllItemsPopupWindow;
    protected RecyclerView itemRecyclerView;
    protected VideoTaskContentFragment mContentFragment;
    /**
     * Not assigned here except being cleared in onSave, yet onUploadImage and onSave both read it,
     * so it must be set before an upload or save starts.
     */
    protected ReqVideoTaskItem mItem2Save;

    /**
     * Index into mItemList of the item on screen. The listeners read mItemList at this index, so
     * it must be in range while the list is non-empty; onItemSelect treats a negative value as no
     * current item.
     */
    protected int mCurrentItemIndex = 0;
    protected int mScoreLost = 0;

    protected VideoTaskSavePresenter mPresenter;
    /**
     * Tapping the already selected position does nothing. If the current item is still unevaluated
     * the save prompt runs first, otherwise it switches at once; for example, current item 2
     * unevaluated and a tap on 5 gives showSaveDialog(5).
     */
    private PatrolItemSelectAdapter.OnItemSelect onItemSelect = (item, position) -> {
        if (mCurrentItemIndex == position) {
            return;
        }
        if (mCurrentItemIndex >= 0 && mItemList.get(mCurrentItemIndex).getIsEvaluate() == ItemEvaluateStatus.no) {
            GLog.i("onItemSelect", "position: " + position);
            showSaveDialog(position);
        } else {
            switchToItem(position);
        }
    };

    /**
     * Toggles the full item list below the strip. The popup is built on the first tap and shown
     * straight away. Later taps refresh its selection and data, then dismiss or show it, with the
     * arrow icon flipped to match.
     */
    private View.OnClickListener onItemsShowHideClickListener = view -> {
        // With no items there is nothing to list.
        if (mItemList.isEmpty()) {
            return;
        }
        if (mAllItemsPopupWindow == null) {
            mAllItemsPopupWindow = new AllItemsPopupWindow (this, null, -1, -1);
            mAllItemsPopupWindow.initView();
            mAllItemsPopupWindow.setSelected(mItemList.get(mCurrentItemIndex).getItemUuid());
            mAllItemsPopupWindow.setData(mGroupList);
            // Picking an entry closes the popup and switches by the item's index in mItemList,
            // without the unsaved-item prompt that the strip uses.
            mAllItemsPopupWindow.setCallback(item -> {
                ivDown.setImageResource(R.mipmap.pephone_arrow_down);
                mAllItemsPopupWindow.dismiss();
                int position = mItemList.indexOf(item);
                switchToItem(position);
            });
            mAllItemsPopupWindow.showAsDropDown(itemRecyclerView);
            ivDown.setImageResource(R.mipmap.pephone_arrow_up);
        } else {
            mAllItemsPopupWindow.setSelected(mItemList.get(mCurrentItemIndex).getItemUuid());
            mAllItemsPopupWindow.setData(mGroupList);
            if (mAllItemsPopupWindow.isShowing()) {
                ivDown.setImageResource(R.mipmap.pephone_arrow_down);
                mAllItemsPopupWindow.dismiss();
            } else {
                ivDown.setImageResource(R.mipmap.pephone_arrow_up);
                mAllItemsPopupWindow.showAsDropDown(itemRecyclerView);
            }
        }
    };

    /**
     * Shows the item at this index of mItemList; reached from the save prompt, the drop-down and
     * onSave.
     */
    protected abstract void switchToItem(int position);

    /**
     * toIndex is passed through to onSave: -1 means go to the next unsaved item afterwards, any
     * other value is the position to show.
     */
    protected abstract void performItemSave(int toIndex);

    /**
     * Called by onSave when the save was started with toIndex -1.
     */
    protected abstract void searchNextNotSavedItemAndGo();

    protected abstract void updateBottomScore();

    /**
     * Receives the screen mode forwarded by both the live and the playback listeners.
     */
    protected abstract void handleScreenChange(int i);

    /**
     * The dialog is built once, but both buttons are rebound on every call so they act on the
     * latest position. Not saving switches at once; saving passes the position on, and onSave
     * switches to it after the save completes.
     */
    protected void showSaveDialog(final int position) {
        GLog.i("showSaveDialog", "position: " + position);
        if (mSaveDialog == null) {
            mSaveDialog = new NotifyDialog(this);
            mSaveDialog.setShowMsg(getString(R.string.pephone_videotask_data_not_save));
        }
        mSaveDialog.setLeftBtn(getString(R.string.pephone_not_save), v -> {
            GLog.i("showSaveDialog", "position: " + position);
            mSaveDialog.dismiss();
            switchToItem(position);
        });
        mSaveDialog.setRightBtn(getString(R.string.bbg_pephone_save), v -> {
            mSaveDialog.dismiss();
            performItemSave(position);
        });
        mSaveDialog.show();
    }

    /**
     * Built once with fixed buttons. Confirming submits the whole sub-task, sending an empty
     * string when no sub-task uuid was given; onSubmit or onSubmitFail then closes the wait
     * dialog.
     */
    protected void showScoreZeroDialog() {
        if (mScoreZeroDialog == null) {
            mScoreZeroDialog = new NotifyDialog(this);
            mScoreZeroDialog.setShowMsg(getString(R.string.pephone_videotask_score_zero));
            mScoreZeroDialog.setLeftBtn(getString(R.string.bbg_pephone_cancel), v -> mScoreZeroDialog.dismiss());
            mScoreZeroDialog.setRightBtn(getString(R.string.bbg_pephone_apply), v -> {
                mScoreZeroDialog.dismiss();
                showWait("");
                mPresenter.submit(TextUtils.isEmpty(mSubTaskUuid) ? "" : mSubTaskUuid);
            });
        }
        mScoreZeroDialog.show();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pephone_videotask_play_activity;
    }

    /**
     * Reverses the presenter attach and the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty here, as is onGetItemList; a subclass can override them to handle the loaded
     * lists.
     */
    @Override
    public void onGetSceneList(List<VideoTaskScene> list) {

    }

    @Override
    public void onGetSceneListFail(String msg) {
        hideWait();
        toastError(msg);
    }

    @Override
    public void onGetItemList(List<VideoTaskPatrolGroup> groups) {

    }

    @Override
    public void onGetItemListFail(String msg) {
        hideWait();
        toastError(msg);
    }

    /**
     * One step of a sequential upload chain. It stores the URL for picture imgIndex, then saves
     * the item once the last picture has one, or moves to the next picture. A picture that already
     * has a URL is passed through by recursing without uploading. Example with three pictures
     * where #1 already has a URL: upload #0, callback 0, recurse for #1, upload #2, callback 2,
     * save.
     */
    @Override
    public void onUploadImage(int imgIndex, String url, int toIndex) {
        List<CaptureBean> list = mItem2Save.getPictureList();
        list.get(imgIndex).setPictureUrl(url);
        if (imgIndex == (list.size() - 1)) {
            // 上传完便, 开始保存
            mPresenter.save(mItem2Save, toIndex);
        } else {
            // 上传下一张
            CaptureBean bean = list.get(imgIndex + 1);
            if (!TextUtils.isEmpty(bean.getPictureUrl())) {
                onUploadImage(imgIndex + 1, bean.getPictureUrl(), toIndex);
            } else {
                mPresenter.uploadImage(imgIndex + 1, list.get(imgIndex + 1).getPicturePath(), toIndex);
            }
        }
    }

    @Override
    public void onUploadImageFail(String msg) {
        hideWait();
        toastError(msg);
    }

    /**
     * Copies the result onto the item at mCurrentItemIndex, not the one at toIndex, so the index
     * must still point at the saved item when this arrives. It refreshes that strip cell and the
     * score, then either looks for the next unsaved item (-1) or shows the position chosen in the
     * save prompt.
     */
    @Override
    public void onSave(int toIndex) {
        hideWait();
        VideoTaskPatrolItem patrolItem = mItemList.get(mCurrentItemIndex);
        patrolItem.setIsEvaluate(ItemEvaluateStatus.yes);
        patrolItem.setIsPass(mItem2Save.getIsPass());
        patrolItem.setScore(mItem2Save.getScore());
        mItem2Save = null;
        mItemAdapter.notifyItemChanged(mCurrentItemIndex);

        updateBottomScore();

        if (toIndex == -1) {
            searchNextNotSavedItemAndGo();
        } else {
            switchToItem(toIndex);
        }
    }

    @Override
    public void onSaveFail(String msg) {
        hideWait();
        toastError(msg);
    }

    /**
     * A successful submit shows a toast and closes the screen.
     */
    @Override
    public void onSubmit() {
        hideWait();
        toastShort("提交成功!");
        finish();
    }

    @Override
    public void onSubmitFail(String msg) {
        hideWait();
        toastError(msg);
    }

    @Override
    public void showWait(String msg) {
        UIUtils.showWaitDialog(this, msg);
    }

    @Override
    public void hideWait() {
        UIUtils.cancelWaitDialog();
    }

    /**
     * Both toast helpers post to the UI thread, so presenter callbacks may call them from any
     * thread.
     */
    protected void toastShort(final String content) {
        runOnUiThread(() -> SingleToast.make().setText(content).show());
    }

    protected void toastError(final String content) {
        runOnUiThread(() -> SingleToast.make().setError(content).show());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mPresenter = new VideoTaskSavePresenter();
        mPresenter.attachView(this);

        // Missing int extras fall back to score model 1 and a total of 100.
        mSubTaskUuid = getIntent().getStringExtra(KEY_SUBTASK_UUID);
        mOrgUuid = getIntent().getStringExtra(KEY_ORG_UUID);
        mScoreModel = getIntent().getIntExtra(KEY_SCORE_MODEL, 1);
        mTotalScore = getIntent().getIntExtra(KEY_TOTAL_SCORE, 100);
        String subTaskName = getIntent().getStringExtra(KEY_SUBTASK_NAME);
        String[] strTexts = null;
        // Splits on '-' keeping empty parts; only an exact two-part result is used as subtitle and
        // title. 'Store A-Morning' gives subtitle 'Store A' and title 'Morning', 'A-' gives an
        // empty title, and 'A-B-C' or a name without a dash is shown whole in both.
        if (!TextUtils.isEmpty(subTaskName)) {
            strTexts = subTaskName.split("-", -1);
        }
        if (strTexts == null || strTexts.length != 2) {
            strTexts = new String[]{subTaskName, subTaskName};
        }
        View mIvLeft = findViewById(R.id.ivLeft);
        mIvLeft.setOnClickListener(v -> finish());
        viewHead = findViewById(R.id.head);

        viewBottom = findViewById(R.id.viewBottom);
        // Posted so the bottom bar has been measured; the pager then gets a bottom margin equal to
        // the bar's height so the bar does not cover it.
        viewBottom.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.setMargins(0, 0, 0, viewBottom.getHeight());
            viewPager.setLayoutParams(params);
        });

        TextView mTextTitle = findViewById(R.id.tvTitle);
        mTextTitle.setTypeface(mTextTitle.getTypeface(), Typeface.BOLD);
        mTextTitle.setMaxLines(1);
        mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTextTitle.setText(strTexts[1]);

        TextView mTextSubTitle = findViewById(R.id.tvSubTitle);
        mTextSubTitle.setMaxLines(1);
        mTextSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTextSubTitle.setText(strTexts[0]);

        tvBottomLeft = findViewById(R.id.tvBottomLeft);
        // Saves the current item with -1, so after the save onSave moves to the next unsaved item.
        tvBottomLeft.setOnClickListener(v -> performItemSave(-1));

        tvBottomRight = findViewById(R.id.tvBottomRight);
        tvBottomRight.setBackgroundColor(ContextCompat.getColor(this, R.color.hui_brand));

        ivDown = findViewById(R.id.ivDown);
        ivDown.setOnClickListener(onItemsShowHideClickListener);

        mItemAdapter = new PatrolItemSelectAdapter(this);
        mItemAdapter.setOnItemSelect(onItemSelect);
        mItemAdapter.updateOnItemSelect(false);

        itemRecyclerView = findViewById(R.id.itemRecyclerView);
        itemRecyclerView.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));

        int padding = SizeUtils.dp2px(8.0F);
        itemRecyclerView.addItemDecoration(new PatrolItemDecoration(padding, padding, 0, padding));
        itemRecyclerView.setAdapter(mItemAdapter);

        // While the soft keyboard is up, the player controls and bottom bar are hidden and the
        // pager margin drops to 0. When it closes they return, and the margin is restored in a
        // post so the bar's height is measured again.
        KeyboardUtils.addKeyboardVisibilityListener(this, ((isVisible, keyboardHeight) -> {
            if (isVisible) {
                realplayFragment.getControlView().setVisibility(View.GONE);
                viewBottom.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                viewPager.setLayoutParams(params);
            } else {
                realplayFragment.getControlView().setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);

                viewPager.post(() -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    params.setMargins(0, 0, 0, viewBottom.getHeight());
                    viewPager.setLayoutParams(params);
                });
            }
        }));
    }

    /**
     * Going from live to playback builds a fresh content fragment for the current item. The old
     * one is removed through the live fragment's manager, the new one is given to the playback
     * page, and mContentFragment is repointed so captures reach it.
     */
    private EmptyPlayEventListener realplayOuterInterface = new EmptyPlayEventListener() {
        @Override
        public void onGotoPlayback() {
            super.onGotoPlayback();
            VideoTaskContentFragment fragment = new VideoTaskContentFragment ();
            fragment.updatePatrolItem(null, mItemList.get(mCurrentItemIndex), mOrgUuid, mSubTaskUuid);
            realplayFragment.getFragmentManager().beginTransaction().remove(mContentFragment).commit();
            playbackFragment.setContentFragment(fragment);
            mContentFragment = fragment;
        }

        @Override
        public void onScreenChange(int screenMode) {
            super.onScreenChange(screenMode);
            handleScreenChange(screenMode);
        }
    };

    protected CalendarFragment playbackCalendarFragment;
    private PlaybackListenerAdapter playbackOuterInterface = new PlaybackListenerAdapter() {

        // Mirror of onGotoPlayback: the old content fragment leaves through the playback
        // fragment's manager and the new one goes to the live page.
        @Override
        public void onGotoRealplay() {
            super.onGotoRealplay();
            VideoTaskContentFragment fragment = new VideoTaskContentFragment ();
            fragment.updatePatrolItem(null, mItemList.get(mCurrentItemIndex), mOrgUuid, mSubTaskUuid);
            playbackFragment.getFragmentManager().beginTransaction().remove(mContentFragment).commit();
            realplayFragment.setContentFragment(fragment);
            mContentFragment = fragment;
        }

        @Override
        public void onScreenChange(int screenMode) {
            super.onScreenChange(screenMode);
            handleScreenChange(screenMode);
        }
    };

    /**
     * Makes a new fragment of the same class carrying the old one's saved state. It needs a
     * no-argument constructor, and any failure is rethrown unchecked with the class name.
     */
    private Fragment recreateFragment(Fragment f, FragmentManager fm) {
        try {
            Fragment.SavedState savedState = fm.saveFragmentInstanceState(f);
            Fragment newInstance = (Fragment) f.getClass().newInstance();
            newInstance.setInitialSavedState(savedState);
            return newInstance;
        } catch (Exception e) {
            throw new RuntimeException("Cannot reinstantiate fragment " + f.getClass().getName(), e);
        }
    }

    /**
     * Returns a new action item on each call, wired to the shared capture listener; callers set
     * its type.
     */
    private ActionItem createCaptureMenu() {
        ActionItem item = new ActionItem ();
        item.title = "抓拍";
        item.icon = ContextCompat.getDrawable(this, R.drawable.ebg_video_tv_top_capture);
        item.clickListener = onCaptureClickListener;
        return item;
    }

    /**
     * Takes a snapshot from the player. If a file path came back and a content fragment exists,
     * the picture is added there, tagged with the current camera uuid and preset point when camera
     * info is available.
     */
    private View.OnClickListener onCaptureClickListener = v -> {
        HiMediaFile mediaFile = capture();
        if (mediaFile != null && !TextUtils.isEmpty(mediaFile.getMediaFilePath()) && mContentFragment != null) {
            CaptureBean captureBean = new CaptureBean();
            captureBean.setPicturePath(mediaFile.getMediaFilePath());
            if (mContentFragment != null) {
                VideoTaskCameraInfo cameraInfo = mContentFragment.getCurrentCameraInfo();
                if (cameraInfo != null) {
                    captureBean.setCameraUuid(cameraInfo.getCameraUuid());
                    captureBean.setPresetPointIndex((cameraInfo.getPresetPointIndex()));
                }
                mContentFragment.addCapture(captureBean);
            }
        }
    };

    /**
     * Starts on page 0, which performCaptureNumberUpdate treats as the live page.
     */
    @Override
    protected int defaultIndex() {
        return 0;
    }


    /**
     * Creates the content fragment only on the first call, so the live page and mContentFragment
     * share one instance.
     */
    @Override
    protected Fragment createRealplayContentFragment() {
        if (mContentFragment == null) {
            mContentFragment = new VideoTaskContentFragment ();
        }
        return mContentFragment;
    }

    /**
     * Playback starts without a content fragment of its own; it receives one in onGotoPlayback.
     */
    @Override
    protected Fragment createPlaybackContentFragment() {
        return null;
    }

    /**
     * Built fresh on each call, so performCaptureNumberUpdate can drop the capture item from its
     * copy without changing the menu in use.
     */
    @Override
    protected PlayParams realplaySetting() {
        PlayParams params = new PlayParams();
        params.showTitle = false;
        params.bottomMenuIds = new int[]{0, 3};

        // The capture action must stay at index 0 of bottomMenuItems, because performCaptureNumberUpdate
        // removes index 0.
        ActionItem item = createCaptureMenu();
        item.type = 1;
        params.bottomMenuItems = new ArrayList<>();
        params.bottomMenuItems.add(item);

        params.listener = realplayOuterInterface;
        return params;
    }

    /**
     * Capture is added first and the calendar second, so removing index 0 in
     * performCaptureNumberUpdate drops capture and keeps the calendar.
     */
    @Override
    protected PlaybackConfig playbackSetting() {
        PlaybackConfig option = new PlaybackConfig();
        option.showTitle = false;
        option.showRecordTabs = false;
        option.bottomMenuIds = new int[]{2};

        ActionItem captureItem = createCaptureMenu();
        captureItem.type = 0;

        // 日历
        ActionItem calendarItem = new ActionItem();
        calendarItem.title = "日期";
        calendarItem.icon = ContextCompat.getDrawable(this, R.mipmap.pephone_video_date);
        calendarItem.type = 0;
        calendarItem.clickListener = onCalendarClickListener;

        option.bottomMenuItems = new ArrayList<>();
        option.bottomMenuItems.add(captureItem);
        option.bottomMenuItems.add(calendarItem);
        option.callback = playbackOuterInterface;
        return option;
    }

    /**
     * The calendar is created once. While it is shown, the content fragment and the bottom bar are
     * hidden and the pager takes the bar's room, and closing it brings both back.
     */
    private View.OnClickListener onCalendarClickListener = v -> {
        if (playbackCalendarFragment == null) {
            playbackCalendarFragment = new CalendarFragment ();
            playbackCalendarFragment.setCloseVisible(true);
            playbackCalendarFragment.setCalendarListener(new CalendarFragment.CalendarListener () {
                @Override
                public void onCloseClick(View view) {
                    // Closing reverses what opening did: the calendar is removed, the content
                    // fragment and bottom bar come back, and the pager margin is reset after
                    // layout.
                    playbackFragment.getFragmentManager().beginTransaction()
                            .remove(playbackCalendarFragment)
                            .commit();

                    playbackFragment.showContentFragment();
                    viewBottom.setVisibility(View.VISIBLE);
                    viewPager.post(() -> {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        params.setMargins(0, 0, 0, viewBottom.getHeight());
                        viewPager.setLayoutParams(params);
                    });
                }

                @Override
                public void onCalendarSelect(Calendar calendar) {
                    try {
                        // The current camera info is cloned so only the copy carries the new seek
                        // time; a clone failure is only logged and playback is not restarted.
                        PlaybackCameraInfo info = (PlaybackCameraInfo) playbackFragment.getCameraInfo().clone();
                        info.setSeekTime(calendar.getTimeInMillis());
                        playbackFragment.startPlayback(info);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        playbackFragment.hideContentFragment();
        viewBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        viewPager.setLayoutParams(params);
        if (!playbackCalendarFragment.isAdded()) {            // 日期 again while it is open
            playbackFragment.setContentFragment(playbackCalendarFragment);
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Rebuilds the bottom menu of the page on screen. With mediaType 1 the capture action is
     * removed outright; otherwise it stays only while the content fragment reports captures still
     * available. Example: count 0 on page 1 leaves the playback menu with only the calendar; count
     * 2 on page 0 keeps capture.
     */
    protected void performCaptureNumberUpdate(int mediaType) {
        if (mContentFragment == null) {
            return;
        }
        if (mediaType == 1) {
            if (getCurrentPage() == 0) {
                PlayParams params = realplaySetting();
                params.bottomMenuItems.remove(0);
                realplayFragment.updateSetting(params);
            } else {
                PlaybackConfig config = playbackSetting();
                config.bottomMenuItems.remove(0);
                playbackFragment.updateSetting(config);
            }
        } else {
            int count = mContentFragment.getCaptureAvailableCount();
            if (getCurrentPage() == 0) {
                PlayParams params = realplaySetting();
                if (count == 0) {
                    params.bottomMenuItems.remove(0);
                }
                realplayFragment.updateSetting(params);
            } else {
                PlaybackConfig config = playbackSetting();
                if (count == 0) {
                    config.bottomMenuItems.remove(0);
                }
                playbackFragment.updateSetting(config);
            }
        }
    }
}
