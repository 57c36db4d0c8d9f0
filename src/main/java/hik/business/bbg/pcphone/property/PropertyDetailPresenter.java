/*
 * Backs the detail screen with two network calls through PropertyService. Each call runs with
 * ioMainThread and reports back through ResultObserver.DataObserver. loadDetail fetches one
 * person's detail. submitCheck packs the feedback, handler name value, person id and handler
 * person id into a CheckParam and posts it. The server's reply string goes to showCheckSuccess,
 * and the error message from any failure goes to showCheckError. Each outcome is recorded with
 * FeatureTracker, with true for success and false for failure: id 10 for loading the detail and id
 * 11 for submitting. The presenter keeps no state besides its PropertyService.
 */
package hik.business.bbg.pcphone.property;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.PropertyRemindDetailBean;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 异常人员详情
 */

public class PropertyDetailPresenter extends MvpBasePresenter<PropertyDetailContract.IPropertyDetailView>
        implements PropertyDetailContract.IPropertyDetailViewPresenter {

    /**
     * 服务类
     */
    private PropertyService repository;

    public PropertyDetailPresenter(Context context) {
        super(context);
        repository = new PropertyService();
    }

    /**
     * getUnuPersonDetail loads the detail for this id. The result goes to showDetail and failures go to
     * showError, both tracked under id 10.
     */
    @SuppressLint("CheckResult")
    public void loadDetail(String unusualPersonId) {
        repository.getUnuPersonDetail(unusualPersonId)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<PropertyRemindDetailBean>() {
                    @Override
                    protected void onData(Disposable disposable, PropertyRemindDetailBean propertyRemindDetail) {
                        FeatureTracker.track(10, true);
                        getView().showDetail(propertyRemindDetail);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException apiException) {
                        FeatureTracker.track(10, false);
                        getView().showError(apiException.getMessage());
                    }
                });

    }

    /**
     * Every field of CheckParam is filled straight from the arguments, with no checks on null or
     * empty values.
     */
    @SuppressLint("CheckResult")
    public void submitCheck(String checkFeedBack, String handleNameValue, String unusualPersonId, String handlePersonId) {
        CheckParam param = new CheckParam();
        param.checkFeedBack = checkFeedBack;
        param.handleNameValue = handleNameValue;
        param.unusualPersonId = unusualPersonId;
        param.handlePersonId = handlePersonId;
        repository.handleUnuPersonInfo(param).compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<String >() {
                    @Override
                    protected void onData(Disposable disposable, String msg) {
                        FeatureTracker.track(11, true);
                        // The success message is the reply string itself. After showing it, the
                        // view reloads the detail and closes the dialog.
                        getView().showCheckSuccess(msg);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException apiException) {
                        FeatureTracker.track(11, false);
                        // On failure only the message is shown; the view leaves the dialog open
                        // for another try.
                        getView().showCheckError(apiException.getMessage());

                    }
                });
    }
}
