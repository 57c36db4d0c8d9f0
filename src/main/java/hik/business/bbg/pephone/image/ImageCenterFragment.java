/*
 * Shows a paged four-column grid of pictures filtered by organization, a set of scenes, a date
 * range and a monitor name, and lets the user pick several of them and save them to the Download
 * folder. The filter values live in fields, and getReq packs them with mPage into a
 * PicturePageReq. Every filter change sets mPage back to 1 and requests again, while load-more
 * raises it by one. The presenter replies through onGetPageSuccess or onGetPageFail, which replace
 * the adapter data on page 1 and append it on later pages. EventBus subscribers, registered in
 * initView and unregistered in onDestroy, update or drop a loaded picture by UUID, and SaveTask
 * downloads the selected pictures off the main thread and then leaves selection mode.
 */
package hik.business.bbg.pephone.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.gxlog.GLog;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.bean.PicturePageReq;
import hik.business.bbg.pephone.bean.Scene;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.dialog.TimeRangeDialog;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.widget.edittext.ClearEditText;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.commonlib.widget.popup.AppCompatPopupWindow;
import hik.business.bbg.pephone.image.imageapply.ImageCenterApplyActivity;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.search.SearchFragment;
import hik.business.bbg.pephone.video.all.TreeFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * View side of the image contract: the presenter answers each getSceneList, getPicturePage and
 * getEntity call through the matching on*Success or on*Fail method below.
 */
