/*
 * Hosts three tabs in a ViewPager: related cameras, collections and recent plays. It relays the
 * playing camera to each tab. The host calls notifyPlaying, collect and updateRecentPlay. The
 * presenter answers through collectSuccess, collectFail and onSignRecentPlaySuccess, which refresh
 * the collection or recent tab. The organization from the KEY_ORG_UUID argument goes only to the
 * related tab. mCameraInfo is kept so that a camera set before initView still reaches the tabs.
 */
package hik.business.bbg.pephone.video.videopatrol;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Req.ReqCollect;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.video.collection.CollectionFragment;
import hik.business.bbg.pephone.video.recent.RecentFragment;
import hik.business.bbg.pephone.video.related.RelatedFragment;
import hik.business.bbg.hipublic.base.adapter.FragmentListAdapter;
import hik.business.ebg.video.camera.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoPatrolFragment
        extends MVPBaseFragment<VideoPatrolContract.View, VideoPatrolPresenter>
        implements VideoPatrolContract.View {

    private RelatedFragment mRelatedFragment;
    private CollectionFragment mCollectionFragment;
    private RecentFragment mRecentFragment;

    public static final String KEY_ORG_UUID = "KEY_ORG_UUID";

    /**
     * Last camera given to notifyPlaying. initView and collectSuccess read it.
     */
    private CameraInfo mCameraInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_video_patrol_fragment;
    }

    @Override
    protected void initView(View rootView) {
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // One bundle is shared by the collection and recent tabs; the related tab receives no
        // arguments.
        bundle.putBoolean("KEY_SHOW_INNER", true);

        mCollectionFragment = new CollectionFragment();
        mCollectionFragment.setArguments(bundle);

        mRecentFragment = new RecentFragment();
        mRecentFragment.setArguments(bundle);

        // Without arguments the organization is an empty string, not null, so the related tab
        // refreshes with it instead of falling back to the playing camera's organization.
        String orgUuid = getArguments() != null ? getArguments().getString(KEY_ORG_UUID) : "";
        mRelatedFragment = new RelatedFragment();
        mRelatedFragment.setOrgUuid(orgUuid);

        // This order must match the order of titles, because tabs and pages are paired by
        // position.
        fragments.add(mRelatedFragment);
        fragments.add(mCollectionFragment);
        fragments.add(mRecentFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        // Replays a camera set by notifyPlaying before the child fragments existed.
        if (mCameraInfo != null) {
            mRelatedFragment.setPlaying(mCameraInfo);
            mCollectionFragment.setPlaying(mCameraInfo);
            mRecentFragment.setPlaying(mCameraInfo);
        }
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        QMUITabSegment tabSegment = rootView.findViewById(R.id.tab_realplay);
        tabSegment.setIndicatorDrawable(getDrawable(R.drawable.pephone_videopatrol_tab));

        if (titles != null) {
            int normalColor = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_dark);
            int selectColor = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_blue);
            for (int title : titles) {
                QMUITabSegment.Tab item = new QMUITabSegment.Tab(getString(title));
                item.setTextColor(normalColor, selectColor);
                tabSegment.addTab(item);
            }
        }
        // false keeps the tabs added above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.notifyDataChanged();
    }


    /**
     * The children are null until initView runs, so each is checked. The camera is still stored
     * for initView.
     */
    public void notifyPlaying(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
        if (mRelatedFragment != null) {
            mRelatedFragment.setPlaying(mCameraInfo);
        }
        if (mCollectionFragment != null) {
            mCollectionFragment.setPlaying(mCameraInfo);
        }
        if (mRecentFragment != null) {
            mRecentFragment.setPlaying(mCameraInfo);
        }
    }

    public void collect(String cameraUuid, boolean isCollect) {
        ReqCollect reqCollect = new ReqCollect();
        reqCollect.setCameraUuid(cameraUuid);
        // Type 1 requests a collect and 2 a cancel.
        reqCollect.setType(isCollect ? 1 : 2);
        mPresenter.collect(reqCollect);
    }

    public void updateRecentPlay(String cameraUuid) {
        mPresenter.signRecentPlay(cameraUuid);
    }

    @Override
    public void collectSuccess() {
        // The toast follows the stored camera's collected flag, not the request. This requires
        // notifyPlaying to have been called first.
        if (mCameraInfo.isCollected()) {
            toastShort(R.string.bbg_pephone_collect_success);
        } else {
            toastShort(R.string.bbg_pephone_cancel_collect_success);
        }
        // The collection tab reloads so it reflects the change.
        mCollectionFragment.notifyCollectChange();
    }

    @Override
    public void collectFail(String errorCode) {
        toastError(errorCode);
    }

    @Override
    public void onSignRecentPlaySuccess() {
        // The recent tab reloads so the newly played camera appears.
        mRecentFragment.notifyRecentChange();
    }

    /**
     * Title resources in the same order as the fragments added in initView.
     */
    private int[] titles = {
        R.string.bbg_pephone_related,
        R.string.bbg_pephone_my_collection,
        R.string.bbg_pephone_recent_play
    };
}
