/*
 * Shows video patrol task statistics as a two-page pager of overview and detail fragments, chosen
 * by the menu key passed in the arguments. After the view is built it asks the presenter for the
 * task list for the base class's time range. The first task returned becomes the current task, and
 * its id is pushed to each child page as a request-code-150 result. The detail page reports its
 * page changes back through request code 666, which checks one of two buttons. Destroying the
 * fragment resets the shared TaskModeProvider mode to -1.
 */
package hik.business.bbg.pephone.statistics.videotask.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsTaskFragment;
import hik.business.bbg.pephone.statistics.videotask.TaskModeProvider;
import hik.business.bbg.pephone.statistics.videotask.detail.VideoTaskStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.videotask.pandect.VideoTaskStatisticsPandectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 视频巡逻任务统计container
 */
public class VideoTaskContainerFragment extends BaseStatisticsTaskFragment<VideoTaskContainerContract
        .View, VideoTaskContainerPresenter>
        implements ViewPager.OnPageChangeListener,
        VideoTaskContainerContract.View {

    private static final String[] TAB_TITLES = new String[]{"总览", "明细",};

    /**
     * The menu key is stored under "intent_menu_key", the same key obtainFragmentList reads back;
     * it must be set, because switching on a null String throws NullPointerException.
     */
    public static VideoTaskContainerFragment newInstance(String menuKey) {
        Bundle intent = new Bundle();
        intent.putString("intent_menu_key", menuKey);
        VideoTaskContainerFragment fragment = new
                VideoTaskContainerFragment();
        fragment.setArguments(intent);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment list must be built before the request is posted, because onTaskListSuccess
        // later pushes the task id into these pages.
        initViewPager(obtainFragmentList(), TAB_TITLES, this);
        // Posting defers the request until the view's message queue runs it, after initView and
        // the base setup have finished.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestTaskList(mStartTime, mEndTime);
            }
        });
    }

    private String menuKey;

    @Override
    public void refresh() {
        refreshFragment();
    }

    private List<Fragment> obtainFragmentList() {
        menuKey = getArguments().getString("intent_menu_key");
        List<Fragment> fragmentList = new ArrayList<>();

        String menu = menuKey;
        // Only "pephone_videotask_tj" yields pages, index 0 for the overview and index 1 for the
        // detail page; any other key leaves the pager empty.
        switch (menu) {
            case "pephone_videotask_tj":
                fragmentList.add(VideoTaskStatisticsPandectFragment.newInstance(taskId, mStartTime,
                        mEndTime));
                fragmentList.add(VideoTaskStatisticsDetailFragment.newInstance(this));
                break;
            default:
                break;
        }
        return fragmentList;
    }

    /**
     * Lets the detail page, assumed to be at adapter index 1, handle the back key; returns false
     * when that item is not a VideoTaskStatisticsDetailFragment.
     */
    public boolean interceptKeyBack() {
        Fragment fragment = fragmentAdapter.getItem
                (1);
        if (fragment != null && fragment instanceof VideoTaskStatisticsDetailFragment) {
            return ((VideoTaskStatisticsDetailFragment) fragment).interceptKeyBack();
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // The tab container is hidden on the overview page (position 0) and shown on every other
        // page.
        tabContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses request code 150 with "intent_task_id", which the detail fragment matches in its
     * onActivityResult to store the id and refresh its own children.
     */
    private void refreshFragment() {
        Intent intent = new Intent();
        intent.putExtra("intent_task_id", taskId);
        List<Fragment> fragmentList = fragmentAdapter.getFragmentList();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).onActivityResult(150, Activity.RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onTaskListSuccess(List<StatisticsTaskBean> result) {
        // Example: a result of three tasks selects the first task's uuid and name. An empty or
        // null result hides the wait dialog and shows an error toast, and the child pages keep
        // their previous task id.
        if (result != null && result.size() > 0) {
            taskList = result;
            taskId = result.get(0).getUuid();
            tvTaskName.setText(result.get(0).getName());
            btnTaskSelect.setVisibility(View.VISIBLE);
            refreshFragment();
        } else {
            hideWait();
            toastError("任务不存在");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 666 comes from the detail fragment's onPageSelected. A missing extra reads as 0 and
        // checks btnPandect; any other page number checks btnDetail.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            if (data == null) {
                return;
            }
            int switchPage = data.getIntExtra("intent_switch_page", 0);
            if (switchPage == 0) {
                btnPandect.setChecked(true);
            } else {
                btnDetail.setChecked(true);
            }
        }
    }

    @Override
    public void onTaskListError(String errorMsg) {
        toastError(errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskModeProvider.getInstance().clean();
    }
}
