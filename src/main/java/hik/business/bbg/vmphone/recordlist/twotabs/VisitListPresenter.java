/*
 * Fetches one page of visit records from VisitorRepository, running the query through the shared
 * io-to-main scheduler transformer, then passes the items and a has-more flag to the attached
 * view. On failure it turns the API error into a message through VisitorViewUtils and hands that
 * to showError.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.vmphone.api.VisitorRepository;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.util.VisitorViewUtils;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class VisitListPresenter extends MvpBasePresenter<VisitListContract.VisitListView> implements VisitListContract.IRecordListPresenter {
    private VisitorRepository model = new VisitorRepository();

    public VisitListPresenter(Context context) {
        super(context);
    }

    /**
     * 获取分页参数，根据日期，获取来访记录
     */
    public void loadVisits(String userId, final RecordRequest recordRequest) {
        model.queryVisitingRecords(userId, recordRequest)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<AppointItem>>() {
                    @Override
                    public void onValue(Disposable disposable, PageResult<AppointItem> result) {
                        // Both a null result and a null list become an empty page, so items is
                        // never null below.
                        final List<AppointItem> items = (result == null || result.getList() == null) ? Collections.emptyList() : result.getList();
                        int pageNo = recordRequest.getPageNo() > 0 ? recordRequest.getPageNo() : 1;
                        // Besides the total check, an empty page also ends paging. For example,
                        // page 3 of size 20 covers 60 records, so a total of 61 gives true unless
                        // that page came back empty.
                        boolean hasMore = result != null && !items.isEmpty() && result.getTotal() > pageNo * recordRequest.getPageSize();
                        getView().showItems(items, hasMore);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException e) {
                        getView().showError(VisitorViewUtils.errorCodeToMessage(e));
                    }
                });
    }
}
