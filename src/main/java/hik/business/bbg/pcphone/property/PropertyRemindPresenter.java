/*
 * Fetches one page of reminder entries from PropertyService and hands the outcome to the attached
 * view. A PageBean result goes to showRemindList, and an ApiException goes to showError as its
 * message. Each outcome is also reported to FeatureTracker with code 9 and a success flag.
 */
package hik.business.bbg.pcphone.property;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class PropertyRemindPresenter extends MvpBasePresenter<PropertyRemindContract.IPropertyRemindView> implements PropertyRemindContract.IPropertyRemindViewPresenter {

    private PropertyService api;

    public PropertyRemindPresenter(Context context) {
        super(context);
        api = new PropertyService();
    }


    /**
     * The return value of subscribe is not kept, which is what the lint suppression covers. page
     * and num go to getUnuPersons unchanged.
     */
    @SuppressLint("CheckResult")
    public void loadRemindList(int page, int num) {
        api.getUnuPersons(page, num)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver<PageBean<PropertyRemindListBean>>() {

                    @Override
                    public void onValue(Disposable d, PageBean<PropertyRemindListBean> value) {
                        // Tracking runs before the view call in both callbacks, so the outcome is
                        // recorded before the view is touched.
                        FeatureTracker.track(9, true);
                        getView().showRemindList(value);
                    }

                    @Override
                    public void onError(Disposable d, ApiException ex) {
                        FeatureTracker.track(9, false);
                        getView().showError(ex.getMessage());
                    }
                });
    }
}
