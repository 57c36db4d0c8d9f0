/*
 * Drives a reform-verification screen that plays a camera's live or recorded video, lets the user
 * capture frames into a content panel, and submits them for one problem. The problem detail comes
 * from the launching intent. Captures go into the current ContentFragment. A bottom-bar tap
 * collects its submit data, uploads each picture in order through the presenter, and then sends
 * the reform. mContentFragment is shared state: it is replaced whenever the user switches between
 * live view and playback, so capture and submit use whichever instance was created last.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gxlog.GLog;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.commonlib.utils.UIUtils;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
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

import org.simple.eventbus.EventBus;

public class VideoTaskSubmitActivity extends AbstractEBGVideoActivity implements VideoTaskSubmitContract.View {

    /**
     * Created and attached in onCreateStart and detached in onDestroy, so its callbacks reach this
     * activity only in between.
     */
    private VideoTaskSubmitPresenter mPresenter;

    /**
     * Intent extra holding the ProblemDetail parcelable; without it the screen closes at once.
     */
    public static final String KEY_PROBLEM_DETAIL = "KEY_PROBLEM_DETAIL";

    private ProblemDetail mProblemDetail;
    /**
     * Set on each submit tap and then filled in by the upload callbacks, which index into its
     * picture list, so it must be assigned before the first upload starts.
     */
    private ReqReformSubmit mSubmitData;

    /**
     * Panel under the player that holds captures and builds the submit data; handed to the base
     * class through createRealplayContentFragment.
     */
    private ContentFragment mContentFragment;
    @Override
    protected int getLayoutResource() {
        return R.layout.pephone_videotasksubmit_act;
    }

    private View viewHead;
    View viewBottom;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void onCreateStart() {
        super.onCreateStart();

        findViewById(R.id.ivLeft).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tvTitle)).setText("整改验证");
        mPresenter = new VideoTaskSubmitPresenter();
        mPresenter.attachView(this);
        viewBottom = findViewById(R.id.viewBottom);
        viewBottom.setOnClickListener(onLocalClickListener);
        viewHead = findViewById(R.id.head);
        mProblemDetail = getIntent().getParcelableExtra(KEY_PROBLEM_DETAIL);
        // With no problem detail the fragment is never built, so createRealplayContentFragment
        // returns null.
        if(mProblemDetail == null) {
            toastShort("mProblemDetail = null");
            finish();
            return;
        }

        // Built here so that createRealplayContentFragment, which just returns this field, has an
        // instance to give.
        mContentFragment = new ContentFragment();
        mContentFragment.setProblemInfo(mProblemDetail.getProblemUuid(),mProblemDetail.getSourceType());
    }


    @Override
    protected int defaultIndex() {
        return 0;
    }

    /**
     * Swaps the playback content for a calendar and hides the submit bar; closing the calendar
     * reverses both steps.
     */
    private View.OnClickListener onCalendarClickListener = view -> {
        playbackCalendarFragment = new CalendarFragment();
        this.playbackCalendarFragment.setCloseVisible(true);
        this.playbackCalendarFragment.setCalendarListener(new CalendarFragment.CalendarListener() {

            @Override
            public void onCloseClick(View view) {
                playbackFragment.getFragmentManager().beginTransaction().hide(playbackCalendarFragment).commit();
                playbackFragment.showContentFragment();
                viewBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCalendarSelect(Calendar calendar) {
                try {
                    // Works on a clone, so the seek time is set on a copy rather than on the
                    // camera info the playback fragment holds.
                    PlaybackCameraInfo cameraInfo = (PlaybackCameraInfo) playbackFragment.getCameraInfo()
                                                                                          .clone();
                    // play back from the start of the selected day
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    cameraInfo.setSeekTime(calendar.getTimeInMillis());
                    playbackFragment.startPlayback(cameraInfo);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });
        playbackFragment.hideContentFragment();
        viewBottom.setVisibility(View.GONE);
        playbackFragment.setContentFragment(this.playbackCalendarFragment);
    };

    /**
     * Shared by the live and playback menus. It stops early when capture yields no file or an
     * empty path, or when there is no content fragment. Camera uuid and preset index are attached
     * only when the fragment reports a current camera.
     */
    private View.OnClickListener onCaptureClickListener = view -> {
        HiMediaFile file = capture();
        if (file == null || TextUtils.isEmpty(file.getMediaFilePath())) {
            return;
        }
        if(mContentFragment==null)
            return;
        CaptureBean bean = new CaptureBean();
        bean.setPicturePath(file.getMediaFilePath());
        if(mContentFragment!=null) {
            VideoTaskCameraInfo currentCameraInfo = mContentFragment.getCurrentCameraInfo();
            if(currentCameraInfo!=null) {
                bean.setCameraUuid(currentCameraInfo.getCameraUuid());
                bean.setPresetPointIndex(currentCameraInfo.getPresetPointIndex());
            }
        }
        if(mContentFragment!=null)
            mContentFragment.addCapture(bean);
    };

    private View.OnClickListener onLocalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == viewBottom) {
                // Re-read on every tap, so edits made in the fragment since the last tap are
                // picked up.
                mSubmitData = mContentFragment.getSubmitData();
                if (TextUtils.isEmpty(mSubmitData.getReformComment())) {
                    toastShort("整改说明不能为空");
                    return;
                }
                // Source type and problem uuid are set here and replace whatever the fragment put
                // in the submit data.
                mSubmitData.setSourceType("videoTaskPatrol");
                mSubmitData.setProblemUuid(mProblemDetail.getProblemUuid());

                if(mSubmitData==null)
                    return;
                // The dialog is closed only by onUploadImageFail, onSubmit or onSubmitFail.
                showWait("");
                // With no pictures the reform is sent directly. Otherwise the upload chain starts
                // at index 0, and onUploadImage carries it on to the submit.
                if (mSubmitData.getReformPictureDetail() == null || mSubmitData.getReformPictureDetail()
                                                                                .isEmpty())
                    mPresenter.reformSubmit(mSubmitData);
                else
                    mPresenter.uploadImage(0,mSubmitData.getReformPictureDetail().get(0).getPicturePath());
            }
        }

    };

    @Override
    protected Fragment createRealplayContentFragment() {
        // Returns the shared field, so the base class shows the instance built in onCreateStart.
        return mContentFragment;
    }

    private EmptyPlayEventListener realplayOuterInterface = new EmptyPlayEventListener() {
        @Override
        public void onGotoPlayback() {
            super.onGotoPlayback();
            ContentFragment fragment = new ContentFragment();
            fragment.setProblemInfo(mProblemDetail.getProblemUuid(),mProblemDetail.getSourceType());
            realplayFragment.getFragmentManager().beginTransaction().remove(mContentFragment).commit();
            playbackFragment.setContentFragment(fragment);
            mContentFragment = fragment;
        }

        @Override
        public void onScreenChange(int screenState) {
            super.onScreenChange(screenState);
            handleScreenChange(screenState);
        }
    };

    /**
     * State 2 hides the header and bottom bar and state 1 shows them; any other value leaves them
     * as they are.
     */
    private void handleScreenChange(int screenState) {
        GLog.i("VideoTaskPlayActivity", "handleScreenChange: " + screenState);
        if (screenState == 2) {
            viewHead.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
        } else if (screenState == 1) {
            viewHead.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected PlayParams realplaySetting() {
        PlayParams playParams = new PlayParams();
        playParams.showTitle = false;
        playParams.bottomMenuIds = new int[]{0, 3};
        ActionItem item = new ActionItem();
        item.title = "抓拍";
        item.icon = ContextCompat.getDrawable(this, R.drawable.ebg_video_tv_top_capture);
        item.type = 1;
        item.clickListener = onCaptureClickListener;
        playParams.bottomMenuItems = new ArrayList<>();
        playParams.bottomMenuItems.add(item);
        // Connects the live player's playback-switch and screen-change events to this activity.
        playParams.listener = realplayOuterInterface;
        return playParams;
    }

    private PlaybackListenerAdapter playbackOuterInterface = new PlaybackListenerAdapter() {
        @Override
        public void onGotoRealplay() {
            // Mirror of onGotoPlayback: a fresh fragment moves to the live pane and becomes the
            // shared one.
            super.onGotoRealplay();
            ContentFragment fragment = new ContentFragment();
            fragment.setProblemInfo(mProblemDetail.getProblemUuid(),mProblemDetail.getSourceType());
            playbackFragment.getFragmentManager().beginTransaction().remove(mContentFragment).commit();
            realplayFragment.setContentFragment(fragment);
            mContentFragment = fragment;
        }

        @Override
        public void onScreenChange(int screenState) {
            super.onScreenChange(screenState);
            handleScreenChange(screenState);
        }
    };

    CalendarFragment playbackCalendarFragment;

    @Override
    protected Fragment createPlaybackContentFragment() {
        // The playback pane gets its content only when onGotoPlayback runs.
        return null;
    }

    @Override
    protected PlaybackConfig playbackSetting() {
        PlaybackConfig config = new PlaybackConfig();
        config.showTitle = false;
        config.showRecordTabs = false;
        config.bottomMenuIds = new int[]{2};
        ActionItem item = new ActionItem();
        item.title = "抓拍";
        item.icon = ContextCompat.getDrawable(this, R.drawable.ebg_video_tv_top_capture);
        item.type = 0;
        item.clickListener = onCaptureClickListener;
        ActionItem dateItem = new ActionItem();
        dateItem.title = "日期";
        dateItem.icon = ContextCompat.getDrawable(this, R.mipmap.pephone_video_date);
        dateItem.type = 0;
        // Date button that opens the calendar panel through onCalendarClickListener.
        dateItem.clickListener = onCalendarClickListener;
        config.bottomMenuItems = new ArrayList<>();
        config.bottomMenuItems.add(item);
        config.bottomMenuItems.add(dateItem);
        // Connects the playback player's live-switch and screen-change events to this activity.
        config.callback = playbackOuterInterface;
        return config;
    }


    /**
     * 重新创建Fragment
     *
     * @param f   原始Fragment
     * @param fm  FragmentManager
     * @param <F> Fragment具体类型
     * @return 新创建的Fragment
     */
    private <F extends Fragment> F recreateFragment(F f, FragmentManager fm) {
        try {
            // Saves the old fragment's state, builds a new instance through its no-argument
            // constructor, and gives it that state as its initial state; any failure is rethrown
            // unchecked.
            Fragment.SavedState savedState = fm.saveFragmentInstanceState(f);
            F newInstance = (F) f.getClass().newInstance();
            newInstance.setInitialSavedState((savedState));
            return newInstance;
        } catch (Exception e) {
            throw new RuntimeException("Cannot reinstantiate fragment " + f.getClass().getName(), e);
        }
    }

    @Override
    public void onUploadImage(int index, String url) {
        // Stores the server URL for picture index, then submits after the last one or uploads the
        // next. With three pictures: uploads 0, 1 and 2 run one after another, and the callback
        // for index 2 calls reformSubmit.
        mSubmitData.getReformPictureDetail().get(index).setPictureUrl(url);
        if(index ==mSubmitData.getReformPictureDetail().size()-1){
            mPresenter.reformSubmit(mSubmitData);
        }else{
            mPresenter.uploadImage(index+1,mSubmitData.getReformPictureDetail().get(index+1).getPicturePath());
        }
    }

    @Override
    public void onUploadImageFail(String message) {
        hideWait();
        toastError(message);
    }

    @Override
    public void onSubmit() {
        hideWait();
        toastShort("提交成功!");
        finish();
        // Refreshes the to-do list and posts the problem uuid under the tag
        // KEY_REFORM_SUBMIT_SUCCESS so that subscribers can react.
        ProblemCommon.refreshTodoList(mProblemDetail.getProblemUuid());
        EventBus.getDefault().post(mProblemDetail.getProblemUuid(),"KEY_REFORM_SUBMIT_SUCCESS");
    }

    @Override
    public void onSubmitFail(String message) {
        hideWait();
        toastError(message);
    }

    @Override
    public void showWait(String msg) {
        UIUtils.showWaitDialog(this, msg);
    }

    @Override
    public void hideWait() {
        UIUtils.cancelWaitDialog();
    }

    private void toastShort(String msg) {
        // Posted to the UI thread so it can be called from any thread.
        runOnUiThread(() -> SingleToast.make()
                                       .setText(msg)
                                       .show());


    }

    private void toastError(String msg) {
        runOnUiThread(() -> SingleToast.make()
                                       .setError(msg)
                                       .show());


    }

    @Override
    public Context getContext() {
        return this;
    }
}
