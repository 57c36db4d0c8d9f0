/*
 * Hosts two tabbed child pages, a camera list and a patrol-item submit page, inside a ViewPager,
 * and passes patrol-item data, captures and submit requests on to them. updatePatrolItem may come
 * before or after initView. It stores the scene, item, org and subtask ids in fields and pushes
 * them to any child that already exists. initView then replays the stored values once the children
 * are built. Calls that read from a child (capture count, submit data, current camera) return a
 * fallback value until that child is created.
 */
package hik.business.bbg.pephone.videotask.realplay;

import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import hik.business.bbg.hipublic.base.adapter.FragmentListAdapter;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.videotask.realplay.cameralist.CameraListFragment;
import hik.business.bbg.pephone.videotask.realplay.videotasksubmit.VideoTaskSubmitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检任务内容界面
 */
public class VideoTaskContentFragment
        extends MVPBaseFragment<VideoTaskPlayContentContract.View, VideoTaskPlayContentPresenter>
        implements VideoTaskPlayContentContract.View
{
    public static final String KEY_EVENTBUS_CAPTURE_UPDATE = "capture_update";

    /**
     * The order must match the fragment order in initView: tab 0 is the camera list and tab 1 is
     * the submit page.
     */
    private int[] tabTitles = new int[]{R.string.pephone_videotask_tab_monitor_list, R.string.pephone_videotask_tab_patrol_comment};
    private CameraListFragment mCameraListFragment;
    private VideoTaskSubmitFragment mVideoTaskSubmitFragment;
    private String mSceneUuid;
    private VideoTaskPatrolItem mItem;
    private String mOrgUuid;
    private String mSubTaskUuid;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_video_content_frg;
    }

    @Override
    protected void initView(View view) {
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        // The children are created only here, so they stay null until initView runs, and every
        // null check in this class relies on that.
        fragments.add(mCameraListFragment = new CameraListFragment());
        fragments.add(mVideoTaskSubmitFragment = new VideoTaskSubmitFragment());
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        QMUITabSegment tabRealplay = view.findViewById(R.id.tab_realplay);
        tabRealplay.setIndicatorDrawable(getDrawable(R.drawable.ebg_video_record_type_indicator));
        if (tabTitles != null) {
            int colorNormal = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_dark);
            int colorSelected = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_blue);
            for (int titleRes : tabTitles) {
                QMUITabSegment.Tab tab = new QMUITabSegment.Tab(getString(titleRes));
                tab.setTextColor(colorNormal, colorSelected);
                tabRealplay.addTab(tab);
            }
        }
        // Links tab selection to the pager, while the titles come from the tabs added above.
        tabRealplay.setupWithViewPager(viewPager, false);
        tabRealplay.notifyDataChanged();
        // Replays what an earlier updatePatrolItem call stored before the children existed.
        if (mItem != null) {
            Log.i(TAG, "initView: mItem != null -> updatePatrolItem");
            mCameraListFragment.update(mItem.getItemUuid(), mSceneUuid, mOrgUuid);
            mVideoTaskSubmitFragment.updatePatrolItem(mSubTaskUuid, mItem, mSceneUuid);
        }
    }

    /**
     * If the submit page has not been created yet, the capture is dropped.
     */
    public void addCapture(CaptureBean bean) {
        if (mVideoTaskSubmitFragment != null) {
            mVideoTaskSubmitFragment.addCapture(bean);
        }
    }

    /**
     * Before the submit page exists, this reports the full PephoneGlobalConfig.MAX_IMG_COUNT as
     * available.
     */
    public int getCaptureAvailableCount() {
        return mVideoTaskSubmitFragment != null ? mVideoTaskSubmitFragment.getCaptureAvailableCount() : PephoneGlobalConfig.MAX_IMG_COUNT;
    }

    /**
     * A null scene gives a null scene uuid. Once the camera list exists, item must be non-null,
     * because its item uuid is read without a check.
     */
    public void updatePatrolItem(VideoTaskScene scene, VideoTaskPatrolItem item, String orgUuid, String subTaskUuid) {
        mSceneUuid = scene == null ? null : scene.getScenseUuid();
        mSubTaskUuid = subTaskUuid;
        mItem = item;
        mOrgUuid = orgUuid;
        Log.i(TAG, "updatePatrolItem(): mVideoTaskSubmitFragment=" + mVideoTaskSubmitFragment + ",mCameraListFragment=" + mCameraListFragment);
        if (mVideoTaskSubmitFragment != null) {
            mVideoTaskSubmitFragment.updatePatrolItem(subTaskUuid, item, mSceneUuid);
        }
        if (mCameraListFragment != null) {
            mCameraListFragment.update(item.getItemUuid(), mSceneUuid, mOrgUuid);
        }
    }

    /**
     * Returns null until the submit page has been created.
     */
    public ReqVideoTaskItem getSubmitData() {
        return mVideoTaskSubmitFragment != null ? mVideoTaskSubmitFragment.getSubmitData() : null;
    }

    /**
     * Returns null until the camera list exists and has played or played back a camera.
     */
    public VideoTaskCameraInfo getCurrentCameraInfo(){
       return mCameraListFragment !=null?mCameraListFragment.getCurrentCameraInfo():null;
    }
}
