/*
 * Hosts a two-page pager with a camera list page and a reform feedback page, each tied to a tab in
 * a QMUI tab strip. The parent pushes the problem ids in through setProblemInfo and new captures
 * through addCapture, and reads the selected camera and the submit request back out. Each call is
 * forwarded to the matching child page. Before initView builds the children, problem info is held
 * for later, captures are dropped, and the getters return null.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.base.adapter.FragmentListAdapter;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.problem.reforming.videotasksubmit.reformcameralist.ReformCameraListFragment;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

    private ReformCameraListFragment mCameraListFragment;
    private SubmitFragment mSubmitFragment;

    private String mProblemUuid;
    private String mSourceType;

    /**
     * Tab titles in the same order as the pages added in initView: camera list first, feedback
     * second.
     */
    private int[] tabTitles = new int[]{
            R.string.pephone_videotask_tab_monitor_list,
            R.string.pephone_problemcenter_reform_feedback
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_video_content_frg;
    }

    @Override
    protected void initView(View view) {
        ViewPager mViewPager = view.findViewById(R.id.view_pager);

        List<Fragment> fragmentList = new ArrayList<>();
        mCameraListFragment = new ReformCameraListFragment();
        fragmentList.add(mCameraListFragment);
        mSubmitFragment = new SubmitFragment();
        fragmentList.add(mSubmitFragment);

        FragmentListAdapter fragmentPagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentPagerAdapter);

        QMUITabSegment tabSegment = view.findViewById(R.id.tab_realplay);
        tabSegment.setIndicatorDrawable(getDrawable(R.drawable.ebg_video_record_type_indicator));

        if (tabTitles != null) {
            int normalColor = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_dark);
            int selectedColor = ContextCompat.getColor(mActivity, R.color.bbg_pephone_color_text_blue);
            for (int tabTitle : tabTitles) {
                QMUITabSegment.Tab normalItem = new QMUITabSegment.Tab(getString(tabTitle));
                normalItem.setTextColor(normalColor, selectedColor);
                tabSegment.addTab(normalItem);
            }
        }

        // Passing false keeps the tabs added above instead of taking titles from the pager
        // adapter.
        tabSegment.setupWithViewPager(mViewPager, false);

        tabSegment.notifyDataChanged();

        // Applies problem info that setProblemInfo stored before the child pages existed.
        if (mProblemUuid != null) {
            mCameraListFragment.update(mProblemUuid, mSourceType);
        }
    }

    /**
     * Stores the ids so initView can apply them later, and forwards them at once if the camera
     * list already exists, so either call order reaches the list.
     */
    void setProblemInfo(String problemUuid, String sourceType) {
        this.mProblemUuid = problemUuid;
        this.mSourceType = sourceType;
        if (mCameraListFragment != null) {
            mCameraListFragment.update(mProblemUuid, mSourceType);
        }
    }

    void addCapture(CaptureBean captureBean) {
        if (mSubmitFragment != null) {
            mSubmitFragment.addCapture(captureBean);
        }
    }

    /**
     * Returns null until initView has created the camera list page.
     */
    VideoTaskCameraInfo getCurrentCameraInfo() {
        if (mCameraListFragment != null) {
            return mCameraListFragment.getCurrentCameraInfo();
        } else {
            return null;
        }
    }

    ReqReformSubmit getSubmitData() {
        if (mSubmitFragment != null) {
            return mSubmitFragment.getSubmitData();
        } else {
            return null;
        }
    }

}
