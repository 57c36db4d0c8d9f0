/*
 * Builds paged RecordRequest queries, runs them through VisitorRepository and returns results to
 * VisitListView on the main thread via ioMainTransformer. One query filters by visit start time
 * within a single day, the other by visitor name. Both turn a PageResult into an item list plus a
 * hasMore flag in the same way, and turn errors into a message with
 * VisitorViewUtils.errorCodeToMessage.
 */
package hik.business.bbg.vmphone.recordlist.single;

import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.vmphone.api.VisitorRepository;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.util.TimeZoneUtil;
import hik.business.bbg.vmphone.util.VisitorViewUtils;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VisitListPresenter extends MvpBasePresenter<VisitListContract.VisitListView>
        implements VisitListContract.IVisitListPresenter {

    private VisitorRepository visitApi;

    public VisitListPresenter(Context context) {
        super(context);
        visitApi = new VisitorRepository();
    }

    /**
     * 加载访客记录
     *
     * @param userId   用户ID
     * @param dateText 访问日期
     * @param pageNo   页码
     * @param pageSize 分页大小
     */
    public void loadVisitRecords(final String userId, final String dateText,
            final int pageNo, final int pageSize) {
        // The same time-zone offset is appended to both bounds so the day is read in local time.
        final String timeZone = TimeZoneUtil.getTimeZoneOffset();
        // A slash-separated date such as yyyy/MM/dd becomes yyyy-MM-dd to fit the timestamp format
        // below.
        final String date = dateText.replaceAll("[/]", "-");
        // The two bounds cover the whole day, from dateT00:00:00 to dateT23:59:59, each followed
        // by the offset.
        final String from = String.format(Locale.CHINA, "%sT00:00:00%s", date, timeZone);
        final String to = String.format(Locale.CHINA,"%sT23:59:59%s", date, timeZone);

        final RecordRequest request = new RecordRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);

        request.setVisitStartTimeBegin(from);
        request.setVisitStartTimeEnd(to);
        visitApi.queryVisitingRecords(userId, request)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<AppointItem>>() {
                    @Override
                    public void onValue(Disposable d, PageResult<AppointItem> pageResult) {
                        // A null result or null list becomes an empty list, so the view never
                        // receives null.
                        final List<AppointItem> items = pageResult != null && pageResult.getList() != null
                                ? pageResult.getList()
                                : Collections.<AppointItem>emptyList();
                        // Page numbers of zero or less are treated as page 1 in the end check.
                        final int pageIndex = pageNo <= 0 ? 1 : pageNo;
                        // With total 45 and pageSize 20, page 2 gives 45 <= 40, which is false, so
                        // more pages remain. Page 3 gives 45 <= 60, so it is the end. An empty
                        // page also ends paging.
                        final boolean isEnd = pageResult == null
                                || items.isEmpty()
                                || pageResult.getTotal() <= pageIndex * pageSize;

                        getView().showVisitRecords(items, !isEnd);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        final String msg = VisitorViewUtils.errorCodeToMessage(e);
                        getView().showLoadError(msg);
                    }
                });
    }

    /**
     * 搜索访问记录
     *
     * @param userId    当前用户ID
     * @param key       搜索关键字
     * @param pageNo    页码
     * @param pageSize  分页大小
     */
    public void searchVisitRecords(final String userId, final String key, final int pageNo, final int pageSize) {
        // Keys shorter than two characters are rejected with no request sent.
        if (key.length() < 2) {
            getView().showSearchError("请至少输入2个字符");
            return;
        }

        final RecordRequest request = new RecordRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        // Only the name filter is set, with no time bounds, so the search is not limited to one
        // date.
        request.setVisitorName(key);
        visitApi.queryVisitingRecords(userId, request)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<AppointItem>>() {
                    @Override
                    public void onValue(Disposable d, PageResult<AppointItem> pageResult) {
                        final List<AppointItem> items = pageResult != null && pageResult.getList() != null
                                ? pageResult.getList()
                                : Collections.<AppointItem>emptyList();
                        final int pageIndex = pageNo <= 0 ? 1 : pageNo;
                        final boolean isEnd = pageResult == null
                                || items.isEmpty()
                                || pageResult.getTotal() <= pageIndex * pageSize;
                        getView().showSearchResults(items, !isEnd);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        final String msg = VisitorViewUtils.errorCodeToMessage(e);
                        getView().showSearchError(msg);
                    }
                });
    }
}
