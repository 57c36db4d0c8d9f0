/*
 * Fetches one page of abnormal-person reminders for a person from CareService and passes the
 * result or failure to the view. Each outcome is recorded through FeatureTracker with event 4 and
 * a success flag before the view is called.
 */
package hik.business.bbg.pcphone.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.CareService;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.RemindBean;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class OwnerRemindPresenter extends MvpBasePresenter<OwnerRemindContract.IOwnerRemindView> implements OwnerRemindContract.IOwnerRemindViewPresenter {

    private CareService careService;

    public OwnerRemindPresenter(Context context) {
        super(context);
        careService = new CareService();
    }

    @SuppressLint("CheckResult")
    public void loadRemindPage(String personId, int pageIndex, int pageSize) {
        // A null or empty person id is reported as an error without making a request. The view
        // then treats it like any other failure at the current offset.
        if (TextUtils.isEmpty(personId)) {
            getView().showError("获取人员信息失败");
            return;
        }

        // The request is run through ThreadTransformers.ioMainThread before subscribing, and the
        // observer below calls the view methods, which update widgets.
        careService.getUnuPersonList(personId, pageIndex, pageSize)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver<PageBean<RemindBean>>() {
                    @Override
                    public void onValue(Disposable d, PageBean<RemindBean> personListBeanPageBean) {
                        // The page is forwarded unchanged; the view itself handles a null page or
                        // a null item list.
                        FeatureTracker.track(4, true);
                        getView().showRemindList(personListBeanPageBean);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        FeatureTracker.track(4, false);
                        // The exception's message is what the view shows in its toast.
                        getView().showError(e.getMessage());
                    }
                });
    }

}
