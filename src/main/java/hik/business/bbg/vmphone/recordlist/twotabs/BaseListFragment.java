/*
 * Shared base for the two record tabs: it builds a date header, a pull-to-refresh list with an
 * auto load-more footer and an empty view, and holds the paging state, the user id and the page
 * the list was opened from. Subclasses supply loadFirstPage and loadNextPage, which the refresh
 * gesture, the footer and the first lazy load all call. Date picking is passed to the host
 * activity through DateClickListener; the activity writes the chosen date into dateText and
 * reloads.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseFragment;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.recorddetail.RecordDetailActivity;
import hik.business.bbg.vmphone.recordlist.VisitRecordAdapter;
import hik.business.bbg.vmphone.register.RegisterActivity;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.widget.RecyclerLoadMoreView;

import java.util.Date;

/**
 * Description:  来访记录，预约记录页面，只负责UI逻辑
 */
public abstract class BaseListFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpBaseFragment<V, P> {
    protected TextView dateText;
    protected SwipeRefreshLayout refreshLayout;
    protected SwipeRecyclerView recyclerView;
    protected BaseRecyclerAdapter<AppointItem> adapter;
    protected TextView emptyView;

    /**
     * Next page to request; subclasses advance it after each request and step it back on failure.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    protected String userId;
    /**
     * Page that opened the list; it decides the user id, the receptionist filter, the adapter
     * style and whether item clicks open details.
     */
    protected Class fromPageClass;

    protected DateClickListener dateClickListener;

    /**
     * 点击日期时，通知所属Activity弹出选择时间页面
     */
    public interface DateClickListener {
        void onDateClick(BaseListFragment fragment, TextView dateText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DateClickListener; any other host makes this cast throw
        // ClassCastException.
        dateClickListener = (DateClickListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps its page number and
        // source page.
        Bundle savedBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (savedBundle != null) {
            pageNo = savedBundle.getInt("pageNo", 1);
            fromPageClass = (Class) savedBundle.getSerializable("fromPage");
            // userId is filled only for lists opened from RegisterActivity; otherwise it stays
            // null when passed to the presenter.
            if (fromPageClass == RegisterActivity.class) {
                userId = AccountUtils.getAccountName();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageNo", pageNo);
        outState.putSerializable("fromPage", fromPageClass);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_vmphone_fragment_record_list;
    }

    @Override
    protected void initView(View contentView) {
        dateText = contentView.findViewById(R.id.tv_date);
        refreshLayout = contentView.findViewById(R.id.fresh_layout);
        // A pull gesture reloads from page 1 through the subclass hook.
        refreshLayout.setOnRefreshListener(this::loadFirstPage);

        recyclerView = contentView.findViewById(R.id.recycler_visit_record);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DefaultItemDecoration(0, 0, 0));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener((v, position) -> onItemClick(v, position));
        // 添加上拉加载更多
        RecyclerLoadMoreView loadMoreView = new RecyclerLoadMoreView(mActivity);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setAutoLoadMore(true);
        // With auto load-more on, reaching the footer calls loadNextPage without a tap.
        recyclerView.setLoadMoreListener(this::loadNextPage);

        // The header starts on today's date; the subclasses' requests read this text to build
        // their time range.
        dateText.setText(DateFormats.dateFormat.format(new Date()));

        dateText.setOnClickListener(v -> onDateClick(v));
        // createAdapter reads fromPageClass, so it must run after onCreate has restored it.
        adapter = createAdapter();
        adapter.setNotifyEnabled(true);
        emptyView = contentView.findViewById(R.id.tv_empty);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(View v, int position) {
        AppointItem item = adapter.getItem(position);
        // Items open the detail screen only when the list came from AppointmentActivity or
        // RegisterActivity, and the source page is passed along with the item.
        if (fromPageClass == AppointmentActivity.class || fromPageClass == RegisterActivity.class) {
            //跳转来访或约见详情页面
            IntentBuilder.of(this, RecordDetailActivity.class)
                    .put("extra_visit_item", item)
                    .put("extra_from_page", fromPageClass)
                    .start();
        }
    }


    /**
     * 列表头部点击选择日期，通知Activity弹出DateTimeDialog
     */
    private void onDateClick(View v) {
        dateClickListener.onDateClick(this, dateText);
    }

    @Override
    protected void lazyLoad() {
        loadFirstPage();
    }

    /**
     * 创建列表适配器
     */
    protected BaseRecyclerAdapter<AppointItem> createAdapter() {
        return new VisitRecordAdapter(mActivity, fromPageClass == AppointmentActivity.class);
    }

    /**
     * 加载第一页数据：下拉刷新、页内日期改变
     */
    protected abstract void loadFirstPage();

    /**
     * 加载下一页
     */
    protected abstract void loadNextPage();

}
