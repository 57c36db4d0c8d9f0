/*
 * Requests one slice of care persons through PropertyService and passes the page or the error
 * message to the attached view, recording the outcome under tracking key 7.
 */
package hik.business.bbg.pcphone.property;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class CareListPresenter extends MvpBasePresenter<CareListContract.ICareListView> implements CareListContract.ICareListViewPresenter {

    private PropertyService careApi = new PropertyService();

    public CareListPresenter(Context context) {
        super(context);
    }

    /**
     * offset is the index of the first item wanted and count is the size of the slice; the third
     * argument of getAllCarePerson is always null here. The subscription is not kept, which the
     * CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    public void loadPage(int offset, int count) {

        careApi.getAllCarePerson(offset, count, null)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver<PageBean<CareListBean>>() {

                    @Override
                    public void onValue(Disposable disposable, PageBean<CareListBean> pageBean) {
                        // Tracking key 7 records true here and false in onError.
                        FeatureTracker.track(7, true);
                        // The page is passed on as received, without checks; CareListActivity
                        // decides how a null or empty page is shown.
                        getView().onListLoaded(pageBean);
                    }

                    @Override
                    public void onError(Disposable subscription, ApiException error) {
                        FeatureTracker.track(7, false);
                        getView().showError(error.getMessage());
                    }


                });
    }


}
