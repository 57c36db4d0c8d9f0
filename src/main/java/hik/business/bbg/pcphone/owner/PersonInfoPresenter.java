/*
 * Loads one person relation's details from CareService and passes them to the view. Success and
 * failure are each recorded through FeatureTracker with event 2 before the view is called.
 */
package hik.business.bbg.pcphone.owner;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.CareService;
import hik.business.bbg.pcphone.bean.PersonDetailInfo;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class PersonInfoPresenter extends MvpBasePresenter<PersonInfoContract.IPersonInfoView> implements PersonInfoContract.IPersonInfoViewPresenter {

    private CareService careService;

    public PersonInfoPresenter(Context context) {
        super(context);
        careService = new CareService();
    }

    @SuppressLint("CheckResult")
    public void loadPersonInfo(String personRelationId) {
        // The id is passed on without an emptiness check, and the ThreadTransformers.ioMainThread
        // transformer is applied before subscribing.
        careService.getPersonRelationInfo(personRelationId)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver() {
                    @Override
                    protected void onData(Disposable d, Object o) {
                        // DataObserver delivers an untyped Object, so it is cast here; any other
                        // type would throw ClassCastException.
                        onDetail(d, (PersonDetailInfo) o);

                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        FeatureTracker.track(2, false);
                        getView().showError(e.getMessage());
                    }

                    // Records success first and then hands the data, possibly null, to the view,
                    // which renders nothing for null.
                    protected void onDetail(Disposable d, PersonDetailInfo data) {
                        FeatureTracker.track(2, true);
                        getView().showPersonInfo(data);
                    }
                });
    }
}
