/*
 * Hosts the image statistics screen as a two-tab ViewPager, with the all-task tab at index 0 and
 * the single-task tab at index 1, and drives it from ImageStatisticsPresenter. On setup it
 * requests the task list and the root node. The first task in the list becomes the selected one
 * and is pushed into the single-task tab. The root node's organization uuid replaces orgUuid
 * before the child fragments are refreshed. A task picked in TaskListActivity comes back through
 * onActivityResult with request code 520 and is pushed the same way, while time or entity changes
 * refresh only the all-task tab.
 */
package hik.business.bbg.pephone.statistics.image.container;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsFragment;
import hik.business.bbg.pephone.statistics.image.alltask.ImageAllTaskFragment;
import hik.business.bbg.pephone.statistics.image.singletask.ImageSingleTaskFragment;
import hik.business.bbg.pephone.statistics.task.TaskListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 图像巡查统计，包含全部任务和单任务两个选项卡
 */
public class ImageStatisticsFragment extends BaseStatisticsFragment<ImageStatisticsContract.View, ImageStatisticsPresenter>
        implements ViewPager.OnPageChangeListener, ImageStatisticsContract.View {

    /**
     * 选项卡标识列表
     */
    private static final String[] TAB_TITLES = new String[]{"全部任务", "单任务"};
    /**
     * 任务id
     */
    protected String taskId;
    /**
     * 任务列表
     */
    protected List<StatisticsTaskBean> taskList;

    public static ImageStatisticsFragment newInstance() {
        return new ImageStatisticsFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Tab order must match TAB_TITLES and the indices used by onPageSelected, updateTaskId and
        // refreshChildFragment(0).
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ImageAllTaskFragment.newInstance(mStartTime, mEndTime, orgUuid));
        fragments.add(ImageSingleTaskFragment.newInstance(mStartTime, mEndTime, orgUuid, this));
        // 初始化viewPager
        initViewPager(view, fragments, TAB_TITLES, this);

        btnEntitySelect.setVisibility(View.VISIBLE);
        // Both requests are asynchronous, so their results may arrive in either order.
        mPresenter.requestTaskList(mStartTime, mEndTime);
        mPresenter.requestRootNode();

        // tips:任务选择进入的是TaskListActivity，所以自己添加监听
        btnTaskSelect.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 0 shows mFirstPart and hides mSecondPart; any other index does the opposite.
        mFirstPart.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        mSecondPart.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void obtainRootNodeSuccess(RootNode mRootNode) {
        this.mRootNode = mRootNode;
        // orgUuid is updated before the child fragments are refreshed.
        orgUuid = mRootNode.getOrgUuid();
        refreshChildrenFragment();
    }

    @Override
    public void obtainRootNodeError(String error) {
        toastError(error);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnTaskSelect) {
            // Request code 520 is the one onActivityResult handles to apply the chosen task;
            // taskList is handed over as the choices.
            TaskListActivity.startActivityForResult(520, this, (ArrayList<StatisticsTaskBean>) taskList,
                    2);
        }
    }

    @Override
    public void onTaskListSuccess(List<StatisticsTaskBean> taskList) {
        // A null or empty list leaves taskId and the task button unchanged, and hides the wait
        // indicator before showing the error.
        if (taskList != null && taskList.size() > 0) {
            this.taskList = taskList;
            taskId = taskList.get(0).getUuid();
            tvTaskName.setText(taskList.get(0).getName());
            btnTaskSelect.setVisibility(View.VISIBLE);
            updateTaskId();
        } else {
            hideWait();
            toastError("任务不存在");
        }
    }

    /**
     * 通知单任务tab按当前任务id获取数据
     */
    private void updateTaskId() {
        // Hands the task id to the single-task tab by calling its onActivityResult directly with
        // request code 150 and RESULT_OK, carrying the id under intent_task_id.
        Fragment fragment = fragmentAdapter.getItem(1);
        if (fragment != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_task_id", taskId);
            fragment.onActivityResult(150, Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onTaskListError(String error) {
        toastError(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 520:
                if (data == null) {
                    return;
                }
                taskId = data.getStringExtra("intent_task_id");
                tvTaskName.setText(data.getStringExtra("intent_task_name"));
                updateTaskId();
                break;

            case 666:
                if (data == null) {
                    return;
                }
                int index = data.getIntExtra("intent_switch_page", 0);
                // The intent_switch_page extra defaults to 0, so a result without it checks
                // btnPandect; any other value checks btnDetail.
                if (index == 0) {
                    btnPandect.setChecked(true);
                } else {
                    btnDetail.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimeChange() {
        // Only tab 0 is refreshed on a time or entity change; the single-task tab is not refreshed
        // here.
        refreshChildFragment(0);
    }

    @Override
    public void onEntityChange() {
        refreshChildFragment(0);
    }
}