public class ImageCenterFragment extends MVPBaseFragment<ImageContract.View, ImagePresenter> implements
        ImageContract.View {

    /**
     * onActivityResult reloads the list only when a result arrives with this request code and
     * RESULT_OK.
     */
    private static final int REQ_CAPTURE = 100;

    /**
     * EventBus tag: posting a picture UUID with it marks the matching loaded item as scanned and
     * redraws only that cell.
     */
    public static final String EVENT_BUS_KEY_REFRESH = "EVENT_BUS_KEY_REFRESH";
    /**
     * EventBus tag: posting a picture UUID with it removes the matching loaded item and lowers the
     * shown total by one.
     */
    public static final String EVENT_BUS_KEY_REMOVE = "EVENT_BUS_KEY_REMOVE";
    private View contentView;
    private TextView tvTitle;
    private View title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvEntity;//实体
    private FrameLayout frameRoot;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private ImageAdapter mAdapter;
    private TextView tvCount;
    private ImageView ivEmpty;
    private View tvEmpty;
    private ImageView ivRight;

    private TextView tvScene;//场景
    /**
     * Formats both ends of the date range as a four-digit year, month and day joined by hyphens,
     * for the request and for tvDate.
     */
    private final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TextView tvDate;//日期
    private ClearEditText vSearchKey;//搜索关键字
    private TextView tvSearch;//搜索关键字
    private TextView tvRight;

    private PopupWindow mPopupWindow;//场景选择框
    private TextView tvSceneReset;
    private TextView tvSceneOk;
    private TagFlowLayout tagFlowLayout;

    private TagFlowAdapter mTagFlowAdapter;

    private TimeRangeDialog timeRangePickDialog;//日期选择框

    /**
     * Index 0 is always the "all scenes" placeholder with an empty UUID, inserted by
     * onGetSceneListSuccess. The same list object is handed to TagFlowAdapter, so tag positions
     * index straight into this list.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Start of the date range, and calEnd below is its end; both begin at the current day and
     * change only through the date dialog's OK listener.
     */
    private Calendar calStart = Calendar.getInstance();
    private Calendar calEnd = Calendar.getInstance();

    /**
     * Page size for normal requests; with four columns one page fills 14 rows.
     */
    private static final int PER_PAGE_SIZE = 56;
    /**
     * One-based page of the last request. Filter changes reset it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int mPage = 1;//页码
    /**
     * Total from the last page response; onImageRemove lowers it, and the shown count is clamped
     * at zero.
     */
    private int mTotal = 0;//总数
    /**
     * Root of the organization tree from onGetEntitySuccess; it is null until then, and the entity
     * picker only shows a loading toast while it is null.
     */
    private OrgTreeNode mOrgTreeNode;
    private String mOrgUuid;//组织UUID
    private TreeFragment treeFragment;
    private SearchFragment searchFragment;
    /**
     * Comma-joined scene UUIDs; the empty string is what the "all scenes" tag produces and is the
     * starting value.
     */
    private String mSceneUuid = "";
    private String mStartTime;
    private String mEndTime;
    /**
     * Monitor name filter; null means none, and clearing the search field sets it back to null.
     */
    private String mSearchKey;
    private TextView tvSave;//保存按钮
    private SwipeMenuRecyclerLoadMoreView loadMoreView;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_imagecenter_fragment;
    }

    /**
     * Assigns contentView before any findView call, because findView searches inside it. Then
     * wires the views and starts three requests: scene list, first picture page and entity tree.
     */
    @Override
    protected void initView(View contentView) {

        setTransparentStatusbar(contentView.findViewById(R.id.rlTitle), getColor(PatrolConstants.COLOR_TITLE_BAR));

        EventBus.getDefault().register(this);
        this.contentView = contentView;
        tvScene = findView(R.id.tvScene);
        tvScene.setOnClickListener(onClickListener);
        tvEntity = findView(R.id.tvEntity);
        tvEntity.setOnClickListener(onClickListener);
        findView(R.id.ivLeft).setOnClickListener(v -> getActivity().finish());
        tvTitle = findView(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        title = findView(R.id.rlTitle);
        tvRight = findView(R.id.tvRight);
        tvRight.setOnClickListener(onClickListener);
        ivRight = findView(R.id.ivRight);
        ivRight.setOnClickListener(onClickListener);
        tvSearch = findView(R.id.tvSearch);
        tvSearch.setOnClickListener(onClickListener);
        vSearchKey = findView(R.id.vSearchKey);
        vSearchKey.setOnClickListener(onClickListener);
        // Clearing the text, for example with the clear button, reloads page 1 only when a search
        // key was active, then swaps the edit field back to the search label. Non-empty text keeps
        // the edit field shown.
        vSearchKey.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() == 0) {
                    if (searchFragment != null) {
                        searchFragment.setText("");
                    }
                    if (mSearchKey != null && mSearchKey.length() > 0) {
                        mSearchKey = null;
                        mPage = 1;
                        swipeRefreshLayout.setRefreshing(true);
                        mPresenter.getPicturePage(getReq(mPage));
                    }
                    vSearchKey.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                } else {
                    vSearchKey.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.GONE);
                }
            }
        });
        tvCount = findView(R.id.tvCount);
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        ivEmpty = findView(R.id.ivEmpty);
        tvEmpty = findView(R.id.tvEmpty);
        frameRoot = findView(R.id.frameRoot);
        swipeMenuRecyclerView = findView(R.id.swipeMenuRecyclerView);
        // Four columns, scrolling vertically.
        swipeMenuRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4, LinearLayoutManager.VERTICAL, false));
        loadMoreView = new SwipeMenuRecyclerLoadMoreView(mActivity);
        // The load-more view is both the indicator and a footer; onGetPageSuccess detaches it when
        // the first page reports no more pages.
        swipeMenuRecyclerView.setLoadMoreView(loadMoreView); // 加载更多的View。
        swipeMenuRecyclerView.addFooterView(loadMoreView);
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setLoadMoreListener(loadMoreListener);
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new ImageAdapter(mActivity);
        mAdapter.setListener(onSelectChangeListener);
        swipeMenuRecyclerView.setAdapter(mAdapter);
        tvDate = findView(R.id.tvDate);
        // The initial range runs from the current day to the same day.
        mStartTime = yyyyMMdd.format(calStart.getTime());
        mEndTime = mStartTime;
        tvDate.setText(getString(R.string.bbg_pephone_imagecenter_date_format, mStartTime, mEndTime));
        tvDate.setOnClickListener(onClickListener);
        tvSave = findView(R.id.tvSave);
        tvSave.setOnClickListener(onClickListener);

        // Starts the spinner before the first request; onGetPageSuccess and onGetPageFail both
        // turn it off.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getSceneList(mOrgUuid);
        mPresenter.getPicturePage(getReq(mPage));
        mPresenter.getEntity(1, "");

    }

    /**
     * Generic lookup that casts to whatever view type the caller assigns to; a wrong type fails
     * only at runtime.
     */
    private <T extends View> T findView(int viewId) {
        return contentView.findViewById(viewId);
    }

    // Simulates a tap at (x, y) by sending a down event and, one second later, an up event
    private void performViewClick(View view, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        view.onTouchEvent(downEvent);
        long upTime = downTime + 1000L;
        MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(upEvent);
        // Both events come from the MotionEvent pool, so they are handed back once dispatched.
        downEvent.recycle();
        upEvent.recycle();
    }

    /**
     * Pull-to-refresh reloads page 1 with all current filters; the layout already shows its
     * spinner, so none is started here.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        mPage = 1;
        mPresenter.getPicturePage(getReq(mPage));
    };

    /**
     * In selection mode a tap clicks the cell's checkbox, so the adapter's own selection logic
     * records it. A cell whose holder is not bound gets a null holder and is ignored. Otherwise
     * the tap opens the detail screen with the picture UUID and the current organization, scene
     * and date filters.
     */
    private OnItemClickListener swipeItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            if (mAdapter.isSelectable()) {
                ImageAdapter.VH vh = (ImageAdapter.VH) swipeMenuRecyclerView.findViewHolderForAdapterPosition(position);
                if (vh != null) {
                    vh.checkBox.performClick();
                }
            } else {
                ImageCenterBean item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ImageCenterApplyActivity.class);
                intent.putExtra("KEY_PIC_UUID", item.getUuid());
                intent.putExtra("KEY_ORG_UUID_FOR_SEARCH", mOrgUuid);
                intent.putExtra("KEY_SCENE_UUID_FOR_SEARCH", mSceneUuid);
                intent.putExtra("KEY_START_TIME_FOR_SEARCH", mStartTime);
                intent.putExtra("KEY_END_TIME_FOR_SEARCH", mEndTime);
                goTo(intent);
            }
        }
    };

    /**
     * Keeps the title showing the selected count, but only while selection mode is on.
     */
    private ImageAdapter.OnSelectChangeListener onSelectChangeListener = new ImageAdapter.OnSelectChangeListener() {
        @Override
        public void onSelectedChange(List<ImageCenterBean> items) {
            if (items == null) {
                return;
            }
            if (mAdapter.isSelectable()) {
                tvTitle.setText(String.format(getString(R.string.bbg_pephone_selected_already), items.size()));
            }
        }
    };

    /**
     * Request for the given page with the normal page size.
     */
    private PicturePageReq getReq(int pageNo) {
        return getReq(pageNo, PER_PAGE_SIZE);
    }

    /**
     * Reads the filter fields at call time, so every request carries the latest organization,
     * scenes, dates and name.
     */
    private PicturePageReq getReq(int pageNo, int pageSize) {
        PicturePageReq req = new PicturePageReq();
        req.setPageNo(pageNo);
        req.setPageSize(pageSize);
        req.setSceneUuid(mSceneUuid);
        req.setOrganizationUuid(mOrgUuid);
        req.setStartTime(mStartTime);
        req.setEndTime(mEndTime);
        req.setMonitorName(mSearchKey);
        return req;
    }

    /**
     * Raises the page before requesting; onGetPageFail lowers it again if that request fails.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () -> {
        mPage++;
        mPresenter.getPicturePage(getReq(mPage));
    };

    /**
     * The current save job; starting a new save cancels the previous one first.
     */
    private SaveTask mSaveTask;

    /**
     * One listener for all header buttons, dispatched by comparing the clicked view with the
     * stored fields.
     */
    private View.OnClickListener onClickListener = view -> {
        // Entity picker: the tree fragment is created once, only after the root node has loaded,
        // and later taps just show it again. Picking a node sets the organization filter, shows
        // the name cut to four characters with "...", reloads page 1 and hides the tree.
        if (view == tvEntity) {
            frameRoot.setVisibility(View.VISIBLE);
            if (treeFragment == null) {
                if (mOrgTreeNode == null) {
                    toastShort(R.string.bbg_pephone_loading);
                } else {
                    treeFragment = new TreeFragment();
                    treeFragment.setHideListener(() -> {
                        tvTitle.setText(R.string.pephone_image);
                        tvRight.setVisibility(View.VISIBLE);
                    });
                    treeFragment.setListener(node -> {
                        mOrgUuid = node.getOrgUuid();
                        tvEntity.setText(BBGStringUtil.calString(node.getOrgName(), 4, "..."));
                        swipeRefreshLayout.setRefreshing(true);
                        mPage = 1;
                        mPresenter.getPicturePage(getReq(mPage));
                        tvTitle.setText(R.string.pephone_image);
                        tvRight.setVisibility(View.VISIBLE);
                        getFragmentManager().beginTransaction().hide(treeFragment).commit();
                    });
                    treeFragment.setRootNode(mOrgTreeNode);
                    tvTitle.setText(R.string.pephone_image);
                    tvTitle.setText("实体选择");
                    tvRight.setVisibility(View.GONE);
                    getFragmentManager().beginTransaction().add(R.id.frameRoot, treeFragment).commit();
                }
            } else {
                tvTitle.setText("实体选择");
                tvRight.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().show(treeFragment).commit();
            }
        } else if (view == tvScene || view == ivRight) {
            // The selected state of tvScene flips on every open and close, so it follows the
            // popup's visibility.
            tvScene.setSelected(!tvScene.isSelected());
            // The popup and its tag list are built on first use only; later taps only show or
            // dismiss it.
            if (mPopupWindow == null) {

                View contentView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.bbg_pephone_task_image_popup, null);

                tvSceneReset = contentView.findViewById(R.id.tvBottomLeft);
                tvSceneReset.setText(R.string.bbg_pephone_reset);
                // Reset selects only position 0, the "all scenes" tag.
                tvSceneReset.setOnClickListener((v1) -> {
                    mTagFlowAdapter.setSelectedList(0);
                    tagFlowLayout.invalidate();
                });
                tvSceneOk = contentView.findViewById(R.id.tvBottomRight);
                tvSceneOk.setText(R.string.bbg_pephone_sure);
                tvSceneOk.setOnClickListener(v1 -> {
                    // Joins the selected scene UUIDs with commas and trims the last comma.
                    // Positions 1 and 3 with UUIDs a and b give "a,b,", then "a,b". The "all" tag
                    // alone gives "," and then the empty string, which means no scene filter.
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.size() == 0) {
                        toastShort(R.string.bbg_pephone_select_one_scene_at_least);
                        return;
                    }

                    mSceneUuid = "";
                    for (int ii : selectedList) {
                        mSceneUuid += mSceneList.get(ii).getUuid();
                        mSceneUuid += ",";
                    }
                    if (mSceneUuid.length() > 0) {
                        mSceneUuid = mSceneUuid.substring(0, mSceneUuid.length() - 1);
                    }
                    // Sends a click through tvScene, so the branch below dismisses the popup and
                    // restores the title and buttons.
                    tvScene.performClick();

                    // One scene shows its name cut to five characters; several show a count
                    // format.
                    if (selectedList.size() == 1) {
                        tvScene.setText(BBGStringUtil.calString(mSceneList.get(selectedList.iterator().next()).getName(), 5, null));
                    } else {
                        tvScene.setText(getString(R.string.bbg_pephone_imagecenter_scene_format, selectedList.size()));
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    mPage = 1;
                    mPresenter.getPicturePage(getReq(mPage));
                });

                tagFlowLayout = contentView.findViewById(R.id.tagFlowLayout);

                mTagFlowAdapter = new TagFlowAdapter(mSceneList, mActivity);
                // Keeps "all scenes" exclusive. Checking position 0 resets the selection to just
                // that tag. Checking another tag while "all" is checked clicks "all", which
                // unchecks it.
                tagFlowLayout.setOnTagClickListener((clickedTag, position, parent) -> {
                    TagView tagTotal = (TagView) tagFlowLayout.getChildAt(0);
                    if (position == 0) {
                        if (tagTotal.isChecked()) {
                            mTagFlowAdapter.setSelectedList(0);
                            tagFlowLayout.invalidate();
                        }
                    } else {
                        TagView tagView = (TagView) tagFlowLayout.getChildAt(position);
                        if (tagView.isChecked() && tagTotal.isChecked()) {
                            tagTotal.performClick();
                        }
                    }
                    return false;
                });

                tagFlowLayout.setAdapter(mTagFlowAdapter);
                // Starts with "all scenes" selected, matching the empty mSceneUuid.
                mTagFlowAdapter.setSelectedList(0);
                mPopupWindow = new AppCompatPopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ScrollView scrollView = contentView.findViewById(R.id.scrollView);
                // Runs after layout so the scroll view has a real height. The height is capped at
                // half of ScreenUtils.getScreenHeight() when the tag list would be taller.
                scrollView.post(() -> {
                    scrollView.measure(0, 0);
                    int maxHeight = ScreenUtils.getScreenHeight() / 2;
                    if (scrollView.getHeight() > maxHeight) {
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        layoutParams.height = maxHeight;
                        scrollView.setLayoutParams(layoutParams);
                    }
                    // A tap below the tag list closes the popup through the same tvScene path.
                    View empty = contentView.findViewById(R.id.empty);
                    empty.setOnClickListener(v -> tvScene.performClick());
                    empty.getLayoutParams().height = 1050 * 2;
                    empty.setLayoutParams(empty.getLayoutParams());
                });
            }
            // While the popup shows, ivRight takes the place of tvRight, so tapping either ivRight
            // or tvScene closes it. The popup is anchored under the title bar.
            if (mPopupWindow.isShowing()) {
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                tvTitle.setText(R.string.pephone_image);
                mPopupWindow.dismiss();
            } else {
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                tvTitle.setText("场景选择");
                mPopupWindow.showAsDropDown(title);
            }
        } else if (view == tvRight) {
            // Toggles selection mode. While it is on, the refresh gesture and every filter control
            // are disabled, so the loaded list stays fixed while items are chosen, and the save
            // button is shown.
            mAdapter.setSelectable(!mAdapter.isSelectable());
            mAdapter.notifyDataSetChanged();
            if (mAdapter.isSelectable()) {
                swipeRefreshLayout.setEnabled(false);
                tvEntity.setEnabled(false);
                tvScene.setEnabled(false);
                tvDate.setEnabled(false);
                tvSearch.setEnabled(false);
                vSearchKey.setEnabled(false);
                tvRight.setText(R.string.bbg_pephone_cancel);
                tvTitle.setText(String.format(getString(R.string.bbg_pephone_selected_already), 0));
                tvSave.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setEnabled(true);
                tvEntity.setEnabled(true);
                tvScene.setEnabled(true);
                tvDate.setEnabled(true);
                tvSearch.setEnabled(true);
                vSearchKey.setEnabled(true);
                tvRight.setText(R.string.bbg_pephone_multi_download);
                tvTitle.setText(R.string.pephone_image);
                tvSave.setVisibility(View.GONE);
            }
        } else if (view == tvSearch || view == vSearchKey) {
            // Search overlay: the fragment is created once. A confirmed key is stored and written
            // into the edit field, which keeps it visible through the watcher, and page 1 is
            // reloaded.
            frameRoot.setVisibility(View.VISIBLE);
            if (searchFragment == null) {
                searchFragment = new SearchFragment();
                searchFragment.setOnSearchKeyConfirmListener(s -> {
                    getFragmentManager().beginTransaction().hide(searchFragment).commit();
                    mSearchKey = s;
                    vSearchKey.setText(BBGStringUtil.calString(mSearchKey, 1, null));
                    vSearchKey.setSelection(vSearchKey.getText().length());
                    mPage = 1;
                    swipeRefreshLayout.setRefreshing(true);
                    mPresenter.getPicturePage(getReq(mPage));
                });
                getFragmentManager().beginTransaction().add(R.id.frameRoot, searchFragment).commit();
            } else {
                getFragmentManager().beginTransaction().show(searchFragment).commit();
            }
        } else if (view == tvSave) {
            // Does nothing when nothing is selected; otherwise shows the waiting indicator and
            // saves a copy of the selection.
            if (mAdapter.getSelected() == null || mAdapter.getSelected().isEmpty()) {
                return;
            }
            showWait();
            if (mSaveTask != null) {
                mSaveTask.cancel(true);
            }
            mSaveTask = new SaveTask(mAdapter.getSelected());
            mSaveTask.execute();
        } else if (view == tvDate) {
            // The dialog is created once. Calendar months are zero-based and the dialog's are
            // one-based, so values get +1 on the way out and -1 on the way back; January leaves as
            // 1 and returns as 0.
            if (timeRangePickDialog == null) {
                timeRangePickDialog = new TimeRangeDialog(mActivity);
                timeRangePickDialog.show();
                timeRangePickDialog.setData(
                        calStart.get(Calendar.YEAR),
                        calStart.get(Calendar.MONTH) + 1,
                        calStart.get(Calendar.DAY_OF_MONTH),
                        calEnd.get(Calendar.YEAR),
                        calEnd.get(Calendar.MONTH) + 1,
                        calEnd.get(Calendar.DAY_OF_MONTH));
                timeRangePickDialog.setOnOkClickListener((y1, M1, d1, y2, M2, d2) -> {
                    calStart.set(y1, M1 - 1, d1);
                    calEnd.set(y2, M2 - 1, d2);

                    mStartTime = yyyyMMdd.format(calStart.getTime());
                    mEndTime = yyyyMMdd.format(calEnd.getTime());
                    tvDate.setText(getString(R.string.bbg_pephone_imagecenter_date_format, mStartTime, mEndTime));
                    timeRangePickDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(true);
                    mPage = 1;
                    mPresenter.getPicturePage(getReq(mPage));
                });
            }
            timeRangePickDialog.show();
        }

    };

    /**
     * One tag per scene showing its name; tag position equals the index in mSceneList.
     */
    static class TagFlowAdapter extends TagAdapter<Scene> {
        private Context mContext;

        TagFlowAdapter(List<Scene> datas, Context context) {
            super(datas);
            mContext = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, Scene bean) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.bbg_pephone_task_image_popup_item, parent, false);
            ((TextView) view.findViewById(R.id.tvName)).setText(bean.getName());
            return view;
        }
    }

    /**
     * Searches a copy of the adapter data by UUID and returns the index, or -1 if not found. The
     * copy shares its items with the adapter, so the status set here also changes the adapter's
     * item. Both subscribers call this, so a removed item is marked too.
     */
    private int findImage(String uuid) {
        List<ImageCenterBean> items = new ArrayList<>(mAdapter.getDataList());
        for (int i = 0; i < items.size(); i++) {
            ImageCenterBean image = items.get(i);
            if (uuid.equals(image.getUuid())) {
                image.setPictureStatus(PatrolConstants.STATUS_IMAGE_CENTER_SCAN);
                return i;
            }
        }
        return -1;
    }

    /**
     * Redraws only the cell found; UUIDs that are not in the loaded pages are ignored.
     */
    @Subscriber(tag = EVENT_BUS_KEY_REFRESH)
    public void onImageRefresh(String uuid) {
        int position = findImage(uuid);
        if (position != -1) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Removes the item and redraws the whole list. The total drops by one and is shown no lower
     * than zero.
     */
    @Subscriber(tag = EVENT_BUS_KEY_REMOVE)
    public void onImageRemove(String uuid) {
        int position = findImage(uuid);
        if (position != -1) {
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
            mTotal -= 1;
            tvCount.setText(getString(R.string.bbg_pephone_imagecenter_total_format, Math.max(0, mTotal)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mSaveTask != null) {
            mSaveTask.cancel(true);
        }
    }

    @Override
    public void onGetEntitySuccess(OrgTreeNode result) {
        mOrgTreeNode = result;
        mOrgTreeNode.setOrgName(getString(R.string.bbg_pephone_entity_all));
    }

    @Override
    public void onGetEntityFail(String message) {
        toastError(message);
    }

    /**
     * Stores the total even when the result is null. Page 1 replaces the data, refreshes the image
     * token, shows or hides the empty state and sets the load-more state. Later pages append and
     * hide the empty state. The multi-download button is shown only when the empty state is
     * hidden.
     */
    @Override
    public void onGetPageSuccess(List<ImageCenterBean> result, boolean hasMore, int total) {
        this.mTotal = total;
        swipeRefreshLayout.setRefreshing(false);
        if (result == null) {
            return;
        }
        if (mPage == 1) {
            tvCount.setText(getString(R.string.bbg_pephone_imagecenter_total_format, total));
            String token = HiServiceManager.getInstance().syncGetToken();
            mAdapter.setToken(token);
            ivEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);

            mAdapter.reset(result);
            // Detaches the load-more view when the server reports no further pages.
            swipeMenuRecyclerView.setLoadMoreView(hasMore ? loadMoreView : null);
            swipeMenuRecyclerView.loadMoreFinish(result.isEmpty(), hasMore);
        } else {
            ivEmpty.setVisibility(View.GONE);
            mAdapter.addAll(result);
            swipeMenuRecyclerView.loadMoreFinish(false, hasMore);
            mAdapter.notifyDataSetChanged();
        }

        tvRight.setVisibility(ivEmpty.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(ivEmpty.getVisibility());
    }

    /**
     * A failed load-more lowers the page, so the next load-more asks for the same page again. A
     * failed first page clears the list.
     */
    @Override
    public void onGetPageFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(message);
        if (mPage > 1) {
            mPage -= 1;
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        } else {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            swipeMenuRecyclerView.loadMoreFinish(true, true);
        }
    }

    /**
     * Rebuilds the list with the "all scenes" placeholder first, even when the result is null, so
     * the popup always has position 0.
     */
    @Override
    public void onGetSceneListSuccess(List<Scene> result) {
        mSceneList.clear();
        Scene total = new Scene();
        total.setName("全部场景");
        total.setUuid("");
        mSceneList.add(0, total);
        if (result != null) {
            mSceneList.addAll(result);
        }
    }

    @Override
    public void onGetSceneListFail(String message) {
        toastError(message);
    }

    /**
     * After a successful result with REQ_CAPTURE, fetches every page loaded so far in one request.
     * With mPage 3 that is page 1 of size 168; mPage stays 3, so the next load-more asks for page
     * 4 of size 56.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CAPTURE) {//拍照
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.getPicturePage(getReq(1, mPage * PER_PAGE_SIZE));
        }
    }

    /**
     * Downloads and copies the pictures on a background thread, then scans them into the media
     * store on the main thread.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        List<ImageCenterBean> list;
        /**
         * Download folder on external storage; the constructor creates it on the calling thread if
         * it is missing.
         */
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Download";
        String[] capturePathArray;
        int failCount;

        /**
         * Copies the list so later selection changes do not affect it. The path array is sized for
         * the case where every picture succeeds.
         */
        SaveTask(List<ImageCenterBean> list) {
            if (list == null) {
                this.list = new ArrayList<>();
            } else {
                this.list = new ArrayList<>(list);
            }
            capturePathArray = new String[this.list.size()];

            if (!new File(dir).exists()) {
                new File(dir).mkdirs();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            for (ImageCenterBean bean : list) {
                String targetPath = dir + "/" + bean.getUuid() + ".png";
                if (!new File(targetPath).exists()) {
                    File file = null;
                    try {
                        file = (File) Glide.with((Activity) mActivity)
                                .download(HiServiceManager.getInstance()
                                        .getGlideUrl(bean.getPictureUrl()))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        failCount++;
                        continue;
                    }
                    if (file != null) {
                        boolean copyResult = FileUtils.copy(file.getPath(),
                                targetPath);
                        GLog.i(TAG, "doInBackground: ");
                        GLog.i(TAG, "doInBackground: sourcePath=" + file.getPath());
                        GLog.i(TAG, "doInBackground: savePath=" + targetPath);
                        GLog.i(TAG, "doInBackground: copyResult=" + copyResult);
                    }
                } else {
                    GLog.i(TAG, "doInBackground: 图片已存在");
                    GLog.i(TAG, "doInBackground: targetPath=" + targetPath);
                }
                capturePathArray[i++] = targetPath;
            }
            // Trims the array to the paths recorded; five pictures with two download failures
            // leave three paths.
            capturePathArray = Arrays.copyOf(capturePathArray, i);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MediaScannerConnection.scanFile(mActivity, capturePathArray, new String[]{"image/jpeg"}, (path, uri) -> {
                GLog.i("ExternalStorage", "Scanned " + path + ":");
                GLog.i("ExternalStorage", "-> uri=" + uri);
            });
            hideWait();
            tvRight.performClick();
            if (failCount > 0) {
                toastShort("部分图片保存失败");
            } else {
                toastShort("图片已保存到Download目录");
            }
        }
    }

}
