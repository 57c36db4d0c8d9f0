/*
 * Fetches one page of appointment records from VisitorRepository, running the query through the
 * shared io-to-main scheduler transformer, and forwards the outcome to the attached view. It works
 * out from the total count whether more pages remain, and turns an API failure into a user-facing
 * message through VisitorViewUtils.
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

public class AppointListPresenter extends MvpBasePresenter<AppointListContract.AppointListView> implements AppointListContract.IAppointListPresenter {
    private VisitorRepository model = new VisitorRepository();

    public AppointListPresenter(Context context) {
        super(context);
    }

    /**
     * 根据日期，分页加载约见记录
     */
    public void loadAppointments(String userId, final RecordRequest recordRequest) {
        model.queryAppointRecords(userId, recordRequest)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<AppointItem>>() {
                    @Override
                    public void onValue(Disposable disposable, PageResult<AppointItem> result) {
                        // A null result is shown as an empty page instead of reaching the view as
                        // null.
                        final List<AppointItem> items = result == null ? Collections.emptyList() : result.getList();
                        int pageNo = recordRequest.getPageNo() > 0 ? recordRequest.getPageNo() : 1;
                        // More pages remain when the total exceeds the records covered so far. For
                        // example, page 2 of size 20 covers 40 records, so a total of 45 gives
                        // true and a total of 40 gives false; a page number of 0 or less is
                        // counted as 1.
                        boolean hasMore = result != null && result.getTotal() > pageNo * recordRequest.getPageSize();
                        getView().showItems(items, hasMore);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException e) {
                        getView().showError(VisitorViewUtils.errorCodeToMessage(e));
                    }
                });
    }

}
