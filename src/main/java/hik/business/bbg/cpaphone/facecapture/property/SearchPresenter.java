/*
 * Runs one paged owner search through PropertyService and reports the outcome to the attached
 * view: first a loading indicator, then either the page result or the error message.
 * SchedulerTransformers.ioMainTransformer schedules the work, and both outcomes hide the indicator
 * before updating the view.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.content.Context;

import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

public class SearchPresenter extends MvpBasePresenter<SearchContract.SearchPeopleView>
        implements SearchContract.ISearchPeoplePresenter {
    private PropertyService searchService = new PropertyService();

    public SearchPresenter(Context c) {
        super(c);
    }

    /**
     * Callers pass either a name or a phone, with null for the other; the calling screen starts
     * pageIndex at 1.
     */
    public void search(String ownerName,String phone,int pageIndex,int pageSize) {
        getView().showLoading("搜索中...");
        searchService.searchOwnersByCommunity(ownerName,phone, null, pageIndex, pageSize)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver() {
                    @Override
                    protected void onData(Disposable d, Object data) {
                        // The observer delivers an untyped value, which is cast here to a page of
                        // owners.
                        showOwners(d, (PageResult<OwnerItem>) data);
                    }

                    @Override
                    public void onError(Disposable d, ApiException error) {
                        getView().hideLoading();
                        getView().showError(error.getMessage());
                    }

                    protected void showOwners(Disposable d, PageResult<OwnerItem> data) {
                        getView().hideLoading();
                        getView().showOwnerList(data);
                    }
                });
    }
}
