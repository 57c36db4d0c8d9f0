/*
 * Screen that lists the sub-tasks passed in through the launching Intent; tapping a row opens
 * TaskImagesActivity with that bean. It subscribes to an EventBus tag whose payload is a sub-task
 * uuid, and each event makes the presenter fetch that sub-task's progress. The success callback
 * then updates the matching adapter row. Registration in onCreate is paired with unregistration in
 * onDestroy, so events are delivered only while the screen exists.
 */
package hik.business.bbg.pephone.task.subtask;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gxlog.GLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.SubTaskListBean;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.task.taskimages.TaskImagesActivity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SubTaskListActivity extends
    MVPBaseActivity<SubTaskListContract.View, SubTaskListPresenter> implements
    SubTaskListContract.View {

  public static final String KEY_TITLE = "key_title";
  public static final String KEY_SUB_TITLE = "key_sub_title";
  public static final String KEY_SUB_LIST = "key_sub_list";
  /**
   * EventBus tag whose String payload is a sub-task uuid; posting it reloads progress for that one
   * row.
   */
  public static final String EVENT_BUS_SUB_TASK_REFRESH = "EVENT_BUS_SUB_TASK_REFRESH";
  private SubTaskAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbg_pephone_sub_task_list_activity);
    setTransparentStatusbar($(R.id.toolBar),
        ContextCompat.getColor(this, PatrolConstants.COLOR_TITLE_BAR));
    EventBus.getDefault().register(this);
    String tile = getIntent().getStringExtra(KEY_TITLE);
    String subTitle = getIntent().getStringExtra(KEY_SUB_TITLE);
    ArrayList<SubTaskListBean> subTaskList = getIntent().getParcelableArrayListExtra(KEY_SUB_LIST);
    // A missing extra is treated as an empty list, which also makes the empty-state image and text
    // visible below.
    if (subTaskList == null) {
      subTaskList = new ArrayList<>();
    }
    findViewById(R.id.ivEmpty).setVisibility(subTaskList.isEmpty() ? View.VISIBLE : View.GONE);
    findViewById(R.id.tvEmpty).setVisibility(subTaskList.isEmpty() ? View.VISIBLE : View.GONE);

    SubTitleBar subTitleBar = new SubTitleBar();
    subTitleBar.init(this, tile, subTitle);
    subTitleBar.tvTitle.setTypeface(subTitleBar.tvTitle.getTypeface(), Typeface.BOLD);
    subTitleBar.tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    SwipeRecyclerView swipeMenuRecyclerView = $(R.id.swipeMenuRecyclerView);
    swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    // pos indexes the adapter directly. The bean is passed under a key written here as a literal
    // string, not as one of this class's constants.
    swipeMenuRecyclerView.setOnItemClickListener((itemView, pos) -> {
      SubTaskListBean bean = mAdapter.getItem(pos);
      Intent intent = new Intent(mActivity, TaskImagesActivity.class);
      intent.putExtra("KEY_SUB_TASK_BEAN", bean);
      startActivity(intent);
    });

    // The adapter is created after the click listener is set, which is fine because the listener
    // reads mAdapter only when a row is tapped.
    mAdapter = new SubTaskAdapter(this);
    mAdapter.addAll(subTaskList);
    swipeMenuRecyclerView.setAdapter(mAdapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscriber(tag = EVENT_BUS_SUB_TASK_REFRESH)
  public void onImageRefresh(String subTaskUuid) {
    mPresenter.getSubTaskPercent(subTaskUuid);
  }

  @Override
  public void onGetPercentSuccess(String uuid, int percent, int status) {
    GLog.i(TAG, "onGetPercentSuccess: " + uuid + "," + percent + "," + status);
    // Guards against a callback that arrives before onCreate has built the adapter.
    if (mAdapter != null) {
      mAdapter.update(uuid, percent, status);
    }
  }

  @Override
  public void onGetPercentFail(String msg) {
    toastError(msg);
  }
}
