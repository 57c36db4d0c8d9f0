/*
 * Fetches one care person's detail through PropertyService and passes the outcome to the attached
 * view, recording success or failure under tracking key 8.
 */
package hik.business.bbg.pcphone.property;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.CareDetailBean;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class CareDetailPresenter extends MvpBasePresenter<CareDetailContract.ICareDetailView> implements CareDetailContract.ICareDetailViewPresenter {

    private PropertyService careApi = new PropertyService();

    public CareDetailPresenter(Context context) {
        super(context);
    }

    /**
     * The subscription is not kept, which the CheckResult suppression allows, and each call starts
     * an independent request.
     */
    @SuppressLint("CheckResult")
    public void loadDetail(String personId) {

        careApi.getCarePersonInfo(personId)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver() {
                    @Override
                    protected void onData(Disposable subscription, Object data) {
                        // The observer hands the data over as Object, so it is cast here; a
                        // payload of another type would throw ClassCastException.
                        handleDetail(subscription, (CareDetailBean) data);
                    }

                    @Override
                    public void onError(Disposable subscription, ApiException error) {
                        // Failure is recorded before the view shows the error's message.
                        FeatureTracker.track(8, false);
                        getView().showError(error.getMessage());
                    }

                    protected void handleDetail(Disposable subscription, CareDetailBean data) {
                        // Success is recorded before the view receives the detail.
                        FeatureTracker.track(8, true);
                        getView().onDetailLoaded(data);
                    }

                });
    }


}
