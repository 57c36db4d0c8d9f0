/*
 * Lists one day's visit records page by page on top of BaseListFragment, sending each request to
 * VisitListPresenter and taking the reply in showItems or showError. The loadingMore flag, read
 * together with the refresh spinner, tells a refresh reply from an appended page, and lets a
 * refresh pulled during a load-more run after that load-more returns.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import android.view.View;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.util.TimeZoneUtil;

import java.util.List;
import java.util.Locale;

public class VisitListFragment extends BaseListFragment<VisitListContract.VisitListView, VisitListPresenter> implements VisitListContract.VisitListView {

    /** True while a load-more request sent outside a refresh has not had its reply. */
    private boolean loadingMore;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        emptyView.setText("暂无来访记录");
    }

    @Override
    protected void loadFirstPage() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // While a load-more reply is pending, the refresh request is sent once that reply arrives.
        if (loadingMore) {
            return;
        }
        // Asks for page 1; its reply, arriving while refreshing with loadingMore false, replaces
        // the list.
        pageNo = 1;
        requestRecords();
    }

    @Override
    protected void loadNextPage() {
        // Only a load-more started with no refresh showing counts as pending; loadFirstPage then
        // holds back a pulled refresh until this reply.
        loadingMore = !refreshLayout.isRefreshing();
        requestRecords();
    }

    @Override
    public void showItems(List<AppointItem> items, boolean hasMore) {
        boolean refreshPending = loadingMore && refreshLayout.isRefreshing();
        // A refresh reply replaces the list and stops the spinner; any other reply, including a
        // load-more overtaken by a refresh, is appended.
        if (refreshLayout.isRefreshing() && !loadingMore) {
            refreshLayout.setRefreshing(false);
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
        loadingMore = false;
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, hasMore);
        if (refreshPending) {
            loadFirstPage();
        }
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
        // Undoes the advance made by requestRecords so the failed page is asked for again; pageNo
        // never drops below 1.
        pageNo = pageNo > 1 ? pageNo - 1 : pageNo;
        boolean refreshPending = loadingMore && refreshLayout.isRefreshing();
        loadingMore = false;
        // The refresh deferred behind this failed load-more is sent now, with the spinner still
        // showing.
        if (refreshPending) {
            recyclerView.loadMoreFinish(adapter.getItemCount() == 0, false);
            loadFirstPage();
            return;
        }
        if (refreshLayout.isRefreshing()) {
            adapter.setData(null);
        }
        refreshLayout.setRefreshing(false);
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, false);

    }

    /**
     * 根据日期，分页加载来访数据
     */
    private void requestRecords() {
        // Slashes from the header become hyphens; the range covers the whole day with the offset
        // from TimeZoneUtil.
        String selectedDate = dateText.getText().toString().replaceAll("[/]", "-");
        String offset = TimeZoneUtil.getTimeZoneOffset();
        //时间按照yyyy-MM-ddThh:mm:ss(-xx:yy)格式拼接
        String startTime = String.format(Locale.CHINA, "%sT00:00:00%s", selectedDate, offset);
        String endTime = String.format(Locale.CHINA, "%sT23:59:59%s", selectedDate, offset);

        RecordRequest request = new RecordRequest();
        // Requests the current page, then moves pageNo on to the next one.
        request.setPageNo(pageNo++);
        request.setPageSize(pageSize);
        if (fromPageClass == AppointmentActivity.class) {
            request.setReceptionistId(AccountUtils.getPersonId());
        }
        request.setVisitStartTimeBegin(startTime);
        request.setVisitStartTimeEnd(endTime);

        presenter.loadVisits(userId, request);
    }

}
