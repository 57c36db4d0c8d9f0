/*
 * Fetches the community list through PropertyService and hands it to the picker view.
 * loadCommunities composes the request with ioMainTransformer and subscribes with a
 * ResultObserver. A missing page or list is turned into an empty list before showCommunities is
 * called. A failure passes the ApiException message to showError.
 */
package hik.business.bbg.cpaphone.export.community;

import android.content.Context;

import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class CommunityListPresenter extends MvpBasePresenter<CommunityListContract.CommunityListView>
        implements CommunityListContract.ICommunityListPresenter {

    /**
     * One service instance per presenter, created together with it and reused for every load.
     */
    private PropertyService repository = new PropertyService();

    public CommunityListPresenter(Context context) {
        super(context);
    }

    public void loadCommunities() {
        repository.getCommunityList()
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<CommunityItem>>() {
                    @Override
                    public void onValue(Disposable d, PageResult<CommunityItem> v) {
                        List<CommunityItem> data;
                        // A null page and a page without a list are both mapped to an empty list.
                        // showCommunities therefore never receives null, and the view falls back
                        // to its empty state.
                        if (v == null || v.getList() == null) {
                            data = Collections.emptyList();
                        } else {
                            data = v.getList();
                        }
                        getView().showCommunities(data);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        getView().showError(e.getMessage());
                    }
                });
    }
}
