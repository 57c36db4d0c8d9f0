/*
 * A paged four-column grid of the images in one sub-task, with a status filter. Every reload sets
 * mPage to 1 and calls the presenter's getTaskPage with the current mStatus: on create,
 * pull-to-refresh, choosing a filter tag, or returning OK from the apply screen. Load-more asks
 * for the next page. Results come back through onGetTaskSuccess, which replaces the list on page 1
 * and appends on later pages, and onGetTaskFail, which steps the page back. Tapping a checked
 * image opens the detail screen. Tapping an unchecked one opens the apply screen for a result. An
 * EventBus event marks a single image checked in place.
 */
package hik.business.bbg.pephone.task.taskimages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.SubTaskListBean;
import hik.business.bbg.pephone.bean.TaskImageBean;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.commonlib.widget.popup.AppCompatPopupWindow;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.task.taskapply.TaskApplyActivity;
import hik.business.bbg.pephone.task.taskdetail.TaskDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaskImagesActivity extends MVPBaseActivity<TaskImagesContract.View,TaskImagesPresenter> implements TaskImagesContract.View {

    // handler status for each filter tag, in the order of mStatusTags
    private int[] mStatusArray = {PatrolConstants.STATUS_TASK_IMAGE_ALL,
            PatrolConstants.STATUS_TASK_IMAGE_UNCHECKED, PatrolConstants.STATUS_TASK_IMAGE_CHECKED};
    /**
     * Filled in onCreate because getString needs the activity's resources. The order must match
     * mStatusArray, since a tag's position indexes that array.
     */
    private String[] mStatusTags ;
    /**
     * Intent extra that must carry the parcelable sub-task whose images are listed.
     */
    public static final String KEY_SUB_TASK_BEAN = "KEY_SUB_TASK_BEAN";
    /**
     * EventBus tag whose String payload is the uuid of an image to mark as checked.
     */
    public static final String EVENT_BUS_TASK_IMAGE_REFRESH = "EVENT_BUS_TASK_IMAGE_REFRESH";

    /**
     * Page size sent with every request.
     */
    private static final int PAGE_NUM = 30;

    /**
     * Request code for the apply screen. A RESULT_OK return reloads from page 1.
     */
    private static final int REQ_SCAN = 0x66;

    private TagFlowLayout tagFlowLayout;
    private TagFlowAdapter mTagFlowAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private SwipeMenuRecyclerLoadMoreView loadmoreView;
    private List<TaskImageBean> mAllData  = new ArrayList<>();
    /**
     * One-based page of the latest request. Load-more increments it before asking, and a failure
     * steps it back.
     */
    private int mPage = 1;
    /**
     * Handler status filter sent with every request. It starts as "all" and changes only when a
     * filter tag is tapped.
     */
    private int mStatus = PatrolConstants.STATUS_TASK_IMAGE_ALL;
    /**
     * Server-side total from the last successful response. It is passed to the detail screen.
     */
    private int mTotal;
    private ImageRecyclerAdapter mAdapter;
    private SubTaskListBean mSubTaskBean;
    private TextView tvCount;

    /**
     * Built on the first tap of the filter icon and reused afterwards, so the tag selection
     * survives between openings.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_taskimages_activity);
        // Registered here and unregistered in onDestroy, so onImageRefresh only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        mStatusTags = new String[] {getString(R.string.bbg_pephone_all),
        getString(R.string.bbg_pephone_status_unchecked),
        getString(R.string.bbg_pephone_status_checked)};
        mSubTaskBean = getIntent().getParcelableExtra(KEY_SUB_TASK_BEAN);
        // Without the bean there is no sub-task uuid to request with, so setup stops before any
        // view or request is wired.
        if(mSubTaskBean==null){
            toastError("SubTaskListBean为空");
            return;
        }
        initHeadView(mSubTaskBean.getName());
        tvTitle.setTextSize(16);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.bbg_pephone_selector_bg_filter);
        ivRight.setOnClickListener(onClickListener);
        tvCount = $(R.id.tvCount);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        // Refresh restarts at page 1 with the current filter. The response then replaces the list
        // instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(()->{
            mPage = 1;
            mPresenter.getTaskPage(mPage,PAGE_NUM,mSubTaskBean.getUuid(),mStatus);
        });
        swipeMenuRecyclerView = $(R.id.swipeMenuRecyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity,4, GridLayoutManager.VERTICAL,false);
        swipeMenuRecyclerView.setLayoutManager(layoutManager);
        loadmoreView = new SwipeMenuRecyclerLoadMoreView(mActivity);
        swipeMenuRecyclerView.setLoadMoreView(loadmoreView);
        swipeMenuRecyclerView.addFooterView(loadmoreView);
        // Pre-increment means the first load-more asks for page 2. onGetTaskFail undoes the
        // increment if that request fails.
        swipeMenuRecyclerView.setLoadMoreListener(()-> mPresenter.getTaskPage(++mPage,PAGE_NUM,mSubTaskBean.getUuid(),mStatus));
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new ImageRecyclerAdapter(this);
        swipeMenuRecyclerView.setAdapter(mAdapter);
        // The spinner is shown by hand for the first load. Every response or failure turns it off.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getTaskPage(mPage,PAGE_NUM,mSubTaskBean.getUuid(),mStatus);
    }

    @Subscriber(tag = EVENT_BUS_TASK_IMAGE_REFRESH)
    public void onImageRefresh(String fromCode){
        int index =-1;
        // The copy is shallow, so setHandlerStatus below changes the adapter's own item objects.
        // Only the single notifyItemChanged is needed to redraw.
        List<TaskImageBean> listData = new ArrayList<>(mAdapter.getDataList());
        for (int i=0;i<listData.size();i++){
           TaskImageBean item = listData.get(i);
            if(fromCode.equals(item.getUuid())){
                item.setHandlerStatus(PatrolConstants.STATUS_TASK_IMAGE_CHECKED);
                index = i;
                break;
            }
        }
        if(index!=-1){
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQ_SCAN:
                swipeRefreshLayout.setRefreshing(true);
                mPage = 1;
                // The apply screen may have changed image statuses, so page 1 is fetched again
                // with the current filter.
                mPresenter.getTaskPage(mPage,PAGE_NUM,mSubTaskBean.getUuid(),mStatus);
                break;
        }
    }

    private OnItemClickListener swipeItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            TaskImageBean itemData = mAdapter.getItem(position);
            if(itemData!=null){
                String picUrl = itemData.getPicUrl();//图片路径
                // Images without a URL cannot be opened on either screen, so the user only gets a
                // toast.
                if(stringEmpty(picUrl)){
                    toastShort(R.string.bbg_pephone_task_image_invalid);
                    return;
                }
                switch (itemData.getHandlerStatus()){
                    case PatrolConstants.STATUS_TASK_IMAGE_CHECKED:
                        Intent detailIntent = new Intent(mActivity, TaskDetailActivity.class);
                        detailIntent.putExtra("KEY_SUB_TASK_PIC_UUID",itemData.getUuid());
                        detailIntent.putExtra("KET_SUB_TASK_UUID",mSubTaskBean.getUuid());
                        detailIntent.putExtra("KEY_TOTAL",mTotal);
                        // The detail screen receives a one-based index. The first grid cell sends
                        // 1, alongside the total from mTotal.
                        detailIntent.putExtra("KEY_CURRENT_INDEX",position+1);
                        goTo(detailIntent);
                        break;
                    case PatrolConstants.STATUS_TASK_IMAGE_UNCHECKED:
                        Intent applyIntent = new Intent(mActivity, TaskApplyActivity.class);
                        applyIntent.putExtra("key_image_path",picUrl);
                        applyIntent.putExtra("KEY_PIC_UUID",itemData.getUuid());
                        applyIntent.putExtra("KEY_SUB_TASK_UUID",mSubTaskBean.getUuid());
                        // Started for a result so that finishing with RESULT_OK triggers the page
                        // 1 reload in onActivityResult.
                        goForResult(applyIntent,REQ_SCAN);
                        break;
                    default:
                        break;
                }

            }

        }
    };

    private View.OnClickListener onClickListener = view -> {
        if (view == ivRight) {
            // The icon's selected state tracks whether the popup is open. It flips on every click,
            // including the programmatic one after a tag tap.
            ivRight.setSelected(!ivRight.isSelected());

            if (popupWindow == null) {
                View popupView = LayoutInflater.from(mActivity).inflate(R.layout.bbg_pephone_task_image_popup, null);
                View buttonLayout = popupView.findViewById(R.id.llButton);
                // The popup's button row is hidden, so choosing a tag applies the filter at once.
                buttonLayout.setVisibility(View.GONE);
                tagFlowLayout = popupView.findViewById(R.id.tagFlowLayout);
                mTagFlowAdapter = new TagFlowAdapter(Arrays.asList(mStatusTags), mActivity);
                tagFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
                    Log.i(TAG, "OnTagClick:position="+position);
                    if(position>-1&&position<=mStatusArray.length){
                        // A tag maps to the status at the same index. For example, position 1
                        // ("unchecked") sets STATUS_TASK_IMAGE_UNCHECKED.
                        mStatus = mStatusArray[position];
                    }
                    mPage = 1;
                    swipeRefreshLayout.setRefreshing(true);
                    mPresenter.getTaskPage(mPage,PAGE_NUM,mSubTaskBean.getUuid(),mStatus);
                    // Clicking the icon again flips its selected state back and, because the popup
                    // is showing, dismisses it.
                    ivRight.performClick();
                    return false;
                });
                tagFlowLayout.setAdapter(mTagFlowAdapter);
                // "All" is preselected to match mStatus's starting value. With a maximum of one
                // selection, tapping another tag replaces it.
                mTagFlowAdapter.setSelectedList(0);
                tagFlowLayout.setMaxSelectCount(1);
                // Fills the screen below the anchor. showAsDropDown places it under the toolbar.
                popupWindow = new AppCompatPopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(toolBar);
            }
        }
    };

    @SuppressLint("StringFormatMatches")
    @Override
    public void onGetTaskSuccess(List<TaskImageBean> listBeans, boolean needLoadMore, int count) {
        // The total and the spinner are updated even when the list is null, so a null list only
        // skips the grid update.
        this.mTotal = count;
        swipeRefreshLayout.setRefreshing(false);
        if(listBeans==null){
            return;
        }
        // Page 1 replaces the data, as on refresh, a filter change or returning from the apply
        // screen. Later pages append.
        if(mPage==1){
            mAllData.clear();
            mAllData.addAll(listBeans);
            mAdapter.reset(listBeans);
            // With no more pages, the load-more footer is detached. A later page 1 response that
            // has more pages reattaches it.
            if(!needLoadMore){
                swipeMenuRecyclerView.setLoadMoreView(null);
            }else {
                swipeMenuRecyclerView.setLoadMoreView(loadmoreView);
            }
            // The first argument marks an empty result so the footer can show its empty state. The
            // second says whether scrolling may load more.
            swipeMenuRecyclerView.loadMoreFinish(listBeans.isEmpty(),needLoadMore);
        }else {
            mAdapter.addAll(listBeans);
            swipeMenuRecyclerView.loadMoreFinish(false,needLoadMore);
        }
        // Shows the server total and how many are loaded. For example, after two pages of 30 out
        // of 75 images it is formatted with 75 and 60.
        tvCount.setText(getString(R.string.bbg_pephone_picture_count, count, mAdapter.getItemCount() ));
    }

    @Override
    public void onGetTaskFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes the pre-increment from load-more, so the next attempt asks for the same page
        // again. If page 3 fails, mPage returns to 2 and the retry requests 3. Page 1 stays at 1.
        if(mPage>1) {
            mPage = mPage - 1;
        }
        // hasMore is passed as true so the user can retry loading. The empty state shows only when
        // nothing is loaded.
        swipeMenuRecyclerView.loadMoreFinish(mAdapter.getItemCount()==0,true);
        toastError(message);
    }

    @Override
    public void onViewSuccess(int position, String uuid) {
        TaskImageBean item = mAdapter.getItem(position);
        if(item!=null){
            // The uuid check makes sure the item at this position is still the one that was viewed
            // before it is marked checked.
            if(item.getUuid().equals(uuid)){
                item.setHandlerStatus(PatrolConstants.STATUS_TASK_IMAGE_CHECKED);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onViewFail(String message) {

    }


    /**
     * Inflates a fresh tag view for each status label in the filter popup.
     */
    static class TagFlowAdapter extends TagAdapter<String> {

        private Context mContext;

        TagFlowAdapter(List<String> datas, Context context) {
            super(datas);
            this.mContext = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, String name) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_task_image_popup_item, parent, false);
            ((TextView)view.findViewById(R.id.tvName)).setText(name);
            return view;
        }
    }
}
