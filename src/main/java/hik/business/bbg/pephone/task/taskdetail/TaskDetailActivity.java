/*
 * Shows the detail of one captured task picture: its score, image, problem list, organisation,
 * camera and capture time. onCreate and onNewIntent read the picture and sub-task uuids from the
 * intent and ask TaskDetailPresenter for both the prev/next switch data and the detail. The
 * presenter answers through the TaskDetailContract.View callbacks below, which fill the views and
 * store mDetail and mTaskSwitchBean. Tapping the header builds a popup of problems from mDetail,
 * horizontal swipes on the image fetch the neighbouring picture and open it in a new screen, and
 * the download button saves the shown bitmap to the public Downloads folder.
 */
package hik.business.bbg.pephone.task.taskdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.gxlog.GLog;

import java.io.File;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskDetailProblem;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.commonlib.base.BaseListAdapter;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultOnGestureListener;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.task.taskapply.TaskApplyActivity;

/**
 * 任务详情
 */
public class TaskDetailActivity extends MVPBaseActivity<TaskDetailContract.View, TaskDetailPresenter> implements TaskDetailContract.View {

    /**
     * Intent extra keys. The screen reads all four in onCreate and onNewIntent, and
     * onGetPreOrNextDetailSuccess writes them when it opens the next page, so callers must pass
     * their values under these constants.
     */
    public static final String KEY_TOTAL = "KEY_TOTAL";//任务进度总数
    public static final String KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX";//当前任务
    public static final String KEY_SUB_TASK_PIC_UUID = "KEY_SUB_TASK_PIC_UUID";//子任务图片详情uuid
    public static final String KEY_SUB_TASK_UUID = "KET_SUB_TASK_UUID";//子任务uuid

    private TextView tvCount;//进度统计
    private TextView tvDownload;//下载按钮
    private TextView tvProblem;//问题数
    private TextView tvScore;//分数
    private ImageView ivArrow;//箭头
    private ImageView iv;//图片
    private View viewHead;//头部

    /**
     * Created lazily on the first header tap and reset to null in onNewIntent, so it is rebuilt
     * from the latest mDetail.
     */
    private PopupWindow popupWindow;//详情pop

    private SubTitleBar subTitleBar;//副标题

    /**
     * Uuid of the picture shown; savePicture also uses it as the saved file name.
     */
    private String mSubTaskPicUuid;//子任务图片详情uuid
    /**
     * Set by onGetDetailSuccess; initPopupWindow builds nothing while it is still null.
     */
    private TaskDetail mDetail;//详情数据
    /**
     * Set by onSwitchSuccess and holds the prev/next uuids, index and total; swipes do nothing
     * while it is null.
     */
    private TaskSwitchBean mTaskSwitchBean;//前后切换数据

    private ListView listView;//pop中列表
    private ItemAdapter mAdapter;

    /**
     * Receives every touch on the image through onTouchListener and routes flings to
     * onGestureListener.
     */
    private GestureDetector detector;

