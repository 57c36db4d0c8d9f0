/*
 * Shows recent resources in a horizontal RecyclerView through RecentAdapter and acts as the view
 * for the RecentResourcePresenterImpl created in init. On first attach, unless loading is turned
 * off, it requests a forced load. The first results then trigger one further non-forced load.
 * Tapping an item posts a VideoPlayEvent with id 8193 and the current type. addRecent puts a newly
 * played resource at the head of the list and trims its tail. Touch interception claims horizontal
 * drags beyond the touch slop.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RecentListView extends RecyclerView implements RecentResourceContract.RecentResourceView {

    private RecentResourceContract.RecentResourcePresenter presenter;

    private RecentAdapter adapter;

    /**
     * The list last passed to showResources; addRecent mutates it, then copies it into the
     * adapter's own list.
     */
    private List<ResourceBean> resources;

    /**
     * requestLoad does nothing while the view is detached, and isViewActive reports this flag to
     * the presenter.
     */
    private boolean attached;
    private float downX;
    private float downY;

    private int touchSlop;

    private String resourceType = "preview";

    /**
     * Stays true until the first showResources call, and while it is true every requestLoad forces
     * a load.
     */
    private boolean firstLoad = true;
    //为false时首次附加到窗口不自动加载数据
    private boolean loadData = true;

    public RecentListView(Context context) {
        super(context);
        init();
    }

    public RecentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusableInTouchMode(false);
        clearFocus();
        setBackgroundResource(R.color.hui_neutral_f);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter owns a separate list, so later changes to resources reach it only through
        // setResources.
        adapter = new RecentAdapter(getContext(), new ArrayList<>());
        setAdapter(adapter);
        // Sets a 9dp gap, also applied at the edges and before the first item.
        com.jude.easyrecyclerview.decoration.SpaceDecoration divider = new com.jude.easyrecyclerview.decoration.SpaceDecoration((int)getResources().getDimension(R.dimen.isms_size_9dp));
        divider.setPaddingEdgeSide(true);
        divider.setPaddingStart(true);
        addItemDecoration(divider);
        adapter.setOnItemClickListener(new RecentAdapter.ItemClickListener() {
            @Override
            public void onResourceClick(ResourceBean resource) {
                VideoPlayEvent event = new VideoPlayEvent();
                event.setResourceType(resourceType);
                event.setEventId(8193);
                event.setResource(resource);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });
        // The instance is not stored here; the field is filled only through setPresenter.
        new RecentResourcePresenterImpl(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // super runs first so RecyclerView still tracks every event for its own scrolling.
        boolean result = super.onInterceptTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                float distanceX = Math.abs(x - downX);
                float distanceY = Math.abs(y - downY);
                // A move within the slop on both axes is never intercepted, so children still
                // receive taps.
                if (distanceX < touchSlop && distanceY < touchSlop) {
                    return false;
                }
                // A horizontal-dominant drag, ties included, keeps parents from stealing the
                // gesture. Example: dx 20, dy 5, slop 8 intercepts; a vertical-dominant drag keeps
                // super's result.
                if (distanceX >= distanceY) {
                    requestDisallowInterceptTouchEvent(true);
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Up is never intercepted, so a child sees the end of a tap.
                result = false;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // With loadData false, no load starts here, and firstLoad stays true so a later
        // requestLoad still forces one.
        if (firstLoad && loadData){
            requestLoad(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public boolean isViewActive() {
        return attached;
    }

    @Override
    public void showResources(List<ResourceBean> data) {
        // data must be non-null, since the adapter adds all of it. The listener is notified before
        // the adapter changes.
        if (changeListener != null) changeListener.onResourcesChanged(data);
        resources = data;
        adapter.setResources(data);
        adapter.notifyDataSetChanged();
        // Each full reload returns to the head of the list.
        scrollToPosition(0);

        // After the first result, one further non-forced load is requested.
        if (firstLoad) {
            firstLoad = false;
            requestLoad(false);
        }
    }

    public void requestLoad(boolean forceLoad) {
        if (presenter != null && attached) {
            if (firstLoad) {
                //第一次默认加载最近浏览
                presenter.loadResources(true);
            }else {
                // forceLoad is honoured only after the first result has arrived.
                presenter.loadResources(forceLoad);
            }
        }
    }

    public void setResourceType(String type) {
        resourceType = type;
        // The resource type is sent to the presenter as its keyword.
        if (presenter != null) presenter.setKeyword(resourceType);
        adapter.setResourceType(resourceType);
    }

    public void setWindowItems(HashMap<String, ? extends WindowItemView> windowMap, boolean willDataChange) {
        adapter.setWindowMap(windowMap);
        // A data change triggers a forced reload; otherwise the rows are rebound only to redraw
        // their play status.
        if (willDataChange) {
            requestLoad(true);//资源变化重新请求
        } else {
            adapter.notifyDataSetChanged(); //刷新状态
        }
    }

    public void updateThumbs(HashMap<String, String> thumbs) {
        adapter.updateThumbnails(thumbs);
    }

    public void addRecent(HashMap<String, ? extends WindowItemView> windowMap, final ResourceBean resource) {
        // Only a resource whose index code is not yet listed is prepended. Duplicates just refresh
        // the window map.
        if (resources != null && isNewResource(resource)) {
            //第一次播放加入列表的头部
            resources.add(0, resource);
            //超过最大数量，删除尾部一个
            if (resources.size() > 10) {
                // At most one item is dropped: 10 items plus a new one gives 11, and index 10 is
                // removed, leaving 10.
                resources.remove(10);
            }
            adapter.setResources(resources);
            if (changeListener != null) changeListener.onResourcesChanged(resources);
        }
        adapter.setWindowMap(windowMap);
        adapter.notifyDataSetChanged();
    }

    private boolean isNewResource(ResourceBean r) {
        // null is never new, and an empty list makes any resource new. Matching is by index code,
        // skipping null entries.
        if (r == null) {
            return false;
        }
        if (resources == null || resources.isEmpty()) {
            return true;
        }
        int count = 0;
        for (ResourceBean resource : resources) {
            if (resource != null && TextUtils.equals(resource.getIndexCode(), r.getIndexCode())) {
                count++;
            }
        }
        return count == 0;
    }

    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    @Override
    public void setPresenter(RecentResourceContract.RecentResourcePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Notified from showResources and from addRecent whenever a resource is added.
     */
    private ResourceChangeListener changeListener;

    public void setOnResourceChangeListener(ResourceChangeListener listener) {
        changeListener = listener;
    }

    public interface ResourceChangeListener {
        void onResourcesChanged(List<ResourceBean> resources);
    }
}