    //手势监听
    private GestureDetector.OnGestureListener onGestureListener = new DefaultOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true consumes taps, since the image has no tap action of its own.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal direction of the fling matters and velocity is ignored; a fling
            // whose start and end x are equal matches neither branch and does nothing.
            if (mTaskSwitchBean == null) {
                return false;
            }
            // The finger moved right, e.g. from x 100 to 400 gives -300, so the previous picture
            // is requested.
            if ((e1.getX() - e2.getX()) < 0) {//前一张
                if (stringEmpty(mTaskSwitchBean.getPrevUuid())) {
                    toastShort("已经是第一张了");
                    return false;
                }
                // The presenter hides this wait dialog in every success and failure path.
                showWait();
                // "prev" or "next" comes back unchanged as type in onGetPreOrNextDetailSuccess,
                // where it picks the index of the new page.
                mPresenter.getPreOrNextTaskDetail(mTaskSwitchBean.getPrevUuid(), "prev");
            } else if ((e1.getX() - e2.getX()) > 0) {//后一张
                // The finger moved left, e.g. from x 400 to 100 gives 300, so the next picture is
                // requested.
                if (stringEmpty(mTaskSwitchBean.getNextUuid())) {
                    toastShort("已经是最后一张了");
                    return false;
                }
                showWait();
                mPresenter.getPreOrNextTaskDetail(mTaskSwitchBean.getNextUuid(), "next");
            }
            return false;
        }
    };
    //手势监听
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector needs the whole gesture, including the down event, so the listener
            // always returns true to keep receiving the event stream.
            detector.onTouchEvent(event);
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header and its arrow share one toggle: a first tap builds the popup and shows it
            // below the header, and a second tap dismisses it, after which the dismiss listener
            // set in initPopupWindow turns the arrow back down.
            if (v == ivArrow || v == viewHead) {//展示pop
                if (popupWindow == null) {
                    initPopupWindow();
                }
                // 详情尚未加载时无法创建pop
                if (popupWindow == null) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(viewHead);
                    ivArrow.setImageResource(R.mipmap.bbg_pephone_ic_16_up);
                }
            } else if (v == tvDownload) {//下载
                // When storage permission is missing it is requested first, and savePicture runs
                // only once it is granted; a denial saves nothing.
                if (!PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
                    PermissionUtils.permission(PermissionConstants.STORAGE)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    savePicture();
                                }

                                @Override
                                public void onDenied() {

                                }
                            })
                            .request();
                } else {
                    savePicture();
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_taskdetail_activity);
        setTransparentStatusbar($(R.id.toolBar), ContextCompat.getColor(this, PatrolConstants.COLOR_TITLE_BAR));
        subTitleBar = new SubTitleBar();
        subTitleBar.init(this, "", "");

        // Missing extras default to 0, so the counter then shows 0 for both index and total.
        int total = getIntent().getIntExtra(KEY_TOTAL, 0);
        int currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);

        viewHead = $(R.id.viewHead);
        viewHead.setOnClickListener(onClickListener);

        tvProblem = $(R.id.tvProblem);
        tvScore = $(R.id.tvScore);
        ivArrow = $(R.id.ivArrow);
        ivArrow.setOnClickListener(onClickListener);
        iv = $(R.id.iv);

        detector = new GestureDetector(this, onGestureListener);
        iv.setOnTouchListener(onTouchListener);

        tvCount = $(R.id.tvCount);
        tvCount.setText(getString(R.string.bbg_pephone_count, currentIndex, total));
        tvDownload = $(R.id.tvDownload);
        tvDownload.setOnClickListener(onClickListener);

        // One wait dialog covers two parallel requests, and the first presenter callback to arrive
        // hides it.
        showWait();
        mSubTaskPicUuid = getIntent().getStringExtra(KEY_SUB_TASK_PIC_UUID);
        String subTaskUuid = getIntent().getStringExtra(KEY_SUB_TASK_UUID);
        // switchTask fills mTaskSwitchBean through onSwitchSuccess, and getTaskDetail fills the
        // views through onGetDetailSuccess; the two answers may arrive in either order.
        mPresenter.switchTask(2, mSubTaskPicUuid, subTaskUuid);
        mPresenter.getTaskDetail(mSubTaskPicUuid);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent() calls below return the new extras instead of the ones
        // seen in onCreate.
        setIntent(intent);

        int total = getIntent().getIntExtra(KEY_TOTAL, 0);
        int currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);

        tvCount.setText(getString(R.string.bbg_pephone_count, currentIndex, total));
        showWait();
        mSubTaskPicUuid = getIntent().getStringExtra(KEY_SUB_TASK_PIC_UUID);
        String subTaskUuid = getIntent().getStringExtra(KEY_SUB_TASK_UUID);
        mPresenter.switchTask(2, mSubTaskPicUuid, subTaskUuid);
        mPresenter.getTaskDetail(mSubTaskPicUuid);

        // A popup built for the previous picture is dismissed and discarded, so the next header
        // tap rebuilds it from the new detail.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        popupWindow = null;
    }

    /**
     * 保存图片到本地
     */
    private void savePicture() {
        // The bitmap stays null when the image view holds a drawable other than BitmapDrawable,
        // and the boolean returned by ImageUtils.save then decides which toast is shown.
        Bitmap bitmap = null;
        if (iv.getDrawable() instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        }
        String fileName;
        // For example, uuid "abc" gives Downloads/abc.png; without a uuid, the current time in
        // milliseconds names the file instead.
        if (stringEmpty(mSubTaskPicUuid)) {
            fileName = System.currentTimeMillis() + ".png";
        } else {
            fileName = mSubTaskPicUuid + ".png";
        }
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName;
        boolean b = ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
        if (b) {
            toastLong(R.string.bbg_pephone_img_download_success);
            //广播通知系统图库
            MediaScannerConnection.scanFile(mActivity, new String[]{filePath}, new String[]{"image/png"}, (path, uri) -> {
                GLog.i("ExternalStorage", "Scanned " + path + ":");
                GLog.i("ExternalStorage", "-> uri=" + uri);
            });
        } else {
            toastLong(R.string.bbg_pephone_img_download_fail);
        }

    }

    private void initPopupWindow() {
        // Returns without creating anything while mDetail is null, which leaves popupWindow null
        // for the click handler to check.
        if (mDetail == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.bbg_pephone_task_detail_popupwindow, null);
        // Tapping the empty area of the popup layout dismisses it.
        view.findViewById(R.id.vEmpty).setOnClickListener(v -> popupWindow.dismiss());
        // The popup fills the space under the header, e.g. a 1800 px content area, a 150 px
        // toolbar and a 120 px header give 1530 px.
        int contentHeight = mActivity.findViewById(android.R.id.content).getHeight();
        int height = contentHeight - subTitleBar.toolbar.getHeight() - viewHead.getHeight();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setOnDismissListener(() -> ivArrow.setImageResource(R.mipmap.bbg_pephone_ic_16_down));
        TextView tvReformComment = view.findViewById(R.id.tvReformComment);
        // The comment, reform user and copied user rows are each hidden when their value is empty;
        // for the two user rows the label view (tv1, tv2) is hidden together with the value.
        if (stringEmpty(mDetail.getComment())) {
            tvReformComment.setVisibility(View.GONE);
        } else {
            tvReformComment.setText(mDetail.getComment());
        }
        TextView tvReformPeople = view.findViewById(R.id.tvReformPeople);
        if (stringEmpty(mDetail.getReformUserUuid())) {
            view.findViewById(R.id.tv1).setVisibility(View.GONE);
            tvReformPeople.setVisibility(View.GONE);
        } else {
            tvReformPeople.setText(mDetail.getReformUserUuid());
        }
        TextView tvCopyTo = view.findViewById(R.id.tvCopyTo);
        if (stringEmpty(mDetail.getCcUser())) {
            view.findViewById(R.id.tv2).setVisibility(View.GONE);
            tvCopyTo.setVisibility(View.GONE);
        } else {
            tvCopyTo.setText(mDetail.getCcUser());
        }
        mAdapter = new ItemAdapter(mActivity);
        mAdapter.addAll(mDetail.getProblems());
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        // Posted to the list's queue; here the first row is inflated on its own and measured with
        // unspecified size specs to get one row height, which drives the list height set below.
        listView.post(() -> {
            View firstRow = mAdapter.getView(0, null, listView);
            firstRow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int itemHeight = firstRow.getMeasuredHeight();
            int maxHeight = ScreenUtils.getScreenHeight() / 4;
            // At most three rows are shown, capped at ScreenUtils.getScreenHeight() / 4. E.g. rows of 100 px: 2 problems
            // give 200, 5 give 300, unless the cap is lower.
            if (mAdapter.getCount() < 3) {
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = Math.min(maxHeight, mAdapter.getCount() * itemHeight);
                listView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = Math.min(maxHeight, itemHeight * 3);
                listView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onGetDetailSuccess(TaskDetail mDetail) {
        hideWait();
        // Stored for initPopupWindow, which builds the popup from this detail on the next header
        // tap.
        this.mDetail = mDetail;
        tvScore.setText(String.valueOf(mDetail.getScore()));
        // The header with the problem count is hidden when the detail has no problems, which also
        // removes the header tap that opens the popup.
        if (mDetail.getProblems() == null || mDetail.getProblems().isEmpty()) {
            viewHead.setVisibility(View.GONE);
        } else {
            viewHead.setVisibility(View.VISIBLE);
            tvProblem.setText(getString(R.string.bbg_pephone_problem_count, mDetail.getProblems().size()));
        }
        // Glide loads the picture as a bitmap through the URL object from HiServiceManager and
        // shows the default picture until it arrives; savePicture later reads the bitmap back from
        // this view.
        Glide.with(mActivity).asBitmap().load(HiServiceManager.getInstance().getGlideUrl(mDetail.getPicUrl())).placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(iv);
        subTitleBar.tvTitle.setText(mDetail.getOrgName());
        // The subtitle joins the camera name and the capture time formatted as yyyy-MM-dd
        // HH:mm:ss.
        subTitleBar.tvSubTitle.setText(getString(R.string.bbg_pephone_sutitle_format, mDetail.getCameraName(), DateUtils.formatTime(mDetail.getCaptureTime(), "yyyy-MM-dd HH:mm:ss")));
    }

    @Override
    public void onGetDetailFail(String msg) {
        toastError(msg);
    }

    @Override
    public void onGetPreOrNextDetailSuccess(TaskDetail subtaskPicDetail, String type) {
        // Result of a swipe: a picture whose handler status equals STATUS_TASK_IMAGE_CHECKED opens
        // in a new detail screen, while any other status opens TaskApplyActivity with the picture
        // url and uuids and finishes this screen.
        if (subtaskPicDetail.getHandlerStatus() == PatrolConstants.STATUS_TASK_IMAGE_CHECKED) {
            Intent i = new Intent(mActivity, TaskDetailActivity.class);
            i.putExtra(TaskDetailActivity.KEY_SUB_TASK_PIC_UUID, subtaskPicDetail.getUuid());
            i.putExtra(TaskDetailActivity.KEY_SUB_TASK_UUID, subtaskPicDetail.getCaptureTaskUuid());
            if (mTaskSwitchBean != null) {
                // The new index is one step from the current, e.g. index 4 becomes 3 for "prev"
                // and 5 for "next"; without switch data neither index nor total is sent, so both
                // default to 0 in the new screen.
                i.putExtra(TaskDetailActivity.KEY_CURRENT_INDEX, type.equals("prev") ? mTaskSwitchBean.getIndex() - 1 : mTaskSwitchBean.getIndex() + 1);
                i.putExtra(TaskDetailActivity.KEY_TOTAL, mTaskSwitchBean.getTatol());
            }

            goTo(i);
        } else {
            Intent intent = new Intent(mActivity, TaskApplyActivity.class);
            intent.putExtra("key_image_path", subtaskPicDetail.getPicUrl());
            intent.putExtra("KEY_PIC_UUID", subtaskPicDetail.getUuid());
            intent.putExtra("KEY_SUB_TASK_UUID", subtaskPicDetail.getCaptureTaskUuid());
            goTo(intent);
            finish();
        }
    }

    @Override
    public void onPreOrNextGetDetailFail(String msg) {
        toastError(msg);
    }

    @Override
    public void onSwitchSuccess(TaskSwitchBean bean) {
        // Saved only for swipe handling, so nothing on screen changes here.
        mTaskSwitchBean = bean;
    }

    @Override
    public void onSwitchFail(String msg) {
        toastError(msg);
    }

    /**
     * Caches the name and score views of one problem row.
     */
    static class ViewHolder {

        TextView tvName;
        TextView tvScore;

    }

    /**
     * Adapter for the popup's problem list, where each row shows an item name and its score.
     */
    static class ItemAdapter extends BaseListAdapter<TaskDetailProblem, TaskDetailActivity.ViewHolder> {

        ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout() {
            return R.layout.bbg_pephone_selected_patrol_item;
        }

        @Override
        public void loadItemData(ViewHolder holder, TaskDetailProblem entity, int position) {
            holder.tvScore.setText(String.valueOf(entity.getScore()));

            // The sub-problems are appended in full-width brackets separated by "|", e.g. item "A"
            // with ["x","y"] gives "A（x|y）". deleteCharAt drops the trailing separator, and a null
            // or empty list leaves only the name.
            StringBuilder sb = new StringBuilder(entity.getItemName());
            if (entity.getProList() != null && !entity.getProList().isEmpty()) {
                sb.append("（");

                for (String s : entity.getProList()) {
                    sb.append(s);
                    sb.append("|");
                }
                sb.deleteCharAt(sb.length() - 1);

                sb.append("）");
            }
            holder.tvName.setText(sb);
        }

        @Override
        public TaskDetailActivity.ViewHolder createViewHolder(View convertView) {

            TaskDetailActivity.ViewHolder holder = new TaskDetailActivity.ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvScore = convertView.findViewById(R.id.tvScore);

            return holder;
        }
    }

}
